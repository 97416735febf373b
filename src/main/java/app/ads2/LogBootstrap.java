/*
 * Its static initialiser registers a ThinkLog for this class when the class loads.
 */
package app.ads2;

import app.core.ThinkLog;

public class LogBootstrap {
    static {
        ThinkLog.forClass(LogBootstrap.class);
    }

}
