/*
 * Rebuilds the chat record list from the record directory on a background thread, reading each
 * file as a full ChatRecord and keeping only those with at least two messages. Each kept record
 * gets its messages re-sorted newest first and a timestamp equal to the newest send date. The
 * result is ordered newest first and delivered to the optional listener on the main thread, which
 * also receives onFailure for a null result.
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
import java.util.stream.Collectors;

import app.core.AppGlobals;
import app.record.model.ChatRecord;
import app.record2.MessageRecordUtils;

public class RecordReloadTask extends AsyncTask<Void, Void, List<ChatRecord>> {

    public ReloadListener listener;
    @SuppressLint("StaticFieldLeak")
    public final Context context;

    public RecordReloadTask(Context context) {
        this.context = context;
    }

    @Override
    public List<ChatRecord> doInBackground(Void... voids) {
        List<ChatRecord> loadedMessageQueues = new ArrayList<>();
        File queueDir = new File(MessageRecordUtils.getDataDir(AppGlobals.application), "record");
        if (!queueDir.exists()) {
            // A null result is reported through onFailure on the main thread in onPostExecute, and
            // onLoaded then still receives null.
            return null;
        }
        File[] files = queueDir.listFiles();
        // A null from listFiles or an empty directory returns an empty list, not null, so
        // onFailure is not called in those cases.
        if (files != null && files.length > 0) {
            for (File recordFile : files) {
                ChatRecord loadedData = MessageRecordUtils.loadRecord(recordFile.getName());
                // Records that fail to load (null) or hold fewer than two messages are skipped, so
                // a record with exactly one message is dropped.
                if (loadedData != null && loadedData.messages.size() > 1) {
                    List<Message> sortedList = loadedData.messages.stream().sorted(Comparator.comparingLong(Message::getSendDate).reversed()).collect(Collectors.toList());
                    // A new ChatRecord is built instead of reusing loadedData, so the returned
                    // timestamp comes from the sorted messages, not from the stored value that the
                    // log line prints.
                    ChatRecord chatRecord = new ChatRecord(sortedList, recordFile.getName(), sortedList.get(0).getSendDate(), null);
                    Log.d("LoadRecordDataTask", c.k("Data is :").append(loadedData.timestamp).toString());
                    loadedMessageQueues.add(chatRecord);
                }
            }
        }

        // The comparator sets the final newest-first order; both sorts are stable, so equal
        // timestamps keep the directory listing order.
        loadedMessageQueues.sort(Comparator.comparing(ValueExtractor.TIMESTAMP_EXTRACTOR));
        Collections.sort(loadedMessageQueues, RecordDateDescComparatorAlt.INSTANCE);

        return loadedMessageQueues;
    }

    @Override
    public void onPostExecute(List<ChatRecord> chatRecordList) {
        if (listener != null) {
            if (chatRecordList == null) {
                listener.onFailure();
            }
            listener.onLoaded(chatRecordList);
        }
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public interface ReloadListener {

        void onStart();

        void onLoaded(List<ChatRecord> chatRecordList);

        void onFailure();
    }
}
