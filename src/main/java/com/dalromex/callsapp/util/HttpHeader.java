/*
 * Holds one parsed header's name and value; only the value is exposed.
 */
package com.dalromex.callsapp.util;

public final class HttpHeader
{

    private String name;
    private String value;

    public HttpHeader(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public final String getValue()
    {
        return value;
    }

}
