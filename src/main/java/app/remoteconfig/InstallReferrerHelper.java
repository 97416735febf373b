/*
 * Holds the shared log and the static list of callbacks that receive install referrer results.
 * notifyListeners passes a failure code to each callback in list order.
 */
package app.remoteconfig;

import java.util.ArrayList;
import java.util.List;

import app.core.ThinkLog;

public class InstallReferrerHelper {

    public static final ThinkLog log = new ThinkLog("InstallReferrerHelper");

    public interface ReferrerCallback {
        void onReferrer(String referrer, String gclid);
        void onError(int code);
    }

    public static final List<ReferrerCallback> listeners = new ArrayList<>();

    public static void notifyListeners(int code) {
        for (ReferrerCallback listener : listeners) {
            listener.onError(code);
        }
    }

}
