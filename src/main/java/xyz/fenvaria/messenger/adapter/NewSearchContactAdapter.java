/*
 * The selection is kept as a separate list of Contact objects. Entries are matched by id plus
 * phone number rather than by identity, so one person with two numbers counts as two entries. A
 * tap on the row or on the box calls toggle, which edits that list, redraws the row and reports
 * the whole list. setContactList copies contacts in, while setSelectedContactList adopts the
 * caller's list as it is and later toggles change it in place. Setting the search text redraws
 * every row so the marks follow it, and each position also gives the fast scroller a letter.
 */
package xyz.fenvaria.messenger.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.model.SelectType;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.view.ConversationFastScroller;

/**
 * The contacts of NewContactListFragment, each with a check box; the typed search text is marked in
 * the names and numbers. Every change of the selection is reported to the listener.
 */
public class NewSearchContactAdapter extends RecyclerView.Adapter<NewSearchContactAdapter.ContactViewHolder>
        implements ConversationFastScroller.OnBubbleTextGetter {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<Contact> selectedList);
    }

    private final Context mContext;
    private final SelectType mSelectType;
    private final OnSelectionChangedListener mListener;
    private final List<Contact> mContactList = new ArrayList<>();
    /**
     * Starts empty. It is replaced by setSelectedContactList and returned as it is by
     * getSelectedContactList, so callers share the very list that toggles change.
     */
    private List<Contact> mSelectedContactList = new ArrayList<>();
    private String mSearchText = "";

    public NewSearchContactAdapter(Context context, SelectType selectType, OnSelectionChangedListener listener) {
        this.mContext = context;
        this.mSelectType = selectType;
        this.mListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setContactList(List<Contact> contacts) {
        mContactList.clear();
        if (contacts != null) {
            mContactList.addAll(contacts);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSearchText(String searchText) {
        // Null becomes empty, which turns highlighting off.
        mSearchText = searchText == null ? "" : searchText;
        notifyDataSetChanged();
    }

    public List<Contact> getSelectedContactList() {
        return mSelectedContactList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedContactList(List<Contact> selectedContactList) {
        mSelectedContactList = selectedContactList;
        notifyDataSetChanged();
        // The listener is told even though no row was tapped, so it also hears about a selection
        // set from outside.
        mListener.onSelectionChanged(mSelectedContactList);
    }

    @Override
    public int getItemCount() {
        return mContactList.size();
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        Contact contact = mContactList.get(position);
        // A contact without a name shows its number here, and the number is then marked as well.
        String name = TextUtils.isEmpty(contact.getName()) ? contact.getPhoneNumber() : contact.getName();
        holder.name.setText(highlight(name));
        holder.summary.setText(highlight(contact.getPhoneNumber()));
        if (TextUtils.isEmpty(contact.getImageUri())) {
            holder.image.setImageDrawable(null);
            holder.imageLetter.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault()));
        } else {
            holder.imageLetter.setText(null);
            Glide.with(mContext).load(Uri.parse(contact.getImageUri())).into(holder.image);
        }
        // Clears any listener before setChecked. The selection changes through clicks calling
        // toggle, not through check-change events.
        holder.selected.setOnCheckedChangeListener(null);
        holder.selected.setChecked(isSelected(contact));
        // Both the row and the box call toggle, which reads the holder's position at tap time
        // rather than the position bound here.
        holder.itemView.setOnClickListener(v -> toggle(holder));
        holder.selected.setOnClickListener(v -> toggle(holder));
    }

    private void toggle(ContactViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Contact contact = mContactList.get(position);
        if (isSelected(contact)) {
            removeSelected(contact);
        } else {
            // Adds the displayed object itself, but later lookups still match by id and number,
            // not identity.
            mSelectedContactList.add(contact);
        }
        // The rebind redraws the box from isSelected, so its state follows the list even after the
        // box's own click has flipped it.
        notifyItemChanged(position);
        mListener.onSelectionChanged(mSelectedContactList);
    }

    private boolean isSelected(Contact contact) {
        for (Contact selected : mSelectedContactList) {
            // Both fields must agree: a contact with id 7 that was picked under one number is not
            // selected under another number with the same id.
            if (selected.getId() == contact.getId() && TextUtils.equals(selected.getPhoneNumber(), contact.getPhoneNumber())) {
                return true;
            }
        }
        return false;
    }

    private void removeSelected(Contact contact) {
        // Walks backward so that removing by index never skips the next entry. It removes every
        // matching entry, not just the first.
        for (int i = mSelectedContactList.size() - 1; i >= 0; i--) {
            Contact selected = mSelectedContactList.get(i);
            if (selected.getId() == contact.getId() && TextUtils.equals(selected.getPhoneNumber(), contact.getPhoneNumber())) {
                mSelectedContactList.remove(i);
            }
        }
    }

    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        if (mSearchText.isEmpty()) {
            return text;
        }
        int start = -1;
        // Stops once the rest of the text is shorter than the search text. A search text longer
        // than the whole text skips the loop and leaves the text unmarked.
        for (int i = 0; i + mSearchText.length() <= text.length(); i++) {
            // The match is case-insensitive. Searching "AN" in "Orange" matches at index 2, so
            // characters 2 to 4 get the colour.
            if (text.regionMatches(true, i, mSearchText, 0, mSearchText.length())) {
                start = i;
                break;
            }
        }
        if (start < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // Only the first match is marked, in the main colour from Settings.
        int color = Settings.INSTANCE.getMainColorSet().getColor();
        span.setSpan(new ForegroundColorSpan(color), start, start + mSearchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public String getTextToShowInBubble(int position) {
        // A position outside the list gives an empty bubble, and an unnamed contact shows "#".
        if (position < 0 || position >= mContactList.size()) {
            return "";
        }
        String name = mContactList.get(position).getName();
        return TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView summary;
        final TextView imageLetter;
        final ImageView image;
        final CheckBox selected;

        ContactViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            summary = itemView.findViewById(R.id.summary);
            imageLetter = itemView.findViewById(R.id.image_letter);
            image = itemView.findViewById(R.id.image);
            selected = itemView.findViewById(R.id.cb_select);
        }
    }
}
