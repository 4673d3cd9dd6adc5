/*
 * Common interface for turning the proximity screen-off wake lock on and off.
 */
package com.dalromex.callsapp.dialer;

interface ProximityStrategy {
    public abstract void setWakeLockHeld(boolean enable);
}
