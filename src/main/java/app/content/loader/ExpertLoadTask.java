/*
 * Turns the experts asset into ExpertInfo objects off the main thread, keeping their order in the
 * file. A caller sets listener and calls execute(): onPreExecute calls onStart on the main thread,
 * doInBackground parses on a worker thread, and onPostExecute hands the list back on the main
 * thread. The listener field is read at each callback, so it must be set before execute() for
 * onStart to reach it.
 */
package app.content.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.welvelix.chatai.ui.bean.ExpertInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the AI experts (assets chatai/experts.json: type, title, description, color, pro, greeting,
 * suggestions).
 */
public class ExpertLoadTask extends AsyncTask<Void, Void, List<ExpertInfo>> {
    public ExpertLoadListener listener;
    @SuppressLint("StaticFieldLeak")
    public final Context context;

    public ExpertLoadTask(Context context) {
        // Only the application context is kept, so a task that is still running holds no Activity.
        this.context = context.getApplicationContext();
    }

    public interface ExpertLoadListener {
        void onStart();

        void onExpertsLoaded(List<ExpertInfo> experts);
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public List<ExpertInfo> doInBackground(Void... voids) {
        List<ExpertInfo> experts = new ArrayList<>();
        JSONArray array = AssetJson.readArray(context, "experts.json");
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not objects are skipped. Missing keys give "", pro gives false and
            // color gives #FFFFFF. Example: [{"title":"A"}, 3] yields one expert titled A,
            // coloured #FFFFFF, with no suggestions.
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ExpertInfo expert = new ExpertInfo();
            expert.type = item.optString("type");
            expert.title = item.optString("title");
            expert.description = item.optString("description");
            expert.color = item.optString("color", "#FFFFFF");
            expert.pro = item.optBoolean("pro");
            expert.greeting = item.optString("greeting");
            JSONArray suggestions = item.optJSONArray("suggestions");
            if (suggestions != null) {
                for (int j = 0; j < suggestions.length(); j++) {
                    expert.suggestions.add(suggestions.optString(j));
                }
            }
            experts.add(expert);
        }
        return experts;
    }

    @Override
    public void onPostExecute(List<ExpertInfo> experts) {
        if (listener != null) {
            listener.onExpertsLoaded(experts);
        }
    }
}
