/*
 * Turns the "key" extra of a push intent into a numeric type by matching it exactly against token
 * lists separated by "~~". Keys "mc" and "ic" give 0; "tm", "vm", "gm" and "am" give 1; "vn" gives
 * 2; "cj" gives 3. Any other key, including a missing one, falls back to 1.
 */
package com.dalromex.callsapp.push;

import android.content.Intent;

public abstract class PushKeyTypes {
    private static boolean containsToken(String list, String key) {
        String[] tokens = list.split("~~");
        for (String t : tokens) {
            // A null key never matches, because equals on a token returns false for null, so a
            // missing extra reaches the fallback.
            if (t.equals(key))
                return true;
        }
        return false;
    }

    public static int getPushType(Intent intent) {
        int type;

        String key = intent.getStringExtra("key");

        if (containsToken("mc~~ic", key))
            type = 0;
        else if (containsToken("tm~~vm~~gm~~am", key))
            type = 1;
        else if (containsToken("vn", key))
            type = 2;
        else if (containsToken("cj", key))
            type = 3;
        else
            type = 1;

        return type;
    }
}
