// Stands in for the time-window query of Google datatransport's event store (a private lambda of
// the served SQLiteEventStore), which app.ads.CallbackAdapter runs: the window from the last
// metrics upload to the given time.
package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

import fa.l_2;

public class TimeWindowQuery implements l_2.b {
    public final long time;

    public TimeWindowQuery(long time) {
        this.time = time;
    }

    @Override
    public Object apply(Object value) {
        SQLiteDatabase database = (SQLiteDatabase) value;
        Cursor cursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
        try {
            cursor.moveToNext();
            return TimeWindow.newBuilder().setStartMs(cursor.getLong(0)).setEndMs(time).build();
        } finally {
            cursor.close();
        }
    }
}
