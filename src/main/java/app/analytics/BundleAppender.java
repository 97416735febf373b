/*
 * Copies one map entry into a Bundle per call and is meant for Map.forEach, converting each value
 * to the few types the bundle receives.
 */
package app.analytics;

import android.os.Bundle;

import java.util.function.BiConsumer;

public final class BundleAppender implements BiConsumer<String, Object> {
    public final Bundle bundle;

    public BundleAppender(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void accept(String key, Object object) {
        final Bundle bundle = this.bundle;

        // Booleans become 1 or 0, and Float, Double and Long become strings, so 2.5d is stored as
        // "2.5". Nulls and any other type are skipped silently.
        if (object instanceof Integer) {
            bundle.putInt(key, (Integer) object);
        } else if (object instanceof String) {
            bundle.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            bundle.putInt(key, (Boolean) object ? 1 : 0);
        } else if (object instanceof Float) {
            bundle.putString(key, String.valueOf(object));
        } else if (object instanceof Double) {
            bundle.putString(key, String.valueOf(object));
        } else if (object instanceof Long) {
            bundle.putString(key, String.valueOf(object));
        }
    }
}
