/*
 * Closes anything Closeable without letting a close failure escape.
 */
package com.welvelix.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /** Closes the stream (if any) and ignores the error closing may give. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; a runtime exception from close still propagates.
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
