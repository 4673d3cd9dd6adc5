package com.jalvatra.util;

/**
 * A logging backend that {@link Logger} hands its calls on to.
 */
public interface Logger2 {
    void verbose(String message);

    void debug(String message);

    void debug(String message, Throwable e);

    void info(String message);

    void warn(String message);

    void warn(Throwable e);

    void warn(String message, Throwable e);

    void error(String message);

    void error(Throwable e);

    void error(String message, Throwable e);
}
