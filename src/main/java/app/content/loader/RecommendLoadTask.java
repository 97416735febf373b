/*
 * Reads the recommends asset into RecommendItem objects on a worker thread and returns them to the
 * listener on the main thread, in file order. onStart has an empty default, so a listener only has
 * to take the loaded list. Both callbacks are skipped while listener is null, and listener must be
 * set before execute().
 */
package app.content.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.recommend.RecommendItem;

/**
 * Loads the recommended prompts of the chat tab (assets chatai/recommends.json: title,
 * description, category).
 */
public class RecommendLoadTask extends AsyncTask<Void, Void, List<RecommendItem>> {
    public RecommendLoadListener listener;
    @SuppressLint("StaticFieldLeak")
    public final Context context;

    public RecommendLoadTask(Context context) {
        // Only the application context is kept, so the running task holds no Activity.
        this.context = context.getApplicationContext();
    }

    public interface RecommendLoadListener {
        default void onStart() {
        }

        void onRecommendsLoaded(List<RecommendItem> items);
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public List<RecommendItem> doInBackground(Void... voids) {
        List<RecommendItem> items = new ArrayList<>();
        JSONArray array = AssetJson.readArray(context, "recommends.json");
        for (int i = 0; i < array.length(); i++) {
            // Non-object entries are skipped and missing keys become empty strings. Example:
            // [{"title":"T"}, "x"] yields one item titled T with an empty description and
            // category.
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            RecommendItem recommend = new RecommendItem();
            recommend.title = item.optString("title");
            recommend.description = item.optString("description");
            recommend.category = item.optString("category");
            items.add(recommend);
        }
        return items;
    }

    @Override
    public void onPostExecute(List<RecommendItem> items) {
        if (listener != null) {
            listener.onRecommendsLoaded(items);
        }
    }
}
