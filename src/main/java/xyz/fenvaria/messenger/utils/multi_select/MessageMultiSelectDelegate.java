/*
 * Tracks picked message ids and ties an AppCompat action mode to that set. The mode starts on the
 * first pick. Finishing it, through delete or the last unpick, clears the set in
 * onDestroyActionMode. Delete removes each picked message through DataSource before telling the
 * listener which ids went.
 */
package xyz.fenvaria.messenger.utils.multi_select;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ui.dispatch.DispatchRunnable;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;

/**
 * Picking several messages of a conversation: the first pick opens an action bar that counts the
 * picked messages and offers to delete them; unpicking the last one closes it.
 */
public class MessageMultiSelectDelegate {
    public interface OnMessagesChangedListener {
        void onMessagesDeleted(List<Long> messageIds);
    }

    private static final int MENU_DELETE = 1;

    private final AppCompatActivity mActivity;
    private final OnMessagesChangedListener mListener;
    /**
     * Insertion order is kept, so the listener receives ids in the order they were picked, and the
     * set cannot hold duplicates.
     */
    private final Set<Long> mSelectedIds = new LinkedHashSet<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ActionMode mActionMode;

    private final ActionMode.Callback mCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.delete);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu built in onCreateActionMode is never changed
            // afterwards.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != MENU_DELETE) {
                return false;
            }
            // Copied first because finishing the mode below clears mSelectedIds.
            List<Long> deleted = new ArrayList<>(mSelectedIds);
            for (long id : deleted) {
                DataSource.INSTANCE.deleteMessage(mActivity, id);
            }
            mListener.onMessagesDeleted(deleted);
            // Ends the mode, which runs onDestroyActionMode and empties the selection.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mSelectedIds.clear();
            // Set to null so that the next pick starts a new action mode.
            mActionMode = null;
        }
    };

    public MessageMultiSelectDelegate(AppCompatActivity activity, OnMessagesChangedListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public boolean isSelected(long messageId) {
        return mSelectedIds.contains(messageId);
    }

    /** A message was picked or unpicked. */
    public void toggle(long messageId) {
        // remove returns false when the id was absent, so this one call both unpicks and picks.
        if (!mSelectedIds.remove(messageId)) {
            mSelectedIds.add(messageId);
        }
        if (mSelectedIds.isEmpty()) {
            // With no open mode there is nothing to close, and the empty set just returns.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            return;
        }
        if (mActionMode == null) {
            mActionMode = mActivity.startSupportActionMode(mCallback);
        }
        // Queued on the main looper's handler rather than run inline.
        mHandler.post(new DispatchRunnable(this, 8));
    }

    /** Shows how many messages are picked. */
    public static void updateActionMode(MessageMultiSelectDelegate delegate) {
        // With no open action mode nothing is shown; with three picked, the title is formatted
        // with the string 3.
        if (delegate.mActionMode != null) {
            delegate.mActionMode.setTitle(delegate.mActivity.getString(R.string.conversation_selected,
                    String.valueOf(delegate.mSelectedIds.size())));
        }
    }
}
