/*
 * Stand-in for the phone's SMS/MMS store (the host's Telephony provider, authorities "sms",
 * "mms" and "mms-sms"), for runs without a phone (Robolectric). It keeps the rows a run inserts
 * in one in-memory SQLite database shared by the three authorities and answers the queries the
 * messenger makes: content://sms[/inbox|/sent], content://mms, content://mms/<id>/addr,
 * content://mms/part[/<id>] (openFile gives a part's file, else its text), content://mms/<id>/part,
 * content://mms-sms/conversations (threads), content://mms-sms/complete-conversations (SMS and MMS
 * rows together), content://mms-sms/canonical-addresses and content://mms-sms/threadID (the thread
 * of the recipient parameters, made when missing). Rows are put in with ContentResolver.insert on
 * the same URIs (threads with content://mms-sms/conversations); an SMS put in without a thread_id
 * gets the thread of its address, made as the phone's store makes it, and an MMS moves its thread's
 * date. A part's file is written through openFile in a writing mode.
 */
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class TelephonyStandInProvider extends ContentProvider {

    private static SQLiteDatabase database;

    private static final String COMPLETE_CONVERSATIONS =
            "(select _id, body, date, read, type, null as msg_box, null as m_type, status, thread_id, seen from sms"
                    + " union all select _id, null as body, date, read, null as type, msg_box, m_type, null as status,"
                    + " thread_id, seen from mms)";

    static synchronized SQLiteDatabase database() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.create(null);
            database.execSQL("create table sms (_id integer primary key autoincrement, thread_id integer,"
                    + " address text, body text, date integer, read integer default 0, seen integer default 0,"
                    + " type integer default 1, status integer default -1, sub_id integer default -1)");
            database.execSQL("create table mms (_id integer primary key autoincrement, thread_id integer,"
                    + " date integer, read integer default 0, seen integer default 0, msg_box integer default 1,"
                    + " m_type integer default 132, sub_id integer default -1)");
            database.execSQL("create table part (_id integer primary key autoincrement, mid integer, ct text,"
                    + " _data text, text text)");
            database.execSQL("create table addr (_id integer primary key autoincrement, msg_id integer,"
                    + " address text, type integer)");
            database.execSQL("create table threads (_id integer primary key autoincrement, date integer,"
                    + " message_count integer default 0, recipient_ids text, snippet text, read integer default 1)");
            database.execSQL("create table canonical_addresses (_id integer primary key autoincrement, address text)");
        }
        return database;
    }

    /** Empties the store (between runs). */
    public static synchronized void reset() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The table a URI names, and (for content://mms/<id>/addr and content://mms/part/<id>) its row key. */
    private static String[] target(Uri uri) {
        String authority = uri.getAuthority();
        List<String> path = uri.getPathSegments();
        if ("sms".equals(authority)) {
            return new String[]{"sms", path.size() == 1 && isNumber(path.get(0)) ? path.get(0) : null, "_id"};
        }
        if ("mms".equals(authority)) {
            if (path.isEmpty()) return new String[]{"mms", null, null};
            if ("part".equals(path.get(0))) return new String[]{"part", path.size() > 1 ? path.get(1) : null, "_id"};
            if (path.size() > 1 && "addr".equals(path.get(1))) return new String[]{"addr", path.get(0), "msg_id"};
            if (path.size() > 1 && "part".equals(path.get(1))) return new String[]{"part", path.get(0), "mid"};
            if (isNumber(path.get(0))) return new String[]{"mms", path.get(0), "_id"};
            return new String[]{"mms", null, null};
        }
        if ("mms-sms".equals(authority) && !path.isEmpty()) {
            switch (path.get(0)) {
                case "conversations":
                    return new String[]{"threads", null, null};
                case "complete-conversations":
                    return new String[]{COMPLETE_CONVERSATIONS, null, null};
                case "canonical-addresses":
                    return new String[]{"canonical_addresses", null, null};
                default:
                    break;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static boolean isNumber(String segment) {
        return segment != null && segment.matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("mms-sms".equals(uri.getAuthority()) && "threadID".equals(uri.getLastPathSegment())) {
            MatrixCursor thread = new MatrixCursor(new String[]{"_id"});
            thread.addRow(new Object[]{threadFor(uri.getQueryParameters("recipient"))});
            return thread;
        }
        String[] target = target(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(target[0]);
        if (target[1] != null) {
            builder.appendWhere(target[2] + "=");
            builder.appendWhereEscapeString(target[1]);
        }
        String folder = "sms".equals(uri.getAuthority()) && !uri.getPathSegments().isEmpty()
                ? uri.getPathSegments().get(0) : null;
        if ("inbox".equals(folder)) builder.appendWhere("type=1");
        if ("sent".equals(folder)) builder.appendWhere("type=2");
        return builder.query(database(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] target = target(uri);
        if (target[0].startsWith("(")) {
            throw new IllegalArgumentException("Read-only URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        if ("addr".equals(target[0])) row.put("msg_id", target[1]);
        if ("part".equals(target[0]) && target[1] != null) row.put("mid", target[1]);
        if ("sms".equals(target[0]) && !uri.getPathSegments().isEmpty()) {
            if ("inbox".equals(uri.getPathSegments().get(0))) row.put("type", 1);
            if ("sent".equals(uri.getPathSegments().get(0))) row.put("type", 2);
        }
        // Among SMS, only one put in with an address and no thread_id changes a thread here, while
        // the phone's store updates the thread's count, date and snippet on every SMS insert.
        boolean newSms = "sms".equals(target[0]) && !row.containsKey("thread_id") && row.containsKey("address");
        if (newSms) {
            row.put("thread_id", threadFor(List.of(row.getAsString("address"))));
        }
        long id = database().insert(target[0], null, row);
        if ("mms".equals(target[0]) && id >= 0 && row.containsKey("thread_id")) {
            // an MMS date is in seconds, a thread's in milliseconds
            database().execSQL("update threads set message_count = message_count + 1, date = max(date, ?) where _id = ?",
                    new Object[]{row.getAsLong("date") * 1000, row.getAsLong("thread_id")});
        }
        if (newSms && id >= 0) {
            // as the phone's store does: the thread takes the newest message's date and text
            database().execSQL("update threads set message_count = message_count + 1,"
                    + " snippet = case when date <= ? then ? else snippet end, date = max(date, ?) where _id = ?",
                    new Object[]{row.getAsLong("date"), row.getAsString("body"), row.getAsLong("date"),
                            row.getAsLong("thread_id")});
        }
        if (id < 0) return null;
        // as on a phone, a part is named content://mms/part/<id> whichever URI put it in
        return "part".equals(target[0]) ? Uri.parse("content://mms/part/" + id) : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /** The thread of these addresses, made (with their canonical addresses) when it has none yet. */
    private static long threadFor(List<String> addresses) {
        // Recipient ids are joined in the order given and addresses match only as exact text. So
        // the same people in another order, a repeated address, or a number written another way
        // all make a different thread, while the phone's store sorts and dedups the ids and
        // compares phone numbers loosely.
        StringBuilder recipients = new StringBuilder();
        for (String address : addresses) {
            recipients.append(recipients.length() > 0 ? " " : "").append(idOf("canonical_addresses", "address", address));
        }
        return idOf("threads", "recipient_ids", recipients.toString());
    }

    private static long idOf(String table, String column, String value) {
        Cursor cursor = database().query(table, new String[]{"_id"}, column + "=?", new String[]{value},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues row = new ContentValues();
        row.put(column, value);
        if ("threads".equals(table)) row.put("date", 0L);
        return database().insert(table, null, row);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        // With a row id in the URI, the caller's selection is dropped and only that row is
        // changed, while the phone's provider adds the selection to the id; delete below does the
        // same.
        if (target[1] != null) {
            selection = target[2] + "=?";
            selectionArgs = new String[]{target[1]};
        }
        return database().update(target[0], values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        if (target[1] != null) {
            selection = target[2] + "=?";
            selectionArgs = new String[]{target[1]};
        }
        // Deleting messages leaves their thread, with its count, date and snippet, as it was,
        // while the phone's store updates or removes the thread.
        return database().delete(target[0], selection, selectionArgs);
    }

    /**
     * Null for every URI, unlike the phone's provider, which gives each URI's MIME type.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A part's content: its file (_data) when set, else its text; a writing mode gives the part a new file. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String[] target = target(uri);
        if (!"part".equals(target[0]) || target[1] == null) {
            throw new FileNotFoundException(uri.toString());
        }
        if (mode.contains("w")) {
            try {
                File file = File.createTempFile("part", ".bin");
                database().execSQL("update part set _data = ? where _id = ?", new Object[]{file.getPath(), target[1]});
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        Cursor cursor = database().query("part", new String[]{"_data", "text"}, "_id=?", new String[]{target[1]},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            String data = cursor.getString(0);
            if (data != null && new File(data).exists()) {
                return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.MODE_READ_ONLY);
            }
            // A part with no file gives its text here, while the phone's store throws
            // FileNotFoundException when a part has no _data file.
            String text = cursor.getString(1) != null ? cursor.getString(1) : "";
            File file = File.createTempFile("part", ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        } finally {
            cursor.close();
        }
    }
}
