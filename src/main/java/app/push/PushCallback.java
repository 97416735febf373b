/*
 * Callback hooks for incoming push content in three shapes: JSON data with extras and params, an
 * action with string parameters, or a Bundle. Each returns false unless overridden.
 */
package app.push;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONObject;

public interface PushCallback {

    default boolean onPushData(Context context, String title, String body, JSONObject extras, JSONObject params, boolean isPayloadTypeFull) {
        return false;
    }

    default boolean onPushAction(Context context, String title, String body, String action, Map<String, String> params) {
        return false;
    }

    default boolean onPushBundle(Context context, String title, String body, Bundle secondaryBundle) {
        return false;
    }
}
