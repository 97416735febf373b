// Stands in for the R8 name of Google datatransport's SQLiteEventStore, whose row-mapping Function
// interface, Metadata row and cursor helper are package-private in the served jar: only those, as
// the app's merged-lambda dispatchers (app.ads5.ConfigValueParser, SwitchableCallback,
// TypedCallback, ads2.ListenerAdapter) and app.ads.EventCallback use them.
// Its instance members (clock, label, config, database, loadEvents...) are the ones the store's own
// lambdas use, which the app's R8 build merged into app.ads.CallbackAdapter, AdRevenueCallback,
// EventCallback and MultiHandler; the store's event tables are not rebuilt, so it loads no events.
package fa;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import eventstore.StoreConfig;

public class l_2 {
    public static final Encoding ENCODING = Encoding.of("proto");

    public final Clock clock;
    public final Provider<String> labelProvider;
    public final StoreConfig config;
    private final SQLiteDatabase database;

    /**
     * Takes one clock and an open database, where the library's store takes wall and monotonic
     * clocks and a schema manager.
     */
    public l_2(SQLiteDatabase database, Clock clock, StoreConfig config, Provider<String> labelProvider) {
        this.database = database;
        this.clock = clock;
        this.config = config;
        this.labelProvider = labelProvider;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Runs the function on the database inside one transaction and returns its result. */
    public Object inTransaction(b function) {
        // Uses the stored database at once; the library's store first opens it through its schema
        // manager, retrying while it is locked.
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    public long getPageCount() {
        return database.compileStatement("PRAGMA page_count").simpleQueryForLong();
    }

    public List<PersistedEvent> loadEvents(SQLiteDatabase db, TransportContext context, int limit) {
        return new ArrayList<>();
    }

    public interface b {
        Object apply(Object value);
    }

    /** One row of the event_metadata table: a name/value pair of an event. */
    public static final class Metadata {
        public final String name;
        public final String value;

        public Metadata(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /** Runs the function over the cursor and closes the cursor afterwards. */
    public static Object tryWithCursor(Cursor cursor, b function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
