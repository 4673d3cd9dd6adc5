/*
 * Holds two process-wide Wi-Fi locks, one full and one high-performance, which are created and
 * acquired together and released together. Both methods synchronize on the class, so an acquire
 * and a release never interleave. A non-null static field is what makes acquireLocks skip that
 * lock.
 */
package com.dalromex.callsapp.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

public final class WifiLockHelper
{

    private static WifiLock wifiFullLock = null;

    private static WifiLock wifiHighPerfLock = null;

    public static synchronized void acquireLocks(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // A lock that is already stored is left alone, so repeated calls don't create or acquire
        // extra locks.
        if (wifiFullLock == null)
        {
            try
            {
                Logger.info("WifiLockHelper acquiring WIFI_MODE_FULL wifi lock...");
                // Both locks are tagged with the application class's simple name.
                wifiFullLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, VippieApplication.class
                        .getSimpleName());
                if (!wifiFullLock.isHeld())
                {
                    wifiFullLock.acquire();
                    Logger.info("WifiLockHelper WIFI_MODE_FULL wifi lock acquired");
                }
            }
            catch (Exception e)
            {
                Logger.error("WifiLockHelper Error acquiring WIFI_MODE_FULL wifi lock: " + e);
                // Clearing the field after a failure lets the next call retry from scratch.
                wifiFullLock = null;
            }
        }

        if (wifiHighPerfLock == null)
        {
            try
            {
                Logger.info("WifiLockHelper acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock...");
                // The high-performance lock is handled separately, so a failure with the full lock
                // does not stop this one from being taken.
                wifiHighPerfLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, VippieApplication.class
                        .getSimpleName());
                if (!wifiHighPerfLock.isHeld())
                {
                    wifiHighPerfLock.acquire();
                    Logger.info("WifiLockHelper WIFI_MODE_FULL_HIGH_PREF wifi lock acquired");
                }
            }
            catch (Exception e)
            {
                Logger.error("WifiLockHelper Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
                wifiHighPerfLock = null;
            }
        }
    }

    public static synchronized void releaseLocks()
    {
        if (wifiFullLock != null)
        {
            try
            {
                if (wifiFullLock.isHeld())
                {
                    wifiFullLock.release();
                    // The field is cleared only after a successful release, which lets the next
                    // acquireLocks create a fresh lock.
                    wifiFullLock = null;
                    Logger.info("WifiLockHelper WIFI_MODE_FULL wifi lock released");
                }
            }
            catch (Exception e)
            {
                Logger.error("WifiLockHelper Error releasing WIFI_MODE_FULL wifi lock: " + e);
            }
        }

        // This lock is released separately from the full lock, so an error there doesn't keep this
        // one held.
        if (wifiHighPerfLock != null)
        {
            try
            {
                if (wifiHighPerfLock.isHeld())
                {
                    wifiHighPerfLock.release();
                    wifiHighPerfLock = null;
                    Logger.info("WifiLockHelper WIFI_MODE_FULL_HIGH_PREF wifi lock released");
                }
            }
            catch (Exception e)
            {
                Logger.error("WifiLockHelper Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
            }
        }
    }

}
