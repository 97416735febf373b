// Stands in for the Unity Ads SCAR signal extras (Unity Ads SDK internal, R8-renamed): the extra
// objects collected beside each signal, per key.
package extras;

import java.util.HashMap;
import java.util.Map;

public class SignalExtras {
    public final Map<String, Object> values = new HashMap<>();
}
