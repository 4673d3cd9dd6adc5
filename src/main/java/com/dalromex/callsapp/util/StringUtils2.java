/*
 * Small string helpers: empty and blank checks, joining with a delimiter, URL normalizing and MD5
 * hex digests. normalizeUrl logs its failures and returns null, and md5 logs a missing algorithm
 * and returns an empty string.
 */
package com.dalromex.callsapp.util;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;

import com.jalvatra.util.Logger;

public final class StringUtils2
{

    public static boolean isEmpty(String s)
    {
        return s == null || s.equals("");
    }

    public static boolean isBlank(String s)
    {
        return s == null || s.trim().equals("");
    }

    /**
     * Null elements are skipped and get no delimiter of their own, so joining a, null and b with a
     * comma gives a,b.
     */
    public static String join(String delimiter, String... s)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length; i++)
        {
            if (s[i] != null)
            {
                sb.append(s[i]);
                if (i < s.length - 1)
                    sb.append(delimiter);
                else
                    break;
            }
        }

        return sb.toString();
    }

    /**
     * Decodes percent escapes first, so text that is already escaped is not escaped twice. It then
     * rebuilds the URL through the multi-argument URI constructor, which quotes illegal
     * characters, so a path segment a b becomes a%20b. Any failure returns null.
     */
    public static String normalizeUrl(String url)
    {
        String result = null;

        try
        {
            url = URLDecoder.decode(url, "UTF-8");

            URL u = new URL(url);

            URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(),
                    u.getRef());

            result = uri.toURL().toString();
        }
        catch (Exception e)
        {
            Logger.exception("Cannot escape illegal characters", e);
        }

        return result;
    }

    public static String md5(String text)
    {
        String result = "";
        try
        {
            java.security.MessageDigest md;
            md = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // under different charsets.
            md.update(text.getBytes());
            byte byteData[] = md.digest();
            // convert the byte to hex format
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++)
            {
                // Each byte is written as two hex digits, so the result is always 32 characters.
                sb.append(String.format("%02x", byteData[i] & 0xFF));
            }
            result = sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.exception(String.format("Problem with parsing md5 from text: %s", text), e);
        }

        return result;
    }

}
