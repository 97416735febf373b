// Stands in for AOSP chips' BaseRecipientAdapter (not served): the drop-down of a
// RecipientEditTextView, filtering the phone contacts by the typed text (mobile numbers only when
// asked), at most preferredMaxResultCount rows, each shown in getItemLayout().
package com.android.ex.chips;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaseRecipientAdapter extends BaseAdapter implements Filterable {
    public static final int QUERY_TYPE_EMAIL = 0;
    public static final int QUERY_TYPE_PHONE = 1;

    private final Context context;
    private final int preferredMaxResultCount;
    private final int queryType;
    /** Looks up phone numbers whatever the query type. */
    public boolean d;
    private boolean showMobileOnly;
    private List<RecipientEntry> entries = new ArrayList<>();

    public BaseRecipientAdapter(int queryType, Context context) {
        this(context, 10, queryType);
    }

    public BaseRecipientAdapter(Context context, int preferredMaxResultCount, int queryType) {
        this.context = context;
        this.preferredMaxResultCount = preferredMaxResultCount;
        this.queryType = queryType;
    }

    public void setShowMobileOnly(boolean showMobileOnly) {
        this.showMobileOnly = showMobileOnly;
    }

    protected int getItemLayout() {
        // The platform's two-line list item stands in here for the chips library's own drop-down
        // item layout.
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public RecipientEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        RecipientEntry entry = entries.get(position);
        TextView name = view.findViewById(android.R.id.title);
        if (name == null) {
            name = view.findViewById(android.R.id.text1);
        }
        TextView number = view.findViewById(name != null && name.getId() == android.R.id.title ? android.R.id.text1 : android.R.id.text2);
        if (name != null) {
            name.setText(entry.getDisplayName());
        }
        if (number != null) {
            number.setText(entry.getDestination());
        }
        return view;
    }

    private List<RecipientEntry> query(CharSequence constraint) {
        List<RecipientEntry> result = new ArrayList<>();
        // With QUERY_TYPE_EMAIL and d false, this finds nothing, whereas the chips library's
        // adapter would look up email addresses; with d set, either type searches phone numbers
        // only.
        if (constraint == null || constraint.length() == 0 || (queryType != QUERY_TYPE_PHONE && !d)) {
            return result;
        }
        Uri uri = Phone.CONTENT_FILTER_URI.buildUpon().appendPath(constraint.toString()).build();
        String selection = showMobileOnly ? Phone.TYPE + "=?" : null;
        String[] args = showMobileOnly ? new String[]{String.valueOf(Phone.TYPE_MOBILE)} : null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI}, selection, args, null)) {
            while (cursor != null && cursor.moveToNext() && result.size() < preferredMaxResultCount) {
                String photo = cursor.getString(2);
                result.add(new RecipientEntry(cursor.getString(0), cursor.getString(1), photo == null ? null : Uri.parse(photo)));
            }
        } catch (SecurityException e) {
            // without the contacts permission there is nothing to suggest
        }
        return result;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<RecipientEntry> found = query(constraint);
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                entries = results.values == null ? new ArrayList<>() : (List<RecipientEntry>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Only the number goes into the field here; the library writes "Name <address>"
                // when a display name is set and differs from the destination.
                return ((RecipientEntry) resultValue).getDestination();
            }
        };
    }
}
