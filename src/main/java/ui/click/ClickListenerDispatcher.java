/*
 * Routes many views' clicks through one View.OnClickListener class, choosing the behavior by an
 * integer code fixed at construction. Each instance holds a target and a payload whose expected
 * types depend on that code, and onClick casts them to those types, so a mismatched pair fails
 * with ClassCastException only when the view is clicked. Codes 0 and 4 through 10 forward to
 * static handlers on the owning classes. Code 1 runs the update action of an update dialog, code 2
 * clears a title bar search field, code 3 selects an auto-reply mode, and every other value goes
 * to the conversation menu handler.
 */
package ui.click;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import activity.BaseActivity;

import com.google.android.gms.tasks.Task;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.welvelix.common.appupdate.UpdateByGPController;
import com.welvelix.common.appupdate.model.LatestVersionInfo;
import com.welvelix.common.appupdate.model.UpdateMode;
import com.welvelix.common.ui.MarketHost;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.ui.activity.AutoReplySettingsActivity;

import app.core.ThinkLog;

import app.core.AppGlobals;

import app.update.AppUpdateInfoListener;
import app.update.MarketFallbackCallback;
import app.update.UpdateController;
import app.update.UpdateDialogFragment;

import app.callback.FailureCallback;

import app.ads5.CallbackDispatcher2;

import app.background.ModeAdapter;

import analytics.Analytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import xyz.fenvaria.messenger.activity.compose.ComposeSendHelper;
import xyz.fenvaria.messenger.adapter.PrivateContactAdapter;
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder;
import xyz.fenvaria.messenger.feature.bubble.adapter.BubbleTypeAdapter;
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothScanAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.gif.GifPanelPictureAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchDialogFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelContentAdapter;
import xyz.fenvaria.messenger.shared.adapter.ConversationMenuAdapter;
import xyz.fenvaria.messenger.shared.business.BluetoothController;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.databinding.DialogFragmentDigitalMediaSearchBinding;

/**
 * All three fields are final and public, so an instance's behavior never changes after
 * construction.
 */
public final class ClickListenerDispatcher implements View.OnClickListener {
    /**
     * Values 0 to 10 have dedicated cases, and any other value, negatives included, falls to the
     * default branch.
     */
    public final int clickType;
    /**
     * Roles vary by code: for codes 0 to 6 the owning object is target, for 7, 8, 10 and the
     * default the view holder is target and the adapter is payload, and code 9 passes a binding as
     * target.
     */
    public final Object target, payload;

    /**
     * Arguments come in the order target, payload, code, and nothing is checked here, so a wrong
     * pairing surfaces only at click time.
     */
    public ClickListenerDispatcher(Object target, Object payload, int clickType) {
        this.clickType = clickType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (clickType) {
            case 0:
                ImageAdContentView.b((ImageAdContentView) target, (View.OnClickListener) payload, v);
                break;
            case 1:
                UpdateDialogFragment dialogFragment = (UpdateDialogFragment) target;
                LatestVersionInfo latestVersionInfo = (LatestVersionInfo) payload;
                int i = UpdateDialogFragment.initialFlag;
                UpdateController appUpdateController = UpdateController.getInstance();
                BaseActivity activity = (BaseActivity) dialogFragment.getActivity();
                // Update work runs only when the controller reports it is initialized and the
                // fragment still has an activity, but the dismiss check after this block runs
                // either way.
                if (appUpdateController.checkInitialized() && activity != null) {
                    UpdateMode updateMode = appUpdateController.latestVersionInfo.updateMode;
                    // A non-empty openUrl is first offered to MarketHost.openMarketUrl, and a
                    // generic VIEW intent is tried only when that returns false; a null or empty
                    // URL instead opens the market page for this app's own package.
                    if (updateMode == UpdateMode.OpenUrl) {
                        if (!TextUtils.isEmpty(appUpdateController.latestVersionInfo.openUrl)) {
                            if (!MarketHost.openMarketUrl(activity, appUpdateController.latestVersionInfo.openUrl, true)) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(appUpdateController.latestVersionInfo.openUrl));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    activity.startActivity(intent);
                                } catch (final ActivityNotFoundException e) {
                                    // A URL with no handling activity is logged and swallowed, so
                                    // the click still reaches the dismiss check.
                                    ThinkLog logger = UpdateController.LOG;
                                    logger.logError("Exception when open url", e);
                                }
                            }
                        } else {
                            MarketHost.openMarket(activity, activity.getApplicationContext().getPackageName(), "self", "update", null, true);
                        }
                    } else if (updateMode == UpdateMode.InAppUpdate) {
                        // For example, foreground flag false, shouldShowUpdate true and
                        // forceUpdateEnabled true gives true, while shouldShowUpdate false gives
                        // false whatever the force flag is.
                        boolean foregroundUpdate = appUpdateController.latestVersionInfo.inAppUpdateForegroundEnabled || (appUpdateController.shouldShowUpdate() ? appUpdateController.latestVersionInfo.forceUpdateEnabled : false);
                        UpdateByGPController controller = UpdateByGPController.getInstance();
                        // One instance is shared by both the success and the failure listener
                        // below.
                        MarketFallbackCallback appUpdateInfoListener = new MarketFallbackCallback(appUpdateController, activity);
                        ThinkLog logObj = UpdateByGPController.LOG;
                        logObj.logDebugMessage("==> checkAvailableUpdate, foregroundUpdate: " + foregroundUpdate);
                        // Activity is known to be non-null here from the earlier check, so only
                        // the finishing state can abort the request.
                        if (activity.isFinishing()) {
                            logObj.logError("checkAvailableUpdate fail: activity is null or isFinishing, return.", null);
                        } else {
                            // Only a weak reference to the activity is kept, and the update
                            // manager is replaced on every click, so each click starts a fresh
                            // update-info request.
                            controller.activityRef = new WeakReference<>(activity);
                            controller.appUpdateManager = AppGlobals.createAppUpdateManager(activity);
                            Task appUpdateInfo = controller.appUpdateManager.getAppUpdateInfo();
                            // Both listeners run asynchronously, after this onClick has already
                            // returned.
                            appUpdateInfo.addOnSuccessListener(new AppUpdateInfoListener(controller, foregroundUpdate, appUpdateInfoListener));
                            appUpdateInfo.addOnFailureListener(new FailureCallback(appUpdateInfoListener, 1));
                        }
                    }
                }
                // This reads the payload's LatestVersionInfo rather than the controller's copy;
                // with forced update on, the dialog stays showing after the button is pressed.
                if (!latestVersionInfo.forceUpdateEnabled) {
                    dialogFragment.dismiss();
                    break;
                }
                break;
            case 2:
                TitleBar titleBar = (TitleBar) target;
                TitleBar.SearchViews searchViews = (TitleBar.SearchViews) payload;
                int i2 = TitleBar.initialFlag;
                // Text is cleared before the secondary listener runs, so that listener sees an
                // empty field.
                searchViews.searchEditText.setText(null);
                // With no secondary listener set, the click only clears the text.
                View.OnClickListener onClickListener = titleBar.secondaryClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                    break;
                }
                break;
            case 3:
                ModeAdapter modeAdapter = (ModeAdapter) target;
                ModeAdapter.ModeViewHolder modeViewHolder = (ModeAdapter.ModeViewHolder) payload;
                // Binding position is -1 (NO_POSITION) while the holder is unbound, and the upper
                // bound guards against an index that is stale after the modes list shrinks.
                int adapterPosition = modeViewHolder.getBindingAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < modeAdapter.modes.size()) {
                    ModeAdapter.ModeItem modeItem = modeAdapter.modes.get(adapterPosition);
                    if (modeItem != null) {
                        // The adapter's listener must be a CallbackDispatcher2 whose target is the
                        // settings activity, otherwise this cast throws.
                        AutoReplySettingsActivity aRSettingsActivity = (AutoReplySettingsActivity) ((CallbackDispatcher2) modeAdapter.listener).target;
                        int i3 = AutoReplySettingsActivity.initialFlag;
                        // Selection goes to the adapter currently attached to the activity's mode
                        // list, which need not be modeAdapter itself; if that adapter is not a
                        // ModeAdapter, nothing is saved or sent.
                        RecyclerView.Adapter<?> adapter = aRSettingsActivity.getBinding().rvAutoReplySettingsMode.getAdapter();
                        if (adapter instanceof ModeAdapter) {
                            ModeAdapter modeAdapter2 = (ModeAdapter) adapter;
                            // Settings are written and the screen refreshed only when selectMode
                            // returns true; the analytics event below is sent in both cases.
                            if (modeAdapter2.selectMode(adapterPosition)) {
                                // Picking a mode also turns auto-reply on and passes false to the
                                // temporary driving-mode status, all before the edit state is
                                // refreshed and the replies are reloaded.
                                Settings.INSTANCE.setValue(aRSettingsActivity, "auto_reply_enabled", true);
                                Settings.INSTANCE.setValue(aRSettingsActivity, "current_auto_reply_mode_type", modeItem.mode.getType(), true);
                                BluetoothController.INSTANCE.updateTempDrivingModeStatus(aRSettingsActivity, false);
                                aRSettingsActivity.refreshEditState(true);
                                aRSettingsActivity.loadAutoReplies();
                            }
                            Analytics analytics = Analytics.getInstance();
                            HashMap<String, Object> analyticsMap = new HashMap<>();
                            // The event records the mode's name resource id, an int, not the
                            // displayed text.
                            analyticsMap.put("mode", modeItem.mode.getNameResId());
                            analytics.sendEvent("CLK_ChangeAutoReplyMode", analyticsMap);
                            break;
                        }
                    }
                }
                break;
            case 4:
                // From here on each branch only casts its two objects and forwards them, with the
                // clicked view as the last argument, to a static handler.
                ComposeSendHelper.onSendClick((ComposeSendHelper) target, (List) payload, v);
                break;
            case 5:
                PrivateContactAdapter.onDeleteClick((PrivateContactAdapter) target, (ListViewHolder) payload, v);
                break;
            case 6:
                BubbleTypeAdapter.handleItemClick((BubbleTypeAdapter) target, (BubbleTypeAdapter.BubbleTypeViewHolder) payload, v);
                break;
            case 7:
                // Here the view holder comes first and the adapter second, which matches the
                // parameter order of this handler and of the ones below it.
                CarBluetoothScanAdapter.handleItemClick((CarBluetoothScanAdapter.ScanViewHolder) target, (CarBluetoothScanAdapter) payload, v);
                break;
            case 8:
                GifPanelPictureAdapter.onPictureItemClick((GifPanelPictureAdapter.PictureViewHolder) target, (GifPanelPictureAdapter) payload, v);
                break;
            case 9:
                DigitalMediaSearchDialogFragment.onClearInputClick((DialogFragmentDigitalMediaSearchBinding) target, (DigitalMediaSearchDialogFragment) payload, v);
                break;
            case 10:
                StickerPanelContentAdapter.onPictureViewHolderClick((StickerPanelContentAdapter.PictureViewHolder) target, (StickerPanelContentAdapter) payload, v);
                break;
            default:
                // Every code outside 0 to 10 ends up here, so a mistyped code throws
                // ClassCastException unless its objects happen to fit these casts.
                ConversationMenuAdapter.handleItemClick((ConversationMenuAdapter.MenuViewHolder) target, (ConversationMenuAdapter) payload, v);
                break;
        }
    }
}
