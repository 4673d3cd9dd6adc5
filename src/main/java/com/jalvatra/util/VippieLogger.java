/*
 * Implements Logger2 by sending each message to an AndroidLogWriter under the tag Vippie, stamped
 * with the current time in milliseconds. Each public method maps its level to a number, from 5 for
 * verbose down to 1 for error. It then calls one of three private log helpers, which differ only
 * in how they build the text.
 */
package com.jalvatra.util;

import com.jalvatra.logging.AndroidLogWriter;
import com.jalvatra.logging.LogWriter;

public final class VippieLogger implements Logger2 {
    private LogWriter backend = new AndroidLogWriter();

    private VippieLogger() {
        backend = new AndroidLogWriter();
    }

    /**
     * The byte argument is ignored; construction goes through the private constructor.
     */
    public VippieLogger(byte ignored) {
        this();
    }

    @Override
    public final void verbose(String message) {
        log(5, message);
    }

    @Override
    public final void debug(String message) {
        log(4, message);
    }

    @Override
    public final void debug(String message, Throwable e) {
        log(4, message, e);
    }

    @Override
    public final void info(String message) {
        log(3, message);
    }

    @Override
    public final void warn(String message) {
        log(2, message);
    }

    @Override
    public final void warn(Throwable e) {
        log(2, e);
    }

    @Override
    public final void warn(String message, Throwable e) {
        log(2, message, e);
    }

    @Override
    public final void error(String message) {
        log(1, message);
    }

    @Override
    public final void error(Throwable e) {
        log(1, e);
    }

    @Override
    public final void error(String message, Throwable e) {
        log(1, message, e);
    }

    private void log(int level, String message) {
        backend.write(System.currentTimeMillis(), level, "Vippie", message);
    }

    private void log(int level, Throwable e) {
        backend.write(System.currentTimeMillis(), level, "Vippie", e.toString());
    }

    /**
     * Joins the message and the throwable's toString as message e: throwable, for example failed
     * e: java.io.IOException.
     */
    private void log(int level, String message, Throwable e) {
        backend.write(System.currentTimeMillis(), level, "Vippie", String.format("%s e: %s", message, e));
    }
}
