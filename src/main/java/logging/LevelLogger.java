/*
 * Two logging entry points that take a java.util.logging Level, one of them with a Throwable.
 */
package logging;

import java.util.logging.Level;

/**
 * A logger that takes java.util.logging levels; SharedRegistry writes them to the Android log.
 */
public interface LevelLogger {
    void log(Level level, String message);

    void logWithThrowable(Level level, String message, Throwable throwable);
}
