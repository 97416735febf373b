/*
 * A click listener that holds one target and a type code. onClick casts the target according to
 * the type, so each listener must be created with the object its type expects. Types 5, 7, 8 and 9
 * act on an expert view holder, an update dialog, an activity and the background image selector;
 * any other type treats the target as an activity and finishes it.
 */
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import app.background.ConversationBgImageAdapter;
import app.chat.ui.ExpertAdapter;
import app.ui.settings.SaveBackgroundImageResultTask;
import app.ui.settings.SaveBackgroundImageTask;
import app.update.UpdateDialogFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothGuideActivity;

/**
 * Click handler shared by several screens; type selects the action on the captured target.
 */
public final class b implements View.OnClickListener {

    public final int type;
    public final Object target;

    public b(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 5: {
                // An expert card goes to its adapter's listener.
                ExpertAdapter.ExpertViewHolder holder = (ExpertAdapter.ExpertViewHolder) this.target;
                ExpertAdapter adapter = (ExpertAdapter) holder.getBindingAdapter();
                // The position is read from the binding adapter at click time rather than at bind
                // time, so a holder that was reused or moved picks the expert it currently shows.
                adapter.listener.onExpertClick(adapter.experts.get(holder.getBindingAdapterPosition()));
                break;
            }
            case 7:
                // "Skip" closes the update dialog for now.
                ((UpdateDialogFragment) this.target).dismiss();
                break;
            case 8:
                // The auto-active driving mode row leads through the car Bluetooth guide to its
                // manager screen.
                CarBluetoothGuideActivity.start((Activity) this.target);
                break;
            case 9: {
                // "Confirm": the selected image is saved as the pending background (for the
                // default topic when no single conversation is edited); the task sets the result
                // and closes the screen. Without a selected image the screen just closes.
                ConversationBgImageSelectorActivity activity = (ConversationBgImageSelectorActivity) this.target;
                // The adapter may be null or of another type. The instanceof check below handles
                // both, and either case leads to a plain finish.
                RecyclerView.Adapter adapter = activity.getBinding().rvConversationBgImageSelector.getAdapter();
                ConversationBgImageAdapter.BgImageItemImpl selected = null;
                if (adapter instanceof ConversationBgImageAdapter) {
                    ConversationBgImageAdapter bgAdapter = (ConversationBgImageAdapter) adapter;
                    // Only an index inside the item list whose item is a BgImageItemImpl counts as
                    // a selection; -1, an index past the end or a different item type leave
                    // selected null.
                    if (bgAdapter.selectedPosition >= 0 && bgAdapter.selectedPosition < bgAdapter.items.size()
                            && bgAdapter.items.get(bgAdapter.selectedPosition) instanceof ConversationBgImageAdapter.BgImageItemImpl) {
                        selected = (ConversationBgImageAdapter.BgImageItemImpl) bgAdapter.items.get(bgAdapter.selectedPosition);
                    }
                }
                if (selected == null) {
                    activity.finish();
                } else if (activity.conversationId == -1L) {
                    // Each task is stored in a field of the activity before it runs on
                    // ThreadUtils' cached thread pool, so the activity keeps a reference to the
                    // task while it runs.
                    activity.topicTask = new SaveBackgroundImageResultTask(activity, selected);
                    ThreadUtils.executeByCached(activity.topicTask);
                } else {
                    activity.integerTask = new SaveBackgroundImageTask(activity, selected);
                    ThreadUtils.executeByCached(activity.integerTask);
                }
                break;
            }
            default:
                // The back button of a screen closes it.
                ((Activity) this.target).finish();
                break;
        }
    }
}
