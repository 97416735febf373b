package ads.debug;

import app.core.AppLog;

/**
 * A prevention for invalid traffic.
 */
public class InvalidTrafficPrevention {

    /**
     * Static logger shared by all instances, tagged with this class name.
     */
    public static final AppLog gLogger = new AppLog("InvalidTrafficPrevention");


    public String trackingId;
    public int hitCount;

}
