/*
 * Writes a ChatRecord to disk as one JSON file when run, at
 * record/<recordId>/record_expert_<recordId>.json under the app data directory. It first ensures
 * the record directory exists and deletes any existing directory for this record through
 * MessageRecordUtils.deleteRecord. It then creates the directory afresh and serializes the expert
 * info and every message into a JSON object. Write failures are logged and reported to
 * Crashlytics. If the directory still exists, or the file can't be created, nothing is written.
 */
package chatrecord;

import android.util.Log;

import app.core.AppGlobals;
import app.core.ThinkLog;

import app.record.model.ChatRecord;

import app.record2.MessageRecordUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvelix.chatai.model.Message;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天记录持久化
 */
public class SaveDraftTask implements Runnable {
    public ChatRecord record;
    public static final ThinkLog logger = new ThinkLog("SaveDraftTask");

    public SaveDraftTask(ChatRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        ChatRecord chatRecord = record;
        // A run with no record does nothing, so the task can be queued before a record is ready.
        if (chatRecord == null) {
            return;
        }
        File recordDir = new File(MessageRecordUtils.getDataDir(AppGlobals.application), "record");
        if (!recordDir.exists()) {
            if (recordDir.mkdirs()) {
            } else {
                Log.e("SaveDraftTask", "getSourceDir: make dir record failed!");
            }
        }

        File patrDir = new File(recordDir, chatRecord.recordId);
        // The old directory is removed only when deleteRecord reports success. If it fails, the
        // directory stays and the mkdirs call below returns false.
        if (patrDir.exists() && MessageRecordUtils.deleteRecord(chatRecord.recordId)) {
            patrDir = new File(recordDir, chatRecord.recordId);
        }
        boolean mkdirs = patrDir.mkdirs();
        // mkdirs returns false both on failure and when the directory already exists, so a
        // leftover directory means this run ends without saving.
        if (!mkdirs) {
            return;
        }

        String name = String.format("record_expert_%s.json", chatRecord.recordId);
        File recordFile = new File(patrDir, name);
        // The directory was just created, so this branch is reached only if the file appeared
        // there in the meantime. It makes sure record/<dir> exists and leaves recordFile pointing
        // at the same name.
        if (recordFile.exists()) {
            String dir = patrDir.getName();
            File recordDir1 = new File(MessageRecordUtils.getDataDir(AppGlobals.application), "record");
            if (!recordDir1.exists()) {
                if (recordDir1.mkdirs()) {
                } else {
                    Log.e("MessageRecordUtils", "getSourceDir: make dir record failed!");
                }
            }
            File currentFile = new File(recordDir1, dir);
            if (!currentFile.exists()) {
                if (currentFile.mkdirs()) {
                } else {
                    Log.e("MessageRecordUtils", "getSourceDir: make dir record currentFile failed!");
                }
            }

            boolean deleteResult = com.blankj.utilcode.util.FileUtils.isFileExists(currentFile);
            if (deleteResult) {
                recordFile = new File(patrDir, name);
            }
        }

        try {
            // createNewFile returns false for an existing file, and then nothing is written, so an
            // earlier file is never appended to or overwritten.
            boolean newFile = recordFile.createNewFile();
            if (newFile) {
                BufferedWriter bufferedWriter = null;
                try {
                    JSONObject commandJsonObj = new JSONObject();
                    commandJsonObj.put("expert_info", chatRecord.expertInfo);
                    JSONArray massageArray = new JSONArray();
                    // A null messages list throws here. The catch below logs it, and the new file
                    // is left empty.
                    for (Message message : chatRecord.messages) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", message.getId());
                        jsonObject.put("isRecord", message.isRecord());
                        jsonObject.put("messageType", message.getMessageType());
                        jsonObject.put("msg", message.getMsg());
                        jsonObject.put("sendDate", message.getSendDate());
                        jsonObject.put("token", message.getToken());
                        massageArray.put(jsonObject);
                    }
                    // The result has the shape {"expert_info": ..., "message": [{"id", "isRecord",
                    // "messageType", "msg", "sendDate", "token"}, ...]}, with one entry per
                    // message in list order.
                    commandJsonObj.put("message", massageArray);


                    // Append mode has no effect because the file was created empty just above.
                    FileOutputStream fileOutputStream = new FileOutputStream(recordFile, true);
                    OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
                    bufferedWriter = new BufferedWriter(writer);
                    bufferedWriter.write(commandJsonObj.toString());
                    bufferedWriter.flush();
                } catch (Exception e) {
                    logger.logError(null, e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                } finally {
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
