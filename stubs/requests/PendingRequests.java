// Stands in for Firebase Messaging's request deduplicator (package-private in the served jar) as
// its own lambda uses it; the app's R8 build merged that lambda into app.ads.CallbackAdapter2: the
// requests still running, by key.
package requests;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class PendingRequests {
    public final Map<String, Task<?>> pending = new HashMap<>();
}
