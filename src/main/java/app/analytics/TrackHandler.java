/*
 * Common contract of the analytics back ends: initialization, purchase reporting, named events
 * with parameter maps, and user properties given as key-value pairs.
 */
package app.analytics;

import android.app.Application;
import android.util.Pair;

import java.util.List;
import java.util.Map;

public interface TrackHandler {
    void init(Application application);

    void initIfReady();

    void trackPurchase(IapRevenueData iapRevenueData);

    void track(String eventName, Map<String, Object> parameters);

    void setUserProperties(List<Pair<String, String>> attributes);
}
