/*
 * Loads every saved message queue from the record directory on a background thread, wraps each
 * non-empty one as a ChatRecord with its messages newest first, and returns the records ordered
 * newest first. AsyncTask calls onPreExecute, doInBackground and onPostExecute in that order, with
 * the first and last on the main thread. The optional listener must be set before execute to
 * receive onStart.
 */
package app.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.media.c;
import android.util.Log;

import com.welvelix.chatai.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;

import app.core.AppGlobals;
import app.record.model.ChatRecord;
import app.record2.MessageRecordUtils;

public class RecordLoadTask extends AsyncTask<Void, Void, List<ChatRecord>> {

    public LoadListener listener;
    @SuppressLint("StaticFieldLeak")
    public final Context context;

    public RecordLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public List<ChatRecord> doInBackground(Void... voids) {
        List<ChatRecord> loadedMessageQueues = new ArrayList<>();
        File queueDir = new File(MessageRecordUtils.getDataDir(AppGlobals.application), "record");
        if (!queueDir.exists()) {
            // A missing directory yields null rather than an empty list, and onPostExecute passes
            // that null straight to onLoaded.
            return null;
        }
        File[] files = queueDir.listFiles();
        // listFiles returns null on an I/O error; that case and an empty directory both fall
        // through and return an empty list.
        if (files != null && files.length > 0) {
            for (File recordFile : files) {
                // The file name serves both as the key for loading the queue and as the record's
                // name.
                Queue<Message> msgQueue = MessageRecordUtils.loadMessageQueue(recordFile.getName());
                List<Message> messages = new ArrayList<>(msgQueue);
                if (messages.size() > 0) {
                    List<Message> sortedList = messages.stream().sorted(Comparator.comparingLong(Message::getSendDate).reversed()).collect(Collectors.toList());
                    // Because the list is sorted by descending send date, element 0 is the newest
                    // message, so the record's timestamp is its latest send date.
                    ChatRecord chatRecord = new ChatRecord(sortedList, recordFile.getName(), sortedList.get(0).getSendDate(), null);
                    Log.d("LoadRecordDataTask", c.k("Data is :").append(chatRecord.timestamp).toString());
                    loadedMessageQueues.add(chatRecord);
                }
            }
        }

        // The final order comes from the comparator: timestamps 5, 9 and 7 end as 9, 7, 5. Both
        // sorts are stable, so records with equal timestamps keep the directory listing order.
        loadedMessageQueues.sort(Comparator.comparing(KeyExtractor.TIMESTAMP_EXTRACTOR));
        Collections.sort(loadedMessageQueues, RecordDateDescComparator.INSTANCE);

        return loadedMessageQueues;
    }

    @Override
    public void onPostExecute(List<ChatRecord> chatRecordList) {
        if (listener != null) {
            listener.onLoaded(chatRecordList);
        }
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public interface LoadListener {

        void onStart();

        void onLoaded(List<ChatRecord> chatRecordList);
    }
}
