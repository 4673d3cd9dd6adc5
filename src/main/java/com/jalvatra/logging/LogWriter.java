package com.jalvatra.logging;

/**
 * Where log entries end up. Levels: 1 error, 2 warn, 3 info, 4 debug, 5 verbose.
 */
public interface LogWriter {
    void write(long time, int level, String tag, String message);

    void close() throws Exception;
}
