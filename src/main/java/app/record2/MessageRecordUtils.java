/*
 * Reads and deletes chat records stored as folders under <filesDir>/data/record. A folder is found
 * by an exact match of its name. loadRecord parses each .json-ending file by hand into a
 * ChatRecord, and loadMessageQueue lets Gson parse each file into a Queue<Message>. In both
 * loaders, only the outcome of the last JSON file in listing order is returned. Any file after a
 * good one can therefore replace its result with null or an empty queue.
 */
package app.record2;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.record.model.ChatRecord;
import app.core.AppGlobals;

public class MessageRecordUtils {

    /**
     * 删除某条记录
     *
     * @param name 记录文件夹的Name
     */
    public static boolean deleteRecord(String name) {

        // The record directory is created if it is missing, even on a delete. A failure is only
        // logged, and the method carries on.
        File file = new File(getDataDir(AppGlobals.application), "record");

        if (!file.exists() && !file.mkdirs()) {
            Log.e("MessageRecordUtils", "getSourceDir: make dir record failed!");
        }

        file = new File(file, name);

        // The record folder is deleted with its files; a missing folder gives false.
        return (com.blankj.utilcode.util.FileUtils.isFileExists(file) ? com.blankj.utilcode.util.FileUtils.delete(file)
                                                           : false);
    }

    /**
     * 加载单个Record
     *
     * @param name 记录文件夹的Name
     * @return 最后一个json文件的记录 or null
     */
    public static ChatRecord loadRecord(String name) {

        // This method finds the record folder by exact name and parses every JSON file in it into
        // a fresh ChatRecord. It returns the last file's result; earlier results are overwritten.
        File file = getDataDir(AppGlobals.application);
        File recordDir = new File(file, "record");
        ChatRecord record = null;

        // If the record directory is missing, the method returns null without creating it.
        if (recordDir.exists()) {
            File[] listFiles = recordDir.listFiles();
            // requireNonNull throws NullPointerException if listFiles returns null, for example
            // when "record" is a plain file rather than a directory.
            File recordFolder = (File) Arrays.stream(Objects.requireNonNull(listFiles))
                                  .filter(new FilterPredicate(name, 0))
                                  .findAny()
                                  .orElse(null);
            if (recordFolder != null) {
                File[] jsonFiles = recordFolder.listFiles();
                // A folder that cannot be listed returns null through the final return statement.
                if (jsonFiles != null) {

                    // 以最后一个json文件的结果为准
                    ChatRecord result = null;
                    // File.listFiles has no guaranteed order, so which file counts as last depends
                    // on the file system. For example, with a.json valid and b.json malformed,
                    // listed in that order, the method returns null.
                    for (File jsonFile : jsonFiles) {
                        // The suffix test has no dot, so any name ending in "json" qualifies.
                        // Subdirectories and other files leave result unchanged.
                        if (!jsonFile.isDirectory()
                            && jsonFile.getAbsolutePath().endsWith("json")) {

                            BufferedReader bufferedReader = null;

                            try {
                                FileInputStream fileInputStream = new FileInputStream(jsonFile);
                                InputStreamReader inputStreamReader
                                    = new InputStreamReader(
                                        fileInputStream);
                                bufferedReader = new BufferedReader(inputStreamReader);

                                // readLine drops the line breaks, so the lines are joined with no
                                // separators before parsing.
                                StringBuilder buffer = new StringBuilder();
                                while (true) {
                                    String readLine = bufferedReader.readLine();
                                    if (readLine == null) {
                                        break;
                                    }
                                    buffer.append(readLine);
                                }

                                JSONObject jsonObject = new JSONObject(buffer.toString());
                                // When expert_info is missing, the record is given "default".
                                String expertInfo = jsonObject.optString("expert_info", "default");
                                // A file with no "message" array leaves record null, so result
                                // also becomes null for that file.
                                JSONArray messageArray = jsonObject.optJSONArray("message");
                                if (messageArray != null) {
                                    ArrayList<Message> messages = new ArrayList<>();
                                    for (int i = 0; i < messageArray.length(); i++) {
                                        // An element that is not an object makes this call throw
                                        // JSONException, which gives null for the file.
                                        JSONObject messageJson = messageArray.getJSONObject(i);
                                        // A missing field falls back to its opt default: "" for
                                        // strings, false, and 0. A missing messageType therefore
                                        // reaches the default branch and throws.
                                        String id = messageJson.optString("id");
                                        String messageType = messageJson.optString("messageType");
                                        String msg = messageJson.optString("msg");
                                        boolean isRecord = messageJson.optBoolean("isRecord");
                                        long sendDate = messageJson.optLong("sendDate");
                                        int token = messageJson.optInt("token");

                                        MessageType type;
                                        // Only these exact names are accepted. Any other value
                                        // throws IllegalStateException, which the catch below
                                        // handles, so this file yields null.
                                        switch (messageType) {
                                            case "ROBOT":
                                                type = MessageType.ROBOT;
                                                break;
                                            case "SELF":
                                                type = MessageType.SELF;
                                                break;
                                            case "SAMPLE":
                                                type = MessageType.SAMPLE;
                                                break;
                                            case "PARSING":
                                                type = MessageType.PARSING;
                                                break;
                                            case "UPGRADE_PRO":
                                                type = MessageType.UPGRADE_PRO;
                                                break;
                                            case "USER_NOT_NET":
                                                type = MessageType.USER_NOT_NET;
                                                break;
                                            case "ERROR":
                                                type = MessageType.ERROR;
                                                break;
                                            default:
                                                throw new IllegalStateException(
                                                    "Unexpected value: " + messageType);
                                        }

                                        Message message = new Message(type, id, msg, sendDate);
                                        message.setRecord(isRecord);
                                        message.setToken(token);

                                        messages.add(message);
                                    }

                                    // The record date is the first message's sendDate. An empty
                                    // array makes get(0) throw IndexOutOfBoundsException, which is
                                    // also caught below, so this file yields null.
                                    long checkSendDate = messages.get(0).getSendDate();
                                    // The record's name is the folder name that was searched for,
                                    // not a value from the file.
                                    record = new ChatRecord(messages, name, checkSendDate, expertInfo);
                                }
                                result = record;
                            } catch (IOException readError) {
                                // A read failure makes this file's result null without printing a
                                // stack trace.
                                result = null;
                            } catch (JsonSyntaxException | JSONException | IllegalStateException
                                     | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                result = null;
                            } finally {
                                // The reader is closed on every path, and an error while closing
                                // is ignored.
                                if (bufferedReader != null) {
                                    try {
                                        bufferedReader.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                        // record is reset after each entry, so a file without a message array
                        // cannot carry over the previous file's record.
                        record = null;
                    }
                    // Returns null when the folder holds no JSON file.
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * 加载单个消息队列
     *
     * @param name 消息队列的Name
     * @return 消息队列
     */
    public static Queue<Message> loadMessageQueue(String name) {

        // This method finds the folder by name and has Gson parse each JSON file into a queue. The
        // last JSON file's queue is returned, and it is never null.
        Queue<Message> queue = null;

        File file = getDataDir(AppGlobals.application);
        File recordDir = new File(file, "record");

        if (recordDir.exists()) {
            File[] listFiles = recordDir.listFiles();
            // Mode 0 of the predicate matches a file whose name equals the given string.
            File recordFolder = (File) Arrays.stream(Objects.requireNonNull(listFiles))
                                  .filter(new NameOrContactPredicate(name, 0))
                                  .findAny()
                                  .orElse(null);
            if (recordFolder != null) {

                File[] jsonFiles = recordFolder.listFiles();
                if (jsonFiles != null) {

                    int i = 0;
                    for (int length = jsonFiles.length; i < length; i++) {
                        File jsonFile = jsonFiles[i];

                        if (!jsonFile.isDirectory()
                            && jsonFile.getAbsolutePath().endsWith("json")) {

                            // A new empty queue is assigned before each parse. A file that fails
                            // to read or parse therefore makes the result an empty queue. For
                            // example, a.json with 3 messages followed by a broken b.json returns
                            // an empty queue.
                            queue = new LinkedList<>();
                            BufferedReader bufferedReader = null;

                            try {
                                // 拼上
                                FileInputStream fileInputStream = new FileInputStream(jsonFile);
                                InputStreamReader inputStreamReader
                                    = new InputStreamReader(
                                        fileInputStream);
                                bufferedReader = new BufferedReader(inputStreamReader);

                                StringBuilder buffer = new StringBuilder();
                                while (true) {
                                    String readLine = bufferedReader.readLine();
                                    if (readLine == null) {
                                        break;
                                    }
                                    buffer.append(readLine);
                                }

                                // Gson returns null for empty content, and the final return
                                // statement turns that into an empty queue.
                                queue
                                    = new GsonBuilder().create().fromJson(
                                        buffer.toString(), new MessageQueueToken().getType());

                            } catch (IOException readError) {
                                // The reader is closed in finally; an unreadable file is skipped.
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } finally {
                                if (bufferedReader != null) {
                                    try {
                                        bufferedReader.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Callers always receive a queue. A missing directory, a missing folder, or the lack of
        // any JSON file all give an empty LinkedList.
        return queue == null ? new LinkedList<>() : queue;
    }

    /**
     * Builds the path <filesDir>/data. Callers add "record" to it.
     */
    public static File getDataDir(Context context) {
        return new File(context.getFilesDir(), "data");
    }
}
