/*
 * Turns a number-location JSON answer into a NumberLocation on a background thread and reports it
 * to an optional listener. The listener must be set before execute, because onStart fires from
 * onPreExecute on the main thread and onComplete from onPostExecute.
 */
package xyz.fenvaria.messenger.shared.common.network.async;

import android.os.AsyncTask;

import org.json.JSONObject;

import xyz.fenvaria.messenger.shared.common.network.NumberLocation;

/**
 * Reads a number-location answer ({"code": 200, "data": {...}}) off the main thread. A refused or
 * unreadable answer gives a location marked not valid.
 */
public class ParseNumberLocationAsyncTask extends AsyncTask<Void, Void, NumberLocation> {

    public interface OnTaskListener {
        void onStart();

        void onComplete(NumberLocation result);
    }

    private final JSONObject response;
    private OnTaskListener listener;

    public ParseNumberLocationAsyncTask(JSONObject response) {
        this.response = response;
    }

    public void setListener(OnTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected NumberLocation doInBackground(Void... voids) {
        // A missing or non-200 code (optInt gives 0 when the key is absent) or a missing data
        // object all lead to the invalid result.
        JSONObject data = response == null || response.optInt("code") != 200 ? null : response.optJSONObject("data");
        if (data == null) {
            return new NumberLocation(false, null, null, null, null);
        }
        // Absent fields come back as empty strings from optString, and is_valid defaults to false.
        return new NumberLocation(
                data.optBoolean("is_valid", false),
                data.optString("country"),
                data.optString("region"),
                data.optString("operator"),
                data.optString("international_number"));
    }

    @Override
    protected void onPostExecute(NumberLocation result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
