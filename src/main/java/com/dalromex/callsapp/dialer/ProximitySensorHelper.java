/*
 * Chooses a proximity wake lock strategy once, at construction, and forwards every hold request to
 * it.
 */
package com.dalromex.callsapp.dialer;

import android.content.Context;

import com.jalvatra.util.Logger;

/**
 * Helper to switch between screen off proximity strategies.
 */
public final class ProximitySensorHelper {

    private ProximityStrategy strategy;
    private Context context;

    public ProximitySensorHelper(Context context) {
        this.context = context;

        // The reflective strategy is used only when all three of its hidden PowerManager members
        // are found. Otherwise hold requests have no effect.
        if(ReflectiveProximityStrategy.isSupported()) {
            Logger.info("Using undocumented strategy for proximity sensor");
            strategy = new ReflectiveProximityStrategy(this.context);
        } else {
            strategy = new NoOpProximityStrategy();
        }
    }

    public final void setProximityHeld(boolean held) {
        strategy.setWakeLockHeld(held);
    }
}
