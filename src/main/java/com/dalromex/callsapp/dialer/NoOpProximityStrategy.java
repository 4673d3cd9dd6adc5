/*
 * Fallback proximity strategy whose setWakeLockHeld does nothing, chosen when the reflective
 * strategy is not supported.
 */
package com.dalromex.callsapp.dialer;

final class NoOpProximityStrategy implements ProximityStrategy {

    @Override
    public void setWakeLockHeld(boolean enable) {
    }
}
