/*
 * Holds only a shared ThinkLog named JsonUtils; the class cannot be instantiated.
 */
package app.service;

import app.core.ThinkLog;

/**
 * JSON helpers; their failures are logged here.
 */
public final class JsonUtils {
    public static final ThinkLog logger = new ThinkLog("JsonUtils");

    private JsonUtils() {
    }
}
