/*
 * Accepts inserts on one registered URI and copies an address and body pair from the inserted
 * values into a map held by the running MainApplication. Queries, deletes and updates throw
 * UnsupportedOperationException. The static initializer builds the UriMatcher when the class
 * loads, so query and insert can match URIs from their first call.
 */
package com.welvelix.message;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import app.core.MainApplication;
import com.welvelix.common.Logger;

public class PrivateDataProvider extends ContentProvider {
    private static final Logger logger = Logger.create(PrivateDataProvider.class);

    /**
     * Match code for the fake-sms path; UriMatcher.NO_MATCH is -1, so 0 cannot be confused with a
     * miss.
     */
    private static final int MATCH_FAKE_SMS = 0;

    private static final UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The match result is only logged; the method throws for every URI, so nothing can be
        // queried.
        int match = uriMatcher.match(uri);
        logger.error("Query uri=" + uri + ", match=" + match);

        throw new UnsupportedOperationException(
                "PrivateDataProvider does not support the data for this URI.");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = uriMatcher.match(uri);
        logger.verbose("Insert uri=" + uri + ", match=" + match);
        // Only MATCH_FAKE_SMS is handled; any other code, such as -1 for an unknown URI, returns
        // null and stores nothing.
        switch (match) {
            case MATCH_FAKE_SMS:
                String type = "fake_sms";
                switch (type) {
                case "fake_sms":
                    // A null values argument throws NullPointerException here.
                    boolean hasAddress = values.containsKey("address");
                    boolean hasBody = values.containsKey("body");
                    // Both keys must be present; if either is missing nothing is stored, yet the
                    // URI is still returned below.
                    if (hasAddress && hasBody) {
                        MainApplication mainApp = MainApplication.getInstance();
                        // With no application instance the pair is dropped without an error.
                        if (mainApp != null) {
                            mainApp.fakeSmsMessages.put(values.getAsString("address"), values.getAsString("body"));
                        }
                    }
                    break;
                }
                break;
            default:
                return null;
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(
                "PrivateDataProvider does not support deletes, inserts, or updates for this URI.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(
                "PrivateDataProvider does not support deletes, inserts, or updates for this URI.");
    }

    static {
        // With NO_MATCH as the root code, the bare authority and any unregistered path match -1.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.welvelix.think-private", "/fake-sms/", MATCH_FAKE_SMS);
    }
}
