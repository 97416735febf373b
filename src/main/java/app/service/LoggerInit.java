/*
 * Creates a ThinkLog for this class when the class first initializes.
 */
package app.service;

import app.core.ThinkLog;

public class LoggerInit {

    static {
        ThinkLog.forClass(LoggerInit.class);
    }
}
