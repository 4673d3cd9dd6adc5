/*
 * Decides whether a push key means an incoming call: only the key "ic" yields true, while "mc",
 * null and every other key yield false.
 */
package com.dalromex.callsapp.push;

public final class PushCallKeys extends PushKeyTypes {
    public static boolean isIncomingCall(String key) {
        boolean incomingCall = false;
        if ("ic".equals(key))
            incomingCall = true;
        else
            if ("mc".equals(key))
                incomingCall = false;
        return incomingCall;
    }
}
