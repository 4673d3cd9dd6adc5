/*
 * Splits a raw HTTP response string into a status line, a header map and a body, and serves them
 * through getters. parse cuts the text at the first CRLF and at the first blank line after it, and
 * hands the part in between to parseHeaders, which fills the map keyed by header name.
 */
package com.dalromex.callsapp.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpResponse2
{

    private String statusLine;
    private Map headers;
    private String body;

    /**
     * The input must contain a CRLF and a later CRLFCRLF; otherwise an index of -1 reaches
     * substring and it throws.
     */
    public static HttpResponse2 parse(String httpResponseStr)
    {
        int lineEndIndex = httpResponseStr.indexOf("\r\n");

        String statusLine = httpResponseStr.substring(0, lineEndIndex);

        int headersStartIndex = lineEndIndex + "\r\n".length();

        int headersEndIndex = httpResponseStr.indexOf("\r\n\r\n", headersStartIndex);

        String headersStr = httpResponseStr.substring(headersStartIndex, headersEndIndex);

        Map headers = new HashMap();

        parseHeaders(headersStr, headers);

        String body = httpResponseStr.substring(headersEndIndex + "\r\n\r\n".length(), httpResponseStr.length());

        HttpResponse2 result = new HttpResponse2(statusLine, headers, body);

        return result;
    }

    public static void parseHeaders(String headersStr, Map headers)
    {
        // Each line has the form "Name: value"
        int lineStartIndex = 0;
        Pattern headerPattern = Pattern.compile("^(\\S+)\\s*:\\s*(.+)$");

        // For the text A: 1, CRLF, B: 2, the first line ends at the CRLF at index 4. The last line
        // has no CRLF, so its end becomes the string length, and the next start then passes that
        // length, ending the loop.
        while (lineStartIndex < headersStr.length())
        {
            int lineEndIndex = headersStr.indexOf("\r\n", lineStartIndex);

            if (lineEndIndex <= 0)
            {
                lineEndIndex = headersStr.length();
                if (lineEndIndex <= lineStartIndex)
                    return;
            }

            String line = headersStr.substring(lineStartIndex, lineEndIndex);

            Matcher headerMatcher = headerPattern.matcher(line);

            if (headerMatcher.find())
            {
                String headerName = headerMatcher.group(1);
                String headerValue = headerMatcher.group(2);

                // A repeated name keeps only its last value, and lines that don't match the
                // name-colon-value form are skipped.
                headers.put(headerName, new HttpHeader(headerName, headerValue));
            }

            lineStartIndex = lineEndIndex + "\r\n".length();
        }
    }

    private HttpResponse2(String statusLine, Map headers, String body)
    {
        this.statusLine = statusLine;
        this.headers = headers;
        this.body = body;
    }

    public final String getStatusLine()
    {
        return statusLine;
    }

    /**
     * The lookup is exact and case-sensitive against the names as they appeared in the response.
     */
    public final String getHeader(String headerName)
    {
        HttpHeader header = (HttpHeader) this.headers.get(headerName);

        return header.getValue();
    }

    public final String getBody()
    {
        return body;
    }

}
