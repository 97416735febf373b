/*
 * Persists the starred messages of one conversation as a single JSON file and runs as a Runnable
 * on whatever thread the caller uses. The file holds an object with a data array of
 * Gson-serialized messages, the layout LoadStarTask reads back. An existing file is deleted and
 * recreated rather than appended to, so each run replaces the conversation's whole starred set.
 */
package com.welvelix.message.business.task;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvelix.common.AppContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.fenvaria.messenger.shared.data.model.Message;

/**
 * Writes one batch of starred messages to files/data/star/star_<conversationId>.json. When the
 * list is empty, it removes that conversation's file instead.
 */
public class SaveStarTask implements Runnable {

    private static final String DIR_DATA_ROOT = "data";
    private static final String STAR = "star";
    private static final String TAG = "SaveStarTask";

    private final long conversationId;
    /**
     * Starts empty and is only filled by the constructor, so run never sees a null list.
     */
    private List<Message> messages = new ArrayList<>();

    /**
     * Copies the list so that later changes to the caller's list do not affect the write. A null
     * argument throws here. The conversation id names the file, also when the list is empty.
     */
    public SaveStarTask(long conversationId, List<Message> messages) {
        this.conversationId = conversationId;
        this.messages.clear();
        this.messages.addAll(messages);
    }


    @Override
    public void run() {
        if (messages != null && !messages.isEmpty()) {
            File dir = getSourceDir(AppContext.getApplication(), STAR);
            writeStarInfoToJsonFile(dir);
        }else {
            File dir = getSourceDir(AppContext.getApplication(), STAR);
            // For conversationId 42 this is star_42.json. The write path names the file from the
            // first message's conversation id instead, so the two match only when the messages
            // belong to this conversation.
            File file = new File(dir, String.format("star_%s.json", conversationId));
            if (file.exists()){
                deleteStarFile(file);
            }
        }
    }

    private void writeStarInfoToJsonFile(File parentPath) {
        File file = new File(parentPath,
                String.format("star_%s.json", messages.get(0).getConversationId()));

        // Deleting first lets createNewFile succeed; if the delete fails, createNewFile returns
        // false and the method returns, leaving the old file untouched.
        if (file.exists()){
            deleteStarFile(file);
        }

        try {
            if (!file.createNewFile()) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        BufferedWriter bw = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < messages.size(); i++) {
                // serializeSpecialFloatingPointValues lets NaN or infinite number fields serialize
                // instead of making Gson throw.
                Gson gson = new GsonBuilder()
                        .serializeSpecialFloatingPointValues()
                        .create();
                String starMessage = gson.toJson(messages.get(i));
                // Each message is reparsed into a JSONObject so it nests in the array as an object
                // rather than as an escaped string.
                jsonArray.put(new JSONObject(starMessage));
            }
            jsonObject.put("data", jsonArray);
            // Written as UTF-8, the encoding LoadStarTask reads with.
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            OutputStreamWriter writer
                    = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
            bw = new BufferedWriter(writer);
            bw.write(jsonObject.toString());
            bw.flush();
        } catch (Exception e) {
            // Any failure in serializing or writing is only reported to Crashlytics, leaving the
            // newly created file empty or partly written.
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * These must resolve the same files/data/star path as LoadStarTask, or saved stars will not be
     * found when loading.
     */
    public File getSourceDir(Context context, String dirName) {
        File sourceRootDir = getSourceRootDir(context);
        File dir = new File(sourceRootDir, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "getSourceDir: make dir " + dirName + "failed!");
        }

        return dir;
    }

    public File getSourceRootDir(Context context) {
        File dataDir = context.getFilesDir();
        return new File(dataDir, DIR_DATA_ROOT);
    }

    public boolean deleteStarFile(File dir) {
        // Returns File.delete's result; both calls in this class ignore it, and a failed delete
        // surfaces later through createNewFile returning false.
        return dir.delete();
    }

}
