/*
 * Builds the sample prompt categories from the samples asset: each array entry becomes a TopicList
 * holding TopicEntry objects. It follows the same AsyncTask path as the other loaders: onStart on
 * the main thread, parsing on a worker thread, then onCategoriesLoaded on the main thread with the
 * categories in file order.
 */
package app.content.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import push.model.TopicEntry;
import push.model.TopicList;

/**
 * Loads the sample prompts by category (assets chatai/samples.json: topic, desc, category_id and
 * items of key, value, desc).
 */
public class SampleLoadTask extends AsyncTask<Void, Void, List<TopicList>> {
    public SampleLoadListener listener;
    @SuppressLint("StaticFieldLeak")
    public final Context context;

    public SampleLoadTask(Context context) {
        // Only the application context is kept, so the running task holds no Activity.
        this.context = context.getApplicationContext();
    }

    public interface SampleLoadListener {
        void onStart();

        void onCategoriesLoaded(List<TopicList> categories);
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public List<TopicList> doInBackground(Void... voids) {
        List<TopicList> categories = new ArrayList<>();
        JSONArray array = AssetJson.readArray(context, "samples.json");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            List<TopicEntry> entries = new ArrayList<>();
            // A category without an items array is still added, with an empty entry list. Item
            // entries that are not objects are dropped, and missing keys become empty strings.
            JSONArray items = item.optJSONArray("items");
            if (items != null) {
                for (int j = 0; j < items.length(); j++) {
                    JSONObject entry = items.optJSONObject(j);
                    if (entry != null) {
                        entries.add(new TopicEntry(entry.optString("key"), entry.optString("value"), entry.optString("desc")));
                    }
                }
            }
            // The constructor takes topic, desc and category_id in that order, and then the
            // entries.
            categories.add(new TopicList(item.optString("topic"), item.optString("desc"), item.optString("category_id"), entries));
        }
        return categories;
    }

    @Override
    public void onPostExecute(List<TopicList> categories) {
        if (listener != null) {
            listener.onCategoriesLoaded(categories);
        }
    }
}
