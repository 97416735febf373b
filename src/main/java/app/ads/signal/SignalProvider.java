/*
 * Declares a source of key/value entries drawn from an Android context, where each entry pairs a
 * string key with an untyped value.
 */
package app.ads.signal;

import android.content.Context;

import java.util.List;

public interface SignalProvider {
    List<SignalEntry> getEntries(Context context);

    public class SignalEntry {
        public String key;
        public Object value;

        public SignalEntry(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
