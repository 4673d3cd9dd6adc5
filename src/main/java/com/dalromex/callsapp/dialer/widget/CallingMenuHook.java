/*
 * Empty type held by CallingMenuFactory as its hook; it declares no methods.
 */
package com.dalromex.callsapp.dialer.widget;

public interface CallingMenuHook
{
}
