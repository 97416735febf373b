/*
 * Queries the SIM message provider once in onCreate and binds the resulting cursor to a two-line
 * list, with a text view shown when there is nothing to list. The cursor is kept in a field so
 * that onDestroy can close it; the list is not refreshed while the screen is open.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.welvelix.message.R;

/**
 * Lists the SMS stored on the SIM card (address and body).
 */
public class ManageSimMessages extends Activity {
    private static final Uri ICC_URI = Uri.parse("content://sms/icc");

    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_title_manage_sim_messages);
        ListView listView = new ListView(this);
        TextView emptyView = new TextView(this);
        emptyView.setText(R.string.no_messages_description);
        setContentView(listView);
        // The empty view sits in the same content frame as the list, and setEmptyView switches
        // between the two. The text shows both when the query returns no rows and when it failed
        // and no adapter was set.
        addContentView(emptyView, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(emptyView);

        try {
            cursor = getContentResolver().query(ICC_URI, null, null, null, null);
        } catch (RuntimeException e) {
            // No SIM provider on this device, or no permission to read it.
            cursor = null;
        }
        if (cursor != null) {
            // Columns address and body fill text1 and text2. Flag 0 registers no content observer,
            // so the rows reflect the SIM only as it was at query time.
            listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                    new String[]{"address", "body"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        }
    }

    @Override
    protected void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }
}
