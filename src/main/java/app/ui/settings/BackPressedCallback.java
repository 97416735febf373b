/*
 * Back handler created with an initial enabled flag. Each back press checks the list's current
 * adapter, so the choice follows the edit mode at that moment.
 */
package app.ui.settings;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import app.background.AutoReplyMessageAdapter;

/**
 * Back on the auto-reply settings screen: first leaves the message list's edit mode, else exits
 * through the exit interstitial.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final AutoReplySettingsActivity activity;

    public BackPressedCallback(AutoReplySettingsActivity activity, boolean enabled) {
        super(enabled);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        RecyclerView.Adapter<?> adapter = activity.getBinding().rvAutoReplySettingsMessage.getAdapter();
        // instanceof also rejects a null or different adapter, which then takes the exit path.
        if (adapter instanceof AutoReplyMessageAdapter && ((AutoReplyMessageAdapter) adapter).editMode) {
            // Passing true to refreshEditState is the call that leaves edit mode here. While the
            // callback is enabled, the back press is consumed on both paths.
            activity.refreshEditState(true);
        } else {
            activity.showExitInterstitialAdIfNeeded();
        }
    }
}
