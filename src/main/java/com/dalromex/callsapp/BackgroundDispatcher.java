/*
 * Turns app-level requests into numbered messages on one background handler, which is created on
 * first use. DispatchHandler maps the codes to VippieApplication calls: 0 and 1 report the running
 * flag, 2 registers, 3 unregisters and 4 closes SIP. postStartup sends 3 and postShutdown sends 4.
 */
package com.dalromex.callsapp;

import android.os.Handler;
import android.os.Looper;

import com.dalromex.callsapp.util.LooperFactory;

final class BackgroundDispatcher {

    private Handler handler;


    BackgroundDispatcher() {
    }

    public final void postFlag(boolean flag) {
        final Handler handler;
        if (flag) {
            handler = obtainHandler();
            handler.sendEmptyMessage(1);
            return;
        }
        handler = obtainHandler();
        handler.sendEmptyMessage(0);
    }

    public final void postRefresh() {
        final Handler handler = obtainHandler();
        handler.sendEmptyMessage(2);
    }

    /**
     * Calls obtainHandler first, so quitting before any post still creates a looper just to stop
     * it. The cached handler is kept afterwards.
     */
    public final void quit() {
        final Handler handler = obtainHandler();
        final Looper looper = handler.getLooper();
        looper.quit();
    }

    public final void postStartup() {
        final Handler handler = obtainHandler();
        handler.sendEmptyMessage(3);
    }

    public final void postShutdown() {
        final Handler handler = obtainHandler();
        handler.sendEmptyMessage(4);
    }

    /**
     * Synchronized so that concurrent first calls build only one looper and handler; every later
     * call returns the cached one.
     */
    private synchronized Handler obtainHandler() {
        final Handler handler;
        if (this.handler == null) {
            final LooperFactory factory = new LooperFactory();
            handler = new DispatchHandler(factory.createLooper());

            this.handler = handler;
        }

        return this.handler;
    }
}
