/*
 * Drives the proximity screen-off wake lock through PowerManager members reached by reflection:
 * two int flag constants and a release method that takes an int. isSupported checks that all three
 * can be found, and ProximitySensorHelper calls it before constructing this class. The constructor
 * reads the flags and the method into static fields and creates one static wake lock with the
 * screen-off flag, which setWakeLockHeld then acquires or releases.
 */
package com.dalromex.callsapp.dialer;

import android.content.Context;
import android.os.PowerManager;

import com.jalvatra.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Strategy implementation using reflection and hidden fields.
 */
final class ReflectiveProximityStrategy implements ProximityStrategy {

    private Context context;
    /**
     * Static, so each new construction replaces the lock used by every instance.
     */
    private static PowerManager.WakeLock wakeLock;

    // hidden, so obtain using reflection
    private static int screenOffWakeLockFlag;
    // also hidden
    private static int waitForNegativeFlag;
    // ditto
    private static Method releaseMethod;

    public ReflectiveProximityStrategy(Context context) {
        this.context = context;

        final Field screenOffField = findScreenOffWakeLockField();
        if(screenOffField != null) {
            try {
                // always static
                screenOffWakeLockFlag = screenOffField.getInt(null);

                Logger.debug(String.format(
                        "PROXIMITY_SCREEN_OFF_WAKE_LOCK = %d",
                        screenOffWakeLockFlag));
            } catch (Exception e) {
                // If the read fails, the flag keeps its previous value and construction continues.
                Logger.warn("Error while reading flag value: " + e);
            }
        }

        final Field waitForNegativeField = findWaitForNegativeField();
        if(waitForNegativeField != null) {
            try {
                // ditto
                waitForNegativeFlag = waitForNegativeField.getInt(null);

                Logger.debug(String.format(
                        "WAIT_FOR_PROXIMITY_NEGATIVE = %d",
                        waitForNegativeFlag));
            } catch (Exception e) {
                Logger.warn("Error while reading flag value: " + e);
            }
        }

        releaseMethod = findReleaseMethod();

        PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        // The flag selects the proximity screen-off lock level, and the string is the lock's tag.
        wakeLock = pm.newWakeLock(screenOffWakeLockFlag, "Vippie");
    }

    @Override
    public void setWakeLockHeld(boolean enable) {
        // Both acquire and release are guarded by isHeld, so repeated calls with the same value
        // never stack acquisitions on the reference-counted lock.
        if(enable == true) {
            if(wakeLock.isHeld() == false) { wakeLock.acquire(); }
        } else {
            if(wakeLock.isHeld() == true) {
                try {
                    // The public release() is not used; the int argument carries the
                    // wait-for-negative flag read in the constructor.
                    releaseMethod.invoke(wakeLock, waitForNegativeFlag);
                } catch (Exception e) {
                    // After a failure the lock may still be held.
                    Logger.error("Error while releasing proximity wakelock: " + e);
                }
            }
        }
    }

    public static boolean isSupported() {
        Field screenOffField = findScreenOffWakeLockField();
        Field waitForNegativeField = findWaitForNegativeField();
        Method relMethod = findReleaseMethod();

        // All three members must exist, and one missing member makes the whole strategy
        // unsupported.
        return (screenOffField != null)
            && (waitForNegativeField != null)
            && (relMethod != null);
    }

    private static Field findScreenOffWakeLockField() {
        Field f = null;
        try {
            // getDeclaredField also finds members that are not in the public API; a missing field
            // is logged and null is returned.
            f = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
        } catch (Exception e) {
            Logger.warn("PROXIMITY_SCREEN_OFF_WAKE_LOCK obtain error: " + e);
        }

        return f;
    }

    private static Field findWaitForNegativeField() {
        Field f = null;
        try {
            f = PowerManager.class.getDeclaredField("WAIT_FOR_PROXIMITY_NEGATIVE");
        } catch (Exception e) {
            Logger.warn("WAIT_FOR_PROXIMITY_NEGATIVE obtain error: " + e);
        }

        return f;
    }

    private static Method findReleaseMethod() {
        Method m = null;
        try {
            // This matches only a public release with a single primitive int parameter.
            m = PowerManager.WakeLock.class.getMethod("release", new Class[] { Integer.TYPE });
        } catch (Exception e) {
            Logger.warn("release method obtain error: " + e);
        }

        return m;
    }
}
