/*
 * Checks a dialed string against a fixed list of emergency numbers by exact match.
 */
package com.dalromex.callsapp.dialer;

/**
 * Represents emergency numbers for various countries.
 */
public final class EmergencyNumbers {

    private static final String[] EMERGENCY_NUMBERS = {
        "112", "911", "000",
        "08", "110", "999",
        "118", "119"
    };

    public static boolean isEmergencyNumber(String number) {
        // This is a linear scan, and a null number returns false because equals is called on the
        // list entries, not on the argument.
        for (String num : EMERGENCY_NUMBERS) {
            if(num.equals(number)) {
                return true;
            }
        }
        
        return false;
    }
}
