/*
 * Routes a view click to one of eight handlers, picked by the integer code given at construction,
 * with two untyped objects as that handler's context. Each code expects a specific pair of types,
 * and the branch casts them at click time. Code 0 forwards a settings-row click to the owning
 * adapter's listener. Code 1 runs the number-location tip flow, which either saves a preference
 * and notifies the listener or asks for policy consent first. Codes 2 to 6 and the default branch
 * delegate to a method on the holder, dialog, adapter or initializer they were built with.
 */
package app.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.loper7.date_time_picker.DateTimePicker;

import java.util.List;

import app.dialogs.NumberLocationTipDialog;
import app.dialogs.PolicyAgreeListener;
import app.dialogs.PolicyConfirmDialog;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.message.MessageQuickEntryAdapter;
import xyz.fenvaria.messenger.dialog.ColorPickerDialog;
import xyz.fenvaria.messenger.dialog.ScheduledDialog;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerStoreAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerStoreViewHolder;
import xyz.fenvaria.messenger.fragment.message.load.ViewInitializerNonDeferred;
import xyz.fenvaria.messenger.shared.adapter.QuickMessagePopupEditAdapter;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.utils.ToastUtils;

/**
 * Routes a click to one of several handlers, chosen by {@code type}.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Codes 0 to 6 have their own branch. Any other value falls to the default branch, which
     * treats second as a QuickMessagePopupEditViewHolder.
     */
    public final int type;
    /**
     * Untyped on purpose: each branch casts first and second to its own types. A pair that does
     * not match the code therefore fails with ClassCastException only when the view is clicked,
     * not when the listener is built.
     */
    public final Object first;
    public final Object second;

    /**
     * The argument order is (first, second, type), which differs from the field declaration order.
     */
    public ClickDispatcher(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // ConversationBgSettingsAdapter.attachClickListener
                ConversationBgSettingsAdapter adapter = (ConversationBgSettingsAdapter) this.first;
                MultiViewHolder holder = (MultiViewHolder) this.second;
                // The holder's position is read when the click happens, not when the listener was
                // made, so a recycled holder reports its current row. It can be NO_POSITION (-1)
                // while the holder is being removed or an update is pending, and the range check
                // then drops the click.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < adapter.items.size()) {
                    ConversationBgSettingsAdapter.ColorSettingItem item = adapter.items.get(adapterPosition);
                    // Null entries in the adapter list are skipped rather than reported to the
                    // listener.
                    if (item != null) {
                        adapter.listener.onItemClick(item, adapterPosition);
                    }
                }
                return;
            case 1:
                NumberLocationTipDialog dialog = (NumberLocationTipDialog) this.first;
                View mainView = (View) this.second;
                // ignore repeated clicks within one second
                if (System.currentTimeMillis() - dialog.lastClickTime < 1000) {
                    return;
                }
                // The timestamp is stored before the listener check, so even with no listener a
                // click starts a new one-second window.
                dialog.lastClickTime = System.currentTimeMillis();
                NumberLocationTipDialog.NumberLocationListener listener = dialog.listener;
                if (listener != null) {
                    if (dialog.policyAgreed) {
                        // Before the request is made, show_tip_for_number_location is set to false
                        // in the private app_config preferences. apply() writes to disk
                        // asynchronously.
                        SharedPreferences preferences = mainView.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = (preferences == null) ? null : preferences.edit();
                        if (edit != null) {
                            edit.putBoolean("show_tip_for_number_location", false);
                            edit.apply();
                        }
                        // The listener field is read again and null-checked before
                        // onRequestNumberLocation is called.
                        NumberLocationTipDialog.NumberLocationListener listener2 = dialog.listener;
                        if (listener2 != null) {
                            listener2.onRequestNumberLocation();
                        }
                        // dismissAllowingStateLoss closes the dialog even after the host has saved
                        // its state, where a plain dismiss would throw IllegalStateException.
                        dialog.dismissAllowingStateLoss();
                    } else {
                        // Without policy consent, the user sees a toast and a PolicyConfirmDialog
                        // whose PolicyAgreeListener wraps this dialog. It is shown only while this
                        // dialog is still attached to an activity.
                        ToastUtils.makeToast(mainView.getContext(), dialog.getString(R.string.tip_for_agree_privacy_policy));
                        PolicyConfirmDialog policyConfirmDialog = new PolicyConfirmDialog();
                        policyConfirmDialog.listener = new PolicyAgreeListener(dialog);
                        FragmentActivity activity = dialog.getActivity();
                        if (activity != null) {
                            policyConfirmDialog.show(activity.getSupportFragmentManager(), "policyConfirmDialog");
                        }
                    }
                }
                return;
            case 2:
                ((MessageQuickEntryAdapter.MessageQuickEntryViewHolder) this.second).dispatchItemClick(view);
                return;
            case 3:
                // The raw List cast is unchecked, so ColorPickerDialog decides what the list
                // holds.
                ColorPickerDialog.handleColorClick((ColorPickerDialog) this.first, (List) this.second, view);
                return;
            case 4:
                ScheduledDialog.handleDateTimeClick((ScheduledDialog) this.first, (DateTimePicker) this.second, view);
                return;
            case 5:
                ((StickerStoreAdapter) this.first).handleItemClick((StickerStoreViewHolder) this.second);
                return;
            case 6:
                ViewInitializerNonDeferred.handleViewClick((ViewInitializerNonDeferred) this.first, (View) this.second, view);
                return;
            default:
                ((QuickMessagePopupEditAdapter.QuickMessagePopupEditViewHolder) this.second).onPopupItemClick(view);
        }
    }
}
