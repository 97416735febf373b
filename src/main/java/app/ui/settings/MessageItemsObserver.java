/*
 * Observes the view model's list of auto-reply messages. Each emission ends the loading state,
 * replaces the adapter's data and reselects the message whose id the view model holds as chosen.
 */
package app.ui.settings;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import java.util.List;

import app.background.AutoReplyMessageAdapter;

/**
 * Puts the auto-reply messages of the current mode into the settings screen's list, marks the
 * message stored for that mode, and hides the loading spinner.
 */
public final class MessageItemsObserver implements Observer<List<AutoReplyMessageAdapter.MessageItem>> {
    public final AutoReplySettingsActivity activity;

    public MessageItemsObserver(AutoReplySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<AutoReplyMessageAdapter.MessageItem> items) {
        // The spinner is hidden first, even when the list is null, so an empty or failed load does
        // not leave the screen loading.
        activity.showLoading(false);
        RecyclerView.Adapter<?> adapter = activity.getBinding().rvAutoReplySettingsMessage.getAdapter();
        if (items != null && adapter instanceof AutoReplyMessageAdapter) {
            AutoReplyMessageAdapter messageAdapter = (AutoReplyMessageAdapter) adapter;
            messageAdapter.setNewData(items);
            messageAdapter.selectById(activity.getViewModel().getSelectedAutoReplyMessageId());
        }
    }
}
