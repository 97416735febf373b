/*
 * Keeps a list of topic names in the push_profile preferences as one JSON array string, so they
 * can be read back and retried later. Saving replaces the whole stored list.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.core.PrefStore;

public final class UnsubscribeTopicStore {

    public static final PrefStore PUSH_PROFILE = new PrefStore("push_profile");

    public static List<String> getUnsubscribedTopics(final Context context) {
        List<String> list = new ArrayList<>();
        final SharedPreferences sp = context.getSharedPreferences(PUSH_PROFILE.fileName, Context.MODE_PRIVATE);
        String listStr = sp == null ? null : sp.getString("to_be_unsubscribe_topic_list", null);
        // Null prefs or no stored value yield an empty list, never null.
        if (listStr == null) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(listStr);
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and any entries parsed before the error stay in the
            // returned list.
            e.printStackTrace();
        }
        return list;
    }

    public static void saveUnsubscribedTopics(final Context context, List<String> topics) {
        final JSONArray jsonArray = new JSONArray();
        for (String topic : topics) {
            jsonArray.put(topic);
        }
        String listStr = jsonArray.toString();
        SharedPreferences.Editor editor = PUSH_PROFILE.getEditor(context);
        // Without an editor nothing is written. An empty list is stored as "[]".
        if (editor != null) {
            editor.putString("to_be_unsubscribe_topic_list", listStr);
            editor.apply();
        }
    }
}
