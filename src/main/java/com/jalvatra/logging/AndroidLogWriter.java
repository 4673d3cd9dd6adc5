package com.jalvatra.logging;

import android.util.Log;

/**
 * Writes log entries to the system log at the priority that matches their level.
 */
public class AndroidLogWriter implements LogWriter {

    @Override
    public void write(long time, int level, String tag, String message) {
        Log.println(priority(level), tag, String.valueOf(message));
    }

    static int priority(int level) {
        switch (level) {
            case 1:
                return Log.ERROR;
            case 2:
                return Log.WARN;
            case 3:
                return Log.INFO;
            case 4:
                return Log.DEBUG;
            default:
                return Log.VERBOSE;
        }
    }

    @Override
    public void close() {
    }
}
