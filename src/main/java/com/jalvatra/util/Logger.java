package com.jalvatra.util;

import android.util.Log;

/**
 * Static logging facade. Each call is handed on to the {@link Logger2} that
 * {@link #setLogger(Logger2)} was given; with none set it goes to android.util.Log.
 */
public final class Logger {
    private static final String TAG = "Vippie";

    private static volatile Logger2 logger;

    private Logger() {
    }

    public static void setLogger(Logger2 newLogger) {
        logger = newLogger;
    }

    public static void verbose(String message) {
        Logger2 l = logger;
        if (l != null) {
            l.verbose(message);
        } else {
            Log.v(TAG, String.valueOf(message));
        }
    }

    public static void trace(String message) {
        verbose(message);
    }

    public static void debug(String message) {
        Logger2 l = logger;
        if (l != null) {
            l.debug(message);
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void debug(String message, Throwable e) {
        Logger2 l = logger;
        if (l != null) {
            l.debug(message, e);
        } else {
            Log.d(TAG, String.valueOf(message), e);
        }
    }

    public static void debug(Throwable e) {
        debug(String.valueOf(e));
    }

    public static void debugWithCause(String message, Throwable e) {
        debug(message, e);
    }

    public static void debugException(Throwable e) {
        debug(e);
    }

    public static void log(String message) {
        debug(message);
    }

    public static void log(String message, Throwable e) {
        debug(message, e);
    }

    public static void info(String message) {
        Logger2 l = logger;
        if (l != null) {
            l.info(message);
        } else {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void info(Throwable e) {
        info(String.valueOf(e));
    }

    public static void info(String message, Throwable e) {
        info(String.format("%s e: %s", message, e));
    }

    public static void notice(String message) {
        info(message);
    }

    public static void infoException(Throwable e) {
        info(e);
    }

    public static void warn(String message) {
        Logger2 l = logger;
        if (l != null) {
            l.warn(message);
        } else {
            Log.w(TAG, String.valueOf(message));
        }
    }

    public static void warning(String message) {
        warn(message);
    }

    public static void warn(Throwable e) {
        Logger2 l = logger;
        if (l != null) {
            l.warn(e);
        } else {
            Log.w(TAG, e);
        }
    }

    public static void warn(String message, Throwable e) {
        Logger2 l = logger;
        if (l != null) {
            l.warn(message, e);
        } else {
            Log.w(TAG, String.valueOf(message), e);
        }
    }

    public static void error(String message) {
        Logger2 l = logger;
        if (l != null) {
            l.error(message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void error(Throwable e) {
        Logger2 l = logger;
        if (l != null) {
            l.error(e);
        } else {
            Log.e(TAG, String.valueOf(e), e);
        }
    }

    public static void error(String message, Throwable e) {
        Logger2 l = logger;
        if (l != null) {
            l.error(message, e);
        } else {
            Log.e(TAG, String.valueOf(message), e);
        }
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void logException(String message, Throwable e) {
        error(message, e);
    }

    public static void exception(String message, Throwable e) {
        error(message, e);
    }

    public static void fatal(String message, Throwable e) {
        error(message, e);
    }
}
