/*
 * Reads starred messages back from the JSON files in the app's files/data/star directory on a
 * background thread and hands the combined list to an optional listener. Each file is expected to
 * hold an object whose data array contains messages serialized by Gson, the layout SaveStarTask
 * writes. The listener hears onTaskStart before loading and onComplete with the result afterwards;
 * AsyncTask runs both of those phases on the main thread. A parse failure in one file keeps only
 * the messages gathered from it before the failure, and the other files are still read.
 */
package com.welvelix.message.business.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welvelix.common.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.fenvaria.messenger.shared.data.model.Message;

public class LoadStarTask extends AsyncTask<Void, Void, List<Message>> {

    private static final String DIR_DATA_ROOT = "data";
    private static final String STAR = "star";
    private static final String TAG = "LoadStarTask";

    /**
     * Set this before execute so onPreExecute sees it; with no listener, start and completion go
     * unreported.
     */
    private OnTaskListener listener;

    public void setListener(OnTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onTaskStart();
        }
    }

    @Override
    protected List<Message> doInBackground(Void... voids) {
        // Files come in the order listFiles returns, which is unsorted, so the combined list has
        // no guaranteed order across conversations.
        List<Message> messageList = new ArrayList<>();
        File dir = getSourceDir(AppContext.getApplication(), STAR);
        File[] files = dir.listFiles();
        // listFiles gives null if the directory is missing or unreadable; then, as with an empty
        // directory, an empty list is returned. Subdirectories are skipped.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    List<Message> msgs = getAdapterBeanByStarInfo(file);
                    messageList.addAll(msgs);
                }
            }
        }
        return messageList;
    }

    private List<Message> getAdapterBeanByStarInfo(File file) {
        List<Message> messageList = new ArrayList<>();
        if (!file.exists()) {
            return messageList;
        }

        BufferedReader reader = null;
        try {
            // No charset is given, so the platform default is used, which on Android is UTF-8,
            // matching what SaveStarTask writes.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators; JSON does not depend on line breaks between
                // tokens, so parsing is unaffected.
                result.append(line);
            }
            JSONObject jsonObject = new JSONObject(result.toString());
            // A file without a data array yields an empty list rather than an error.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = (JSONObject) jsonArray.get(i);
                    if (js != null) {
                        Message message = new Gson()
                                .fromJson(js.toString(), Message.class);
                        messageList.add(message);
                    }
                }
            }
        } catch (IOException e) {
            // A read failure returns whatever was collected so far.
        } catch (JsonSyntaxException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {

                }
            }
        }
        return messageList;
    }

    @Override
    protected void onPostExecute(List<Message> result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    /**
     * Creates files/data/<dirName> when absent; a failed mkdirs is only logged, and the caller
     * then finds no files to read.
     */
    private File getSourceDir(Context context, String dirName) {
        File sourceRootDir = getSourceRootDir(context);
        File dir = new File(sourceRootDir, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "getSourceDir: make dir " + dirName + "failed!");
        }

        return dir;
    }

    private File getSourceRootDir(Context context) {
        File dataDir = context.getFilesDir();
        return new File(dataDir, DIR_DATA_ROOT);
    }

    /**
     * onTaskStart has an empty default, so implementers need only supply onComplete.
     */
    public interface OnTaskListener {
        default void onTaskStart() {

        }

        void onComplete(List<Message> messages);
    }
}
