/*
 * Carries one signal request's TaskCounter, optional SignalExtras and result object. putSignal
 * stores the signal text under its key in the map held by the result, records the typed extra
 * under the same key when extras are present, and then releases the counter once.
 */
package bidding;

import com.google.android.play.core.appupdate.n_2;

import java.util.Map;

import extras.SignalExtras;
import ads.scar.TaskCounter;

public class SignalHolder<T> {

    public TaskCounter callback;
    public SignalExtras extras;
    public n_2 result;

    public SignalHolder(TaskCounter callback, n_2 result) {
        this.callback = callback;
        // Without extras, putSignal records only the string signal.
        this.extras = null;

        this.result = result;
    }

    public SignalHolder(TaskCounter callback, SignalExtras extras, n_2 result) {
        this.callback = callback;
        this.extras = extras;

        this.result = result;
    }

    // Stores the signal, then releases one pending task
    public void putSignal(String key, String signal, T extra) {
        ((Map) result.b).put(key, signal);

        if (extras != null) {
            ((Map) extras.values).put(key, extra);
        }

        // Release comes after the stores, so the counter moves only once the key is in place.
        callback.release();
    }
}
