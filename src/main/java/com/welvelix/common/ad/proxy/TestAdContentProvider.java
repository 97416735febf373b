/*
 * A ContentProvider that logs each lifecycle and data call under a debug tag and returns empty
 * results: null for query, getType and insert, and 0 rows for delete and update.
 */
package com.welvelix.common.ad.proxy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TestAdContentProvider extends ContentProvider {
    private static final String TAG = "TestAdContentProvider";

    public TestAdContentProvider() {
        log("TestAdContentProvider Constructor");
    }

    @Override
    public boolean onCreate() {
        log("onCreate");

        // Returning false tells the platform that the provider did not load successfully.
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        log("query");

        // Callers get no cursor, so they must handle null.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        log("getType");
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        log("insert");
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        log("delete");

        // No rows are touched, so the count is always 0.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        log("update");

        return 0;
    }

    /**
     * Prefixes each message with "Do ", for example "Do query".
     */
    private static void log(String text) {
        Log.d(TAG, "Do " + text);
    }
}
