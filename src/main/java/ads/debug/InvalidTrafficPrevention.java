/*
 * Plain holder of a tracking id and a hit count, with a shared static logger.
 */
package ads.debug;

import app.core.ThinkLog;

/**
 * A prevention for invalid traffic.
 */
public class InvalidTrafficPrevention {

    public static final ThinkLog gLogger = new ThinkLog("InvalidTrafficPrevention");


    public String trackingId;
    /**
     * Starts at zero; the class itself never changes it.
     */
    public int hitCount;

}
