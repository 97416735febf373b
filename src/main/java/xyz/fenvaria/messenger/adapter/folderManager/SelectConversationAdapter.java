/*
 * Lists the conversations that can be added to a folder, each with a check box, and keeps its own
 * selection list apart from the conversation list. onCreateViewHolder gives each row and its box
 * one PanelActionClickListener for the holder's life. onItemClick finds the row by the holder's
 * current position, flips its membership in the selection and asks for a rebind. onBindViewHolder
 * then draws the box from that membership. The selection list is a single instance that
 * getSelectedConversationList and the listener both receive, so it keeps changing after they get
 * it.
 */
package xyz.fenvaria.messenger.adapter.folderManager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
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

import app.dialogs.PanelActionClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.view.ConversationFastScroller;

/**
 * The conversations a folder can take (AddConversationFragment), each with a check box; a tap
 * flips the row's selection and reports the whole selection to the listener.
 */
public class SelectConversationAdapter extends RecyclerView.Adapter<SelectConversationAdapter.SelectConversationItemViewHolder>
        implements ConversationFastScroller.OnBubbleTextGetter {

    public interface OnSelectConversationListener {
        void onSelectConversationUpdate(List<Conversation> selectedList);
    }

    private final Context mContext;
    private final List<Conversation> mConversationList;
    /**
     * Holds the same Conversation objects as the main list; contains and remove test membership
     * with equals.
     */
    private final List<Conversation> mSelectedConversationList = new ArrayList<>();
    private final OnSelectConversationListener mListener;

    public SelectConversationAdapter(Context context, List<Conversation> conversationList, OnSelectConversationListener listener) {
        this.mContext = context;
        // A null list becomes an empty one, so the count and lookups need no null checks.
        this.mConversationList = conversationList == null ? new ArrayList<>() : conversationList;
        this.mListener = listener;
    }

    public List<Conversation> getSelectedConversationList() {
        // The live list, not a copy: later taps change it.
        return mSelectedConversationList;
    }

    @Override
    public int getItemCount() {
        return mConversationList.size();
    }

    @NonNull
    @Override
    public SelectConversationItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_conversation_list, parent, false);
        SelectConversationItemViewHolder holder = new SelectConversationItemViewHolder(view);
        // Made once per holder rather than per bind, so the row is found from the holder's current
        // position when the tap happens.
        PanelActionClickListener clickListener = new PanelActionClickListener(holder, this, 2);
        view.setOnClickListener(clickListener);
        holder.selected.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectConversationItemViewHolder holder, int position) {
        Conversation conversation = mConversationList.get(position);
        // An empty title falls back to the phone numbers, which then also give the letter below.
        String title = TextUtils.isEmpty(conversation.getTitle()) ? conversation.getPhoneNumbers() : conversation.getTitle();
        holder.name.setText(title);
        holder.summary.setText(conversation.getSnippet());
        if (TextUtils.isEmpty(conversation.getImageUri())) {
            // The photo is cleared so a recycled row does not keep the previous contact's image
            // behind the letter.
            holder.image.setImageDrawable(null);
            // The first character of the shown text, in the device locale, so "anna" gives "A"; an
            // empty title with no numbers gives no letter.
            holder.imageLetter.setText(TextUtils.isEmpty(title) ? "" : title.substring(0, 1).toUpperCase(Locale.getDefault()));
        } else {
            // The letter is cleared so a recycled row shows only the photo.
            holder.imageLetter.setText(null);
            Glide.with(mContext).load(Uri.parse(conversation.getImageUri())).into(holder.image);
        }
        // Set on every bind, since a recycled box keeps the last row's state.
        holder.selected.setChecked(mSelectedConversationList.contains(conversation));
    }

    @Override
    public String getTextToShowInBubble(int position) {
        // Out-of-range positions give an empty bubble, and an empty title gives "#".
        if (position < 0 || position >= mConversationList.size()) {
            return "";
        }
        String title = mConversationList.get(position).getTitle();
        return TextUtils.isEmpty(title) ? "#" : title.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /**
     * The views are found once per holder; R.id.cb_select is the check box.
     */
    public static class SelectConversationItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView summary;
        public final TextView imageLetter;
        public final ImageView image;
        public final CheckBox selected;

        public SelectConversationItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            summary = itemView.findViewById(R.id.summary);
            imageLetter = itemView.findViewById(R.id.image_letter);
            image = itemView.findViewById(R.id.image);
            selected = itemView.findViewById(R.id.cb_select);
        }

        /** A row (or its check box) was tapped: flip its selection and report the selection. */
        public static void onItemClick(SelectConversationItemViewHolder holder, SelectConversationAdapter adapter, View view) {
            // Read at tap time, because the holder may since be bound to another row. NO_POSITION,
            // as while the row is being removed, ends the tap.
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Conversation conversation = adapter.mConversationList.get(position);
            // remove returns false when the row was not selected, and then it is added, so one
            // call flips the membership.
            if (!adapter.mSelectedConversationList.remove(conversation)) {
                adapter.mSelectedConversationList.add(conversation);
            }
            // Rebinding the row redraws its check box from the new membership, which also covers a
            // tap on the row outside the box.
            adapter.notifyItemChanged(position);
            if (adapter.mListener != null) {
                // The listener receives the live selection list each time.
                adapter.mListener.onSelectConversationUpdate(adapter.mSelectedConversationList);
            }
        }
    }
}
