/*
 * Stand-in for the phone's contacts store (the host's Contacts provider, authority
 * "com.android.contacts"), for runs without a phone (Robolectric). It keeps the rows a run inserts
 * in one in-memory SQLite database and answers the queries the messenger makes: phone numbers
 * (ContactsContract.CommonDataKinds.Phone.CONTENT_URI, and its CONTENT_FILTER_URI matching a name
 * or number that contains the text), a number lookup (PhoneLookup.CONTENT_FILTER_URI, comparing
 * numbers as the phone does with PhoneNumberUtils.compare), Data rows (group memberships) and
 * Groups. Rows are put in with ContentResolver.insert on ContactsContract.Contacts.CONTENT_URI
 * (display_name), Data.CONTENT_URI (contact_id, mimetype, data1...) and Groups.CONTENT_URI; a
 * phone number gets its normalised form (data4), as the phone's store gives it.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsStandInProvider extends ContentProvider {

    /** The provider's rows; a new provider (one per run, as the harness registers it) starts empty. */
    private SQLiteDatabase database;

    private static final String PHONES = "(select data._id as _id, contact_id, display_name, photo_thumb_uri,"
            + " data1, data2, data4, mimetype from data join contacts on contacts._id = data.contact_id"
            + " where mimetype = '" + Phone.CONTENT_ITEM_TYPE + "')";

    private static final String LOOKUP = "(select contact_id as _id, display_name, photo_thumb_uri,"
            + " data1 as number, data2 as type from " + PHONES + ")";

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("create table contacts (_id integer primary key autoincrement, display_name text,"
                + " photo_thumb_uri text)");
        database.execSQL("create table data (_id integer primary key autoincrement, contact_id integer,"
                + " mimetype text, data1 text, data2 integer, data4 text)");
        database.execSQL("create table groups (_id integer primary key autoincrement, title text,"
                + " deleted integer default 0)");
        return true;
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        if ("data".equals(first)) {
            return path.size() > 1 && "phones".equals(path.get(1)) ? PHONES : "data";
        }
        if ("phone_lookup".equals(first)) return LOOKUP;
        if ("contacts".equals(first) || "groups".equals(first)) return first;
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String table = table(uri);
        if (LOOKUP.equals(table)) {
            return lookup(path.size() > 1 ? path.get(1) : "", projection);
        }
        // the URI's filter (or row id) comes first, as parameters, then the caller's selection
        String where = null;
        List<String> args = new ArrayList<>();
        if (PHONES.equals(table) && path.size() > 3 && "filter".equals(path.get(2))) {
            String text = path.get(3);
            where = "display_name like ?";
            args.add("%" + text + "%");
            if (text.matches("[\\d\\s()+.-]*\\d[\\d\\s()+.-]*")) {
                where += " or data4 like ?";
                args.add("%" + text.replaceAll("\\D", "") + "%");
            }
        } else if (path.size() > 1 && path.get(1).matches("\\d+") && !PHONES.equals(table)) {
            where = "_id=?";
            args.add(path.get(1));
        }
        if (selection != null) {
            where = where == null ? selection : "(" + where + ") and (" + selection + ")";
            args.addAll(selectionArgs != null ? Arrays.asList(selectionArgs) : List.of());
        }
        return database.query(table, projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    /** The contacts whose phone number is the same number as the looked-up one. */
    private Cursor lookup(String number, String[] projection) {
        Cursor all = database.query(LOOKUP, null, null, null, null, null, null);
        MatrixCursor result = new MatrixCursor(projection != null ? projection : all.getColumnNames());
        try {
            while (all.moveToNext()) {
                if (PhoneNumberUtils.compare(number, all.getString(all.getColumnIndexOrThrow("number")))) {
                    Object[] row = new Object[result.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = all.getString(all.getColumnIndexOrThrow(result.getColumnName(i)));
                    }
                    result.addRow(row);
                }
            }
        } finally {
            all.close();
        }
        return result;
    }

    /**
     * Inserts go straight into the named table, so a contact is made with Contacts.CONTENT_URI
     * itself, while the phone's provider refuses an insert there and builds contacts from raw
     * contacts.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table.startsWith("(")) {
            throw new IllegalArgumentException("Read-only URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString("mimetype")) && !row.containsKey("data4")) {
            row.put("data4", PhoneNumberUtils.normalizeNumber(row.getAsString("data1")));
        }
        long id = database.insert(table, null, row);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /**
     * Only the table comes from the URI, so a row id at the end of the URI is ignored and the
     * selection alone picks the rows, while the phone's provider limits the change to that row;
     * delete below does the same.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(table(uri), selection, selectionArgs);
    }

    /**
     * Null for every URI, unlike the phone's provider, which gives each URI's MIME type.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
