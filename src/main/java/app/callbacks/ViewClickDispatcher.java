/*
 * Routes a view click to a handler chosen by kind, casting the stored target to the type that kind
 * expects. Most kinds either hand the target and the clicked view to a static handler or call a
 * single method on the target. Kind 7 finishes a rating dialog inline and then writes a flag to
 * shared preferences.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.inmobi.media.O6;
import com.inmobi.media.k2_2;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;
import com.welvelix.common.ui.MarketHost;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;
import com.vungle.ads.NativeAd;

import app.ui3.ScreenshotDialogFragment;

import androidx.fragment.app.DialogFragment;

import dialogs.ResetBubbleSettingDialogFragment;

import app.dialogs.RateAppDialogFragment;

import xyz.fenvaria.messenger.activity.AccountPickSubscriptionActivity;
import xyz.fenvaria.messenger.activity.AccountTrialActivity;
import xyz.fenvaria.messenger.activity.ImageViewerActivity;
import xyz.fenvaria.messenger.activity.main.SnoozeController;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.dialog.QuickResponseEditDialogFragment;
import xyz.fenvaria.messenger.feature.autoreply.message.AutoReplyMessageActivity;
import xyz.fenvaria.messenger.shared.databinding.ActivityAutoReplyMessageBinding;
import xyz.fenvaria.messenger.fragment.QuickResponseFragment;
import xyz.fenvaria.messenger.fragment.SearchFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * The target is cast on each click, so a type that does not match its kind only fails with
     * ClassCastException when the view is clicked.
     */
    public final Object target;
    public final int kind;

    public ViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Every other kind falls to the default and is cast to MessageListFragment. A
        // new handler needs its own case above the default.
        switch (kind) {
            case 0: O6.a((O6) target, v); break;
            case 1: k2_2.a((k2_2) target, v); break;
            case 2: ((ScreenshotDialogFragment) target).dismiss(); break;
            case 3: ((PermissionRequestAutoCloseActivity) target).finish(); break;
            case 4: ((SnoozeController) target).showSnoozeMenu(v); break;
            // Shows the reset dialog on the activity's fragment manager and passes true as its
            // second argument.
            case 5: ResetBubbleSettingDialogFragment.Companion.show(((ConversationBackgroundSettingsActivity) target).getSupportFragmentManager(), true); break;
            case 6: ((ProLicenseUpgradeActivity) target).onBackPressed(); break;
            case 7: {
                RateAppDialogFragment dialog = (RateAppDialogFragment) target;
                // The host activity is read before either dismissal because both branches need it,
                // and so does the preference write after them.
                FragmentActivity hostActivity = dialog.getHostActivity();
                // A high rating sends the user to the store page, a lower one goes to the listener
                if (dialog.selectedStar >= 4) {
                    MarketHost.openMarket(hostActivity, hostActivity.getPackageName(), null, null, null, true);
                    // The store path dismisses through dismissSafely with the host activity, and
                    // the other path uses dismissAllowingStateLoss.
                    dialog.dismissSafely(dialog.getHostActivity());
                } else {
                    RateAppDialogFragment.RateListener listener = dialog.listener;
                    // A null listener is skipped. The dialog still closes and the flag is still
                    // written.
                    if (listener != null) {
                        listener.onRatingFinished();
                    }
                    dialog.dismissAllowingStateLoss();
                }
                // Mode 0 is Context.MODE_PRIVATE. This step runs after either branch, so the flag
                // is set whatever star count was chosen.
                SharedPreferences sharedPreferences = hostActivity.getSharedPreferences("app_config", 0);
                // A null preferences object yields a null editor, and the write is then skipped.
                // apply saves asynchronously without blocking the click.
                SharedPreferences.Editor editor = sharedPreferences == null ? null : sharedPreferences.edit();
                if (editor != null) {
                    editor.putBoolean("is_rate_submit", true);
                    editor.apply();
                }
                break;
            }
            // Kind 8 accepts any DialogFragment and closes it without checking whether its state
            // is already saved.
            case 8: ((DialogFragment) target).dismissAllowingStateLoss(); break;
            case 9: NativeAd.c((NativeAd) target, v); break;
            case 10: AccountPickSubscriptionActivity.onViewClick((AccountPickSubscriptionActivity) target, v); break;
            case 11: AccountTrialActivity.onViewClick((AccountTrialActivity) target, v); break;
            case 13: ImageViewerActivity.onViewClick((ImageViewerActivity) target, v); break;
            case 16: MessageViewHolder.onViewClick((MessageViewHolder) target, v); break;
            case 17: QuickResponseEditDialogFragment.onCancelClick((QuickResponseEditDialogFragment) target, v); break;
            case 18: AutoReplyMessageActivity.onViewClick((ActivityAutoReplyMessageBinding) target, v); break;
            case 26: QuickResponseFragment.onViewClick((QuickResponseFragment) target, v); break;
            case 27: SearchFragment.onViewClick((SearchFragment) target, v); break;
            default: MessageListFragment.onViewClick((MessageListFragment) target, v); break;
        }
    }
}
