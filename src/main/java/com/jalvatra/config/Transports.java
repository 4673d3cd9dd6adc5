/*
 * Converts between integer transport ids and their names: 0, 1 and 2 map to UDP, TCP and TLS, and
 * any other id gives "Unknown".
 */
package com.jalvatra.config;

public final class Transports {

    public static String transportName(int transport) {
        String name;
        switch (transport) {
            case 0:
                name = "UDP";
                break;
            case 1:
                name = "TCP";
                break;
            case 2:
                name = "TLS";
                break;
            default:
                name = "Unknown";
        }
        return name;
    }

    /**
     * Reverse mapping as a string code; matching is case-sensitive, so "tls", null or any other
     * name gives "0".
     */
    public static String transportCode(String string) {
        return "TLS".equals(string) ?
                "2" : "TCP".equals(string) ? "1" : "0";
    }

}
