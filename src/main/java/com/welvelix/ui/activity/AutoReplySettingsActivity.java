/*
 * Runs the auto-reply settings screen: an enable switch, a grid of reply modes, the reply messages
 * for the current mode, a contacts-only switch and banner and interstitial ad slots. The enabled
 * state is read from Settings in onCreate, again in onResume and on car Bluetooth events.
 * updateAutoReplyStatus saves it only when the app is the default SMS app, and applyEnabledState
 * sets the visible containers and starts loadAutoReplies. Messages reach the list through the view
 * model's LiveData, and dialog confirmations write rows on a background thread before reloading or
 * patching the adapter on the main thread.
 */
package com.welvelix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.widget.x0_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.textfield.w_2;
import com.welvelix.message.common.model.AutoReplyMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.listeners.ClickDispatcher;
import app.ads5.CallbackDispatcher2;
import app.ads3.InterstitialAdHelper;
import app.account.ProRestoreChecker;
import app.background.AutoReplyMessageAdapter;
import app.background.ModeAdapter;
import app.conversation.AutoReplyViewModel;
import app.dialogs.AutoReplyMessageDialogFragment;
import app.ui.settings.AutoReplyActionListener;
import app.ui.settings.AutoReplyEnabledListener;
import app.ui.settings.BackPressedCallback;
import app.ui.settings.BannerAdCallback;
import app.ui.settings.InterstitialAdListener;
import app.ui.settings.MessageItemsObserver;
import app.ui.settings.ReplyContactListener;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import analytics.Analytics;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BaseAppActivity;
import xyz.fenvaria.messenger.api.entity.AutoReplyBody;
import xyz.fenvaria.messenger.databinding.ActivityAutoReplySettingsBinding;
import xyz.fenvaria.messenger.shared.business.BluetoothController;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.event.CarBluetoothConnectedStateChangeEvent;
import xyz.fenvaria.messenger.shared.data.model.AutoReply;
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration;
import xyz.fenvaria.messenger.shared.util.PermissionsUtils;
import xyz.fenvaria.messenger.utils.BannerAdHelper;

/**
 * Implements the dialog's AutoReplyListener so confirmed add and edit actions from the message
 * dialog come back to this activity.
 */
public class AutoReplySettingsActivity extends BaseAppActivity implements AutoReplyMessageDialogFragment.AutoReplyListener {
    public static final int initialFlag = 0;

    /**
     * Created on first use by getBinding; read it through that getter, because the field stays
     * null until the first call.
     */
    public ActivityAutoReplySettingsBinding binding = null;
    /**
     * Filled lazily by getViewModel; ViewModelProvider scopes it to this activity, so it outlives
     * configuration changes.
     */
    public AutoReplyViewModel viewModel = null;
    
    /**
     * Stays null until onCreate creates it, and the null check there keeps the banner from being
     * set up twice.
     */
    public BannerAdHelper bannerAdHelper = null;

    
    @Override
    public View getTopBar() {
        return getBinding().llAutoReplySettingTopBar;
    }

    /**
     * The boolean extra decides whether onCreate tries the entry interstitial; an intent without
     * it counts as false.
     */
    public static void start(Context context, boolean isShowEnterInterstitialAd) {
        Intent intent = new Intent(context, AutoReplySettingsActivity.class);
        intent.putExtra("is_show_enter_interstitial_ad", isShowEnterInterstitialAd);
        context.startActivity(intent);
    }

    /**
     * Both branches end in finish(): the ad branch finishes from onAdClosed, and the other branch
     * finishes at once. The exit event is reported to AdsManager before the decision, and a
     * skipped ad is reported again with the "should_not_show" extra.
     */
    public final void showExitInterstitialAdIfNeeded() {
        AdsManager adsManager = AdsManager.getInstance();

        adsManager.notifyAdEvent(AdType.Interstitial, "I_ExitAutoReply");

        if (!ProRestoreChecker.getInstance(this).isProRestoreActive() && InterstitialAdHelper.canShowAd(this, "I_ExitAutoReply")) {
            InterstitialAdHelper.showInterstitial(this, "I_ExitAutoReply", new InterstitialAdHelper.InterstitialShowCallback() {
                @Override
                public void onAdClosed(boolean active) {
                    Analytics.getInstance().sendEvent("ACT_InterstitialDone", null);
                    finish();
                }

                @Override
                public void onAdShowed() {
                    Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null);
                }
            });
        } else {
            AdsManager.getInstance().notifyAdEventWithExtra(AdType.Interstitial, "I_ExitAutoReply", "should_not_show");
            finish();
        }
    }

    /**
     * The first call inflates the layout, and later calls return the same instance, so
     * setContentView and every view lookup use one view tree.
     */
    public final ActivityAutoReplySettingsBinding getBinding() {
        if (binding == null) {
            binding = ActivityAutoReplySettingsBinding.inflate(getLayoutInflater());
        }

        return binding;
    }

    public final AutoReplyViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(AutoReplyViewModel.class);
        }

        return viewModel;
    }

    /**
     * Re-applies window insets after the parent changes the bar colour, then forces the back icon
     * and title to white whatever bgColor is.
     */
    @Override
    public void onUpdateTopBarBgColor(int bgColor) {
        super.onUpdateTopBarBgColor(bgColor);
        this.getWindowInsetHelper().apply();
        getBinding().ivAutoReplySettingsBack.setColorFilter(Color.WHITE);
        getBinding().tvAutoReplySettingsTitle.setTextColor(Color.WHITE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启用全面屏（edge-to-edge）显示
        EdgeToEdge.enable(this, SystemBarStyle.auto(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT));
        setContentView(getBinding().getRoot());
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        getBinding().ivAutoReplySettingsBack.setOnClickListener(new ClickDispatcher(this, 5));
        getBinding().swAutoReplySettingsStatus.setOnCheckedChangeListener(new AutoReplyEnabledListener(this));
        // The change listener is attached one line earlier, so this call can invoke it when the
        // stored value differs from the switch's initial state.
        getBinding().swAutoReplySettingsStatus.setChecked(Settings.INSTANCE.isAutoReplyEnabled());
        // With showHint false nothing is written to Settings, so this only reflects the stored
        // state in the UI, and it falls back to off when the app is not the default SMS app.
        updateAutoReplyStatus(Settings.INSTANCE.isAutoReplyEnabled(), false);
        // The span count equals the number of AutoReplyMode constants, so a mode item per constant
        // fits in a single row.
        getBinding().rvAutoReplySettingsMode.setLayoutManager(new GridLayoutManager(this, AutoReplyMode.values().length));
        RecyclerView.ItemAnimator itemAnimator = getBinding().rvAutoReplySettingsMode.getItemAnimator();

        // Turning off change animations stops changed items from cross-fading when the selected
        // mode or enabled flag is rebound.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // The adapter is seeded with the stored enabled flag; applyEnabledState later overwrites
        // adapter.enabled and rebinds.
        ModeAdapter modeAdapter = new ModeAdapter(getViewModel().getModeItems(), new CallbackDispatcher2(this, 9), Settings.INSTANCE.isAutoReplyEnabled());
        getBinding().rvAutoReplySettingsMode.setAdapter(modeAdapter);
        modeAdapter.updateSelectedItem(Settings.INSTANCE.getCurrentAutoReplyModeType());
        getBinding().ivAutoReplySettingsEdit.setOnClickListener(new com.google.android.material.textfield.c(this, 3));
        getBinding().tvAutoReplySettingsEdit.setOnClickListener(new w_2(this, 3));
        getBinding().rvAutoReplySettingsMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        itemAnimator = getBinding().rvAutoReplySettingsMessage.getItemAnimator();

        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        getBinding().rvAutoReplySettingsMessage.addItemDecoration(new ColorDividerItemDecoration(androidx.core.content.ContextCompat.getColor(this, R.color.selectedBackground), getResources().getDimensionPixelSize(R.dimen.dp_1), 0, getResources().getDimensionPixelSize(R.dimen.dp_16)));
        // Starts empty; the real items come from the message LiveData observed below once a query
        // finishes.
        getBinding().rvAutoReplySettingsMessage.setAdapter(new AutoReplyMessageAdapter(Collections.emptyList(), true, new AutoReplyActionListener(this)));
        getBinding().swAutoReplySettingsContact.setOnCheckedChangeListener(new ReplyContactListener(this));
        getBinding().swAutoReplySettingsContact.setChecked(Settings.INSTANCE.isOnlyReplyContactEnabled());
        getBinding().llAutoReplyAutoActiveDrivingMode.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b(this, 8));
        getViewModel().getMessageItems().observe(this, new MessageItemsObserver(this));
        getOnBackPressedDispatcher().addCallback(new BackPressedCallback(this, true));

        if (Settings.INSTANCE.isAutoReplyEnabled()) {
            loadAutoReplies();
        }

        // If the switch ended up off and the app is not the default SMS app, the request to become
        // the default SMS app is made right away.
        if (!getBinding().swAutoReplySettingsStatus.isChecked() && PermissionsUtils.INSTANCE.checkIsNotDefaultSmsApp(this)) {
            PermissionsUtils.INSTANCE.setDefaultSmsApp(this);
        }

        // Skips the banner for an activity that is already finishing or destroyed, and loads it at
        // most once per instance.
        if (!isFinishing() && !isDestroyed() && bannerAdHelper == null) {
            bannerAdHelper = BannerAdHelper.newInstance(this);
            AdsManager.getInstance().notifyAdEvent(AdType.Banner, "B_AutoReplySettingsBottom");
            bannerAdHelper.loadAndShowAd(this, "B_AutoReplySettingsBottom", getBinding().llAutoReplySettingsAdBottomContainer, getBinding().flAutoReplySettingsBottomCardContainer, false, new BannerAdCallback(this));
        }

        Intent intent = this.getIntent();

        // The entry interstitial needs the start() extra, the default SMS role, no active pro
        // restore and canShowAd. If any check fails, the event is only reported with
        // "should_not_show".
        if (intent != null && intent.getBooleanExtra("is_show_enter_interstitial_ad", false)) {
            AdsManager adsManager = AdsManager.getInstance();

            adsManager.notifyAdEvent(AdType.Interstitial, "I_EnterAutoReply");

            if (PermissionsUtils.INSTANCE.isDefaultSmsApp(this) && !ProRestoreChecker.getInstance(this).isProRestoreActive() && InterstitialAdHelper.canShowAd(this, "I_EnterAutoReply")) {
                InterstitialAdHelper.showInterstitial(this, "I_EnterAutoReply", new InterstitialAdListener(this));
            } else {
                AdsManager.getInstance().notifyAdEventWithExtra(AdType.Interstitial, "I_EnterAutoReply", "should_not_show");
            }
        }

        Analytics.getInstance().sendEvent("ACT_EnterAutoReplySettings", null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the default EventBus would keep a
        // reference to the destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled. On return, the default-SMS check decides between the
        // failure toast with its event and the success event followed by a switch resync from
        // Settings.
        if (2 == requestCode) {
            if (PermissionsUtils.INSTANCE.checkIsNotDefaultSmsApp(this)) {
                // 没设置为默认没用，启用失败
                Analytics.getInstance().sendEvent("ACT_FailToSetupMSGPlus", null);
                Toast.makeText(this, R.string.auto_reply_enable_hint, Toast.LENGTH_SHORT).show();
            } else {
                Analytics.getInstance().sendEvent("ACT_SuccessSetupMSGPlus", null);
                getBinding().swAutoReplySettingsStatus.setChecked(Settings.INSTANCE.isAutoReplyEnabled());
            }
        }
    }
    
    /**
     * ThreadMode.MAIN delivers the event on the main thread, so syncStatusFromSettings can touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateChange(CarBluetoothConnectedStateChangeEvent event) {
        syncStatusFromSettings();
    }
    /**
     * When the temporary driving flag is set, the switch is forced on and "driving" is selected in
     * the mode grid. The stored drive message is selected only when the saved current mode is also
     * "driving". Otherwise the switch just mirrors the stored enabled flag, and setChecked may
     * fire the switch's listener.
     */
    public final void syncStatusFromSettings() {
        if (Settings.INSTANCE.isTempDrivingModeEnabled()) {
            getBinding().swAutoReplySettingsStatus.setChecked(true);
            RecyclerView.Adapter adapter = getBinding().rvAutoReplySettingsMode.getAdapter();
            if (adapter instanceof ModeAdapter) {
                ModeAdapter modeAdapter = (ModeAdapter) adapter;
                modeAdapter.updateSelectedItem("driving");
            }

            if ("driving".equals(Settings.INSTANCE.getCurrentAutoReplyModeType())) {
                adapter = getBinding().rvAutoReplySettingsMessage.getAdapter();
                if (adapter instanceof AutoReplyMessageAdapter) {
                    AutoReplyMessageAdapter messageAdapter = (AutoReplyMessageAdapter) adapter;
                    messageAdapter.selectById(Settings.INSTANCE.getAutoReplyModeDriveMessageId());
                }
            }
        } else {
            getBinding().swAutoReplySettingsStatus.setChecked(Settings.INSTANCE.isAutoReplyEnabled());
        }
    }

    /**
     * Shows the loading overlay before querying replies for the saved mode type; results reach the
     * list through the LiveData observer registered in onCreate.
     */
    public final void loadAutoReplies() {
        showLoading(true);

        getViewModel().queryAllAutoRepliesByType(this, Settings.INSTANCE.getCurrentAutoReplyModeType());
    }

    /**
     * With onlyIfEditing false the edit mode always toggles; with true it toggles only when the
     * adapter is already editing, so that call can only leave edit mode. The labels, icon and
     * sections below are set from the state after the toggle. For example, toggling into edit mode
     * hides the edit icon, the "other" title and the contact container.
     */
    public final void refreshEditState(boolean onlyIfEditing) {
        RecyclerView.Adapter adapter = getBinding().rvAutoReplySettingsMessage.getAdapter();

        if (adapter instanceof AutoReplyMessageAdapter) {
            if (!onlyIfEditing || ((AutoReplyMessageAdapter) adapter).editMode) {
                AutoReplyMessageAdapter messageAdapter = (AutoReplyMessageAdapter) adapter;
                messageAdapter.toggleEditMode();
                getBinding().tvAutoReplySettingsEdit.setText(messageAdapter.editMode ? R.string.done : R.string.edit);
                getBinding().ivAutoReplySettingsEdit.setVisibility(messageAdapter.editMode ? View.GONE : View.VISIBLE);
                getBinding().tvAutoReplySettingsMessage.setText(messageAdapter.editMode ? R.string.manage_auto_reply_messages : R.string.auto_reply_message);
                getBinding().tvAutoReplySettingsOther.setVisibility(messageAdapter.editMode ? View.GONE : View.VISIBLE);
                getBinding().llAutoReplySettingsContactContainer.setVisibility(messageAdapter.editMode ? View.GONE : View.VISIBLE);

                if (messageAdapter.editMode) {
                    Analytics.getInstance().sendEvent("CLK_EditAutoReplyMessageDone", null);
                } else {
                    Analytics.getInstance().sendEvent("CLK_EditAutoReplyMessage", null);
                }
            }
        }
    }

    /**
     * The outcome depends on the default SMS role and showHint. Example: not default, enabled
     * true, showHint true: the default-SMS request is made, the switch is forced off and the
     * disabled UI shows, with Settings left unchanged. When the app is the default, only showHint
     * true saves the flag, and turning it off also clears the temporary driving flag.
     */
    public final void updateAutoReplyStatus(boolean enabled, boolean showHint) {
        if (PermissionsUtils.INSTANCE.checkIsNotDefaultSmsApp(this)) {
            if (enabled && showHint) {
                PermissionsUtils.INSTANCE.setDefaultSmsApp(this);
            }
            // Forcing the switch off can call its change listener again with false.
            getBinding().swAutoReplySettingsStatus.setChecked(false);
            applyEnabledState(false);
        } else {
            if (showHint) {
                Settings.INSTANCE.setValue(this, "auto_reply_enabled", enabled);
                if (!enabled) {
                    // 关了此功能，禁用temp标志
                    BluetoothController.INSTANCE.updateTempDrivingModeStatus(this, false);
                }
            }
            applyEnabledState(enabled);
        }
    }

    /**
     * Disabling also leaves edit mode through refreshEditState(true) so the list is not left in
     * edit layout while hidden.
     */
    public final void applyEnabledState(boolean enabled) {
        if (enabled) {
            getBinding().llAutoReplySettingsEnabledContainer.setVisibility(View.VISIBLE);
            getBinding().tvAutoReplySettingsHint.setVisibility(View.GONE);
        } else {
            Analytics.getInstance().sendEvent("ACT_DisableAutoReply", null);
            getBinding().llAutoReplySettingsEnabledContainer.setVisibility(View.GONE);
            getBinding().tvAutoReplySettingsHint.setVisibility(View.VISIBLE);
            refreshEditState(true);
        }

        RecyclerView.Adapter adapter = getBinding().rvAutoReplySettingsMode.getAdapter();

        if (adapter instanceof ModeAdapter) {
            ModeAdapter modeAdapter = (ModeAdapter) adapter;
            // The flag is set on the adapter and then every item is rebound, because one flag
            // change affects every mode item.
            modeAdapter.enabled = enabled;
            modeAdapter.notifyDataSetChanged();
            if (enabled) {
                // Falls back to "unknown" for the analytics parameter when no mode is selected
                // yet.
                String mode = modeAdapter.getSelectedMode() == null ? "unknown" : modeAdapter.getSelectedMode().mode.getType();
                Map<String, Object> params = new HashMap<>();
                params.put("mode", mode);
                Analytics.getInstance().sendEvent("ACT_ActiveAutoReply", params);
            }
        }
        // Each enable, including the one from updateAutoReplyStatus during onCreate, reloads the
        // message list for the current mode.
        if (enabled) {
            loadAutoReplies();
        }
    }

    /**
     * Showing is immediate, but turning the overlay off posts a runnable on it with a 300 ms delay
     * instead of changing its visibility directly.
     */
    public final void showLoading(boolean loading) {
        if (loading) {
            getBinding().flAutoReplySettingsLoading.setVisibility(View.VISIBLE);
        } else {
            getBinding().flAutoReplySettingsLoading.postDelayed(new x0_2(this, 10), 300L);
        }
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        super.onResume();

        // Users with an active pro restore get the bottom ad container hidden on every resume.
        if (ProRestoreChecker.getInstance(this).isProRestoreActive()) {
            getBinding().llAutoReplySettingsAdBottomContainer.setVisibility(View.GONE);
        }

        getBinding().tvAutoReplyAutoActiveModeStatus.setText(Settings.INSTANCE.isAutoActiveDrivingModeEnabled() ? R.string.on : R.string.off);
        // Resyncs the switch and mode in case Settings changed while the screen was paused.
        syncStatusFromSettings();
    }

    @Override
    public void onConfirmAddAutoReplyMessage(final String message) {
        // The insert runs on a cached background thread, and ThreadUtils delivers onSuccess on the
        // main thread.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() throws Throwable {
                if (!isFinishing() && !isDestroyed()) {
                    // An id of 0 marks a new row under the current mode type; a finishing or
                    // destroyed activity returns -1 so no write happens.
                    return DataSource.INSTANCE.insertAutoReply(AutoReplySettingsActivity.this, new AutoReply(new AutoReplyBody(0L, Settings.INSTANCE.getCurrentAutoReplyModeType(), "", message)), false);
                } else {
                    return -1L;
                }
            }

            @Override
            public void onSuccess(Long id) {
                // A positive row id reloads the whole list; null, zero or -1 shows the failure
                // toast.
                if (id != null && id > 0) {
                    loadAutoReplies();
                } else {
                    Toast.makeText(AutoReplySettingsActivity.this, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onConfirmEditAutoReplyMessage(final long id, final String message) {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() throws Throwable {
                if (!isFinishing() && !isDestroyed()) {
                    // The update keeps the given id and the current mode type, and it returns -1
                    // without writing when the activity is finishing or destroyed.
                    return DataSource.INSTANCE.updateAutoReply(AutoReplySettingsActivity.this, new AutoReply(new AutoReplyBody(id, Settings.INSTANCE.getCurrentAutoReplyModeType(), "", message)), false);
                } else {
                    return -1;
                }
            }

            @Override
            public void onSuccess(Integer result) {
                // A positive count patches the single item in the adapter in place instead of
                // reloading; zero, null or -1 shows the failure toast.
                if (result != null && result > 0) {
                    RecyclerView.Adapter adapter = getBinding().rvAutoReplySettingsMessage.getAdapter();
                    if (adapter instanceof AutoReplyMessageAdapter) {
                        AutoReplyMessageAdapter messageAdapter = (AutoReplyMessageAdapter) adapter;
                        messageAdapter.updateResponse(id, message);
                    }
                } else {
                    Toast.makeText(AutoReplySettingsActivity.this, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
