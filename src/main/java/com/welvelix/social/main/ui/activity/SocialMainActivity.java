/*
 * Runs the social main screen: a list of the user's added apps with launch counts, a footer with
 * feature toggles and suggested online apps, and a title bar with game, analysis and add buttons.
 * onCreate builds the title bar, the header and footer views and both adapters, registers for
 * EventBus events, counts the launch, and starts remote-config and daily-report work. The bound
 * presenter loads data and hands it back through showLoading, showMainItems and showFooterApps.
 * onStart waits 200 ms and then tries an app-enter or back-from-app interstitial, falling back to
 * the rate dialog, and reloads installed apps each time. Flags, counters and timestamps shared by
 * the activity, its nested dialogs and the exit and rate logic are kept by key in the "main"
 * SharedPreferences file.
 */
package com.welvelix.social.main.ui.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.ThinkToggleButton;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;
import com.welvelix.social.h5game.ui.activity.H5GamesActivity;
import com.welvelix.social.main.service.ChatMaskService;
import com.welvelix.social.main.service.FloatWindowStateService;
import com.welvelix.social.main.ui.presenter.MainPresenter;
import com.welvelix.social.main.view.WrapRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.usage.AppLaunchAdapter;
import app.usage.FooterAdapter;
import adapter.HeaderFooterAdapter;
import app.ads2.AdsInterstitialHelper;
import app.util.AppUtils;
import app.FeatureFlags;
import app.core.AppGlobals;
import app.core.ThinkLog;
import app.ui4.BaseThemedActivity;
import contract.MainContract;
import contract.MainView;
import app.social.AppUsageController;
import app.social.OnlineAppController;
import app.social.SocialDataController;
import app.social.SocialSessionController;
import appdb.AppConfigDao;
import appdb.AppShowDao;
import database.DatabaseHolder;
import datareport.DRController;
import datareport.DailyReportTask;
import permission.AppInfoHelper;
import permission.PermissionChecker;
import listener.AppAnalysisButtonListener;
import listener.AppEnterAdCallback;
import listener.BackArrowListener;
import app.social.ui.SocialFooterListener;
import listener.GameButtonListener;
import app.social.ui.NotificationToggleListener;
import app.social.ui.SocialMainAddAppListener;
import app.social.ui.SocialMainMoreListener;
import model.AppInfo;
import model.ChatMaskStateEvent;
import model.NotificationStateEvent;
import model.OnlineApp;
import model.PackageChangeEvent;
import lifecycle.PresenterBinding;
import app.presenter2.PresenterActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import permission3.PermissionCheck;
import permission2.PermissionState;
import app.ratedialog.RateDialog;
import config.ConfigKey;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigBase;
import app.remoteconfig.RemoteConfigManager;
import analytics.Analytics;

/**
 * Binds MainPresenter as this activity's presenter. Calls such as loadApps, refreshIfNeeded and
 * resetStats reach it through getPresenter() typed as MainContract, and results come back through
 * the MainView methods implemented here.
 */
@PresenterBinding(MainPresenter.class)
public class SocialMainActivity extends BaseThemedActivity<MainContract> implements MainView, View.OnClickListener {
    /**
     * Shared logger, also used by the nested dialog fragments, which log removal failures through
     * it.
     */
    public static final ThinkLog log = new ThinkLog("SocialMainActivity");

    /**
     * Asks before removing one app entry from the main list. On OK it deletes the package from the
     * app_show table, writes entrance_type 0 to its app_config row, and drops it from the
     * adapter's list.
     */
    public static class RemoveAppDialogFragment extends ThinkDialogFragment {
        /**
         * Static, so it must be set to the clicked adapter position before the dialog is shown,
         * and one value is shared by every instance. It counts the header rows, which is why
         * onClick subtracts the header count.
         */
        public static int selectedPosition;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = getContext();
            Builder builder = new Builder(context);
            builder.title = getString(R.string.dialog_title_remove_app);
            builder.message = getString(R.string.dialog_msg_remove_app);
            builder.negativeText = getString(R.string.cancel);
            builder.negativeListener = null;
            String okText = getString(R.string.ok);
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SocialMainActivity activity = (SocialMainActivity) getActivity();
                    if (activity != null) {
                        // Turns the wrapped adapter position into an index in mainAdapter. With
                        // one header view and selectedPosition 3, the item read is index 2.
                        AppInfo selectedItem = activity.mainAdapter.getItem(selectedPosition - activity.contentRecyclerView.getHeaderViewCount());
                        List<AppInfo> appList = activity.mainAdapter.items;
                        // Keeps the database delete result so that success below needs both the
                        // row delete and the in-memory removal.
                        boolean dbRemoveResult = activity.appManager.deletePackage(selectedItem.packageName);
                        String packageName = selectedItem.packageName;
                        AppConfigDao configDao = activity.databaseHolder;
                        ContentValues values = new ContentValues();
                        // The app_config row is updated whether or not the app_show delete
                        // succeeded, matched on the package name as a bound argument.
                        values.put("entrance_type", Integer.valueOf(0));
                        ((DatabaseHolder) configDao.helper).getWritableDatabase()
                                .update("app_config", values, "package_name=?", new String[]{packageName});
                        // remove works on the adapter's own list instance. On success the list is
                        // reassigned and refreshUsageCount recomputes the total launch count and
                        // redraws; otherwise only an error is logged and the list may already be
                        // changed.
                        if (appList.remove(selectedItem) && dbRemoveResult) {
                            activity.mainAdapter.items = appList;
                            activity.refreshUsageCount();
                        } else {
                            log.logError("app entrance remove failed!", null);
                        }
                    }
                    // Logged on every OK press, even when the host activity is gone.
                    Analytics.getInstance().logEvent("remove_sure", null);
                }
            };
            builder.positiveText = okText;
            builder.positiveListener = positiveListener;
            builder.hasPositiveButton = true;
            return builder.create();
        }
    }

    /**
     * Confirms clearing the collected statistics; OK hands the reset to the presenter, and cancel
     * only closes the dialog.
     */
    public static class ClearDataDialogFragment extends ThinkDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = getContext();
            Builder builder = new Builder(context);
            builder.title = getString(R.string.text_clear_data);
            builder.message = getString(R.string.msg_clear_data);
            builder.negativeText = getString(R.string.cancel);
            builder.negativeListener = null;
            String okText = getString(R.string.ok);
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SocialMainActivity activity = (SocialMainActivity) getActivity();
                    if (activity != null) {
                        ((MainContract) activity.getPresenter()).resetStats();
                        Analytics.getInstance().logEvent("clear_date_sure", null);
                    }
                }
            };
            builder.positiveText = okText;
            builder.positiveListener = positiveListener;
            builder.hasPositiveButton = true;
            return builder.create();
        }
    }

    /**
     * Explains that the chat mask needs a permission and, on grant, starts the request flow for
     * the pending permission check of type 1. Both buttons log which choice was made.
     */
    public static class ChatMaskPermissionDialogFragment extends ThinkDialogFragment.HostedDialogFragment<SocialMainActivity> {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.setTitle(R.string.enable_chat_mask);
            builder.message = getString(R.string.msg_enable_chat_mask);
            builder.setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SocialMainActivity activity = (SocialMainActivity) getActivity();
                    // Does nothing when the activity is finishing or
                    // PermissionChecker.isPermissionGrantedA already reports true, so a granted
                    // permission is never requested again.
                    if (activity != null && !activity.isFinishing() && !PermissionChecker.isPermissionGrantedA(activity)) {
                        // FloatWindowStateService is started before the permission request is
                        // launched.
                        activity.startService(new Intent(activity, FloatWindowStateService.class));
                        // Fills the static pending list once from PermissionState; later presses
                        // reuse the same collection.
                        if (PermissionChecker.pendingChecks == null) {
                            PermissionChecker.pendingChecks = PermissionState.getInstance().permissionTypes;
                        }
                        Collection<PermissionCheck> checks = PermissionChecker.pendingChecks;
                        PermissionCheck pendingCheckToHandle = null;
                        if (checks != null && !checks.isEmpty()) {
                            Iterator<PermissionCheck> iterator = PermissionChecker.pendingChecks.iterator();
                            while (true) {
                                if (iterator.hasNext()) {
                                    PermissionCheck possibleCheck = iterator.next();
                                    // Takes the first check whose type is 1 and stops scanning. If
                                    // none matches, or the list is empty or null, no request is
                                    // made.
                                    if (possibleCheck.getType() == 1) {
                                        pendingCheckToHandle = possibleCheck;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (pendingCheckToHandle != null) {
                            pendingCheckToHandle.requestPermission(activity);
                        }
                    }
                    // Logged whenever grant is pressed, including when the guard above skipped the
                    // request.
                    Analytics.getInstance().logEvent("chat_mask_go_grant", null);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Analytics.getInstance().logEvent("chat_mask_no_grant", null);
                }
            });
            return builder.create();
        }
    }

    /**
     * Exit dialog with a custom layout whose look depends on the reminder type in its arguments.
     * The try-now button dismisses it and opens the usage report or the games screen, and the exit
     * button ends the activity.
     */
    public static class ExitReminderDialogFragment extends ThinkDialogFragment.HostedDialogFragment<SocialMainActivity> {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getContext();
            View view = View.inflate(context, R.layout.dialog_exit_reminder, null);
            LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.ll_ad_container);

            // 4: remind the user to view the usage report, 5: remind the user to play games,
            // anything else: plain exit confirmation.
            final int reminderType = getArguments().getInt("exit_reminder_type");
            String cancelButtonText = getString(R.string.cancel);
            // Defaults describe the plain exit confirmation; types 4 and 5 overwrite icon, title,
            // message and button text.
            int imageType = R.mipmap.ic_launcher;
            String warning = getString(R.string.dialog_title_app_exit_confirm);
            String warningDetails = getString(R.string.dialog_msg_app_exit_confirm);
            String tryNow = getString(R.string.btn_later);
            if (reminderType == EXIT_REMINDER_TYPE_USAGE) {
                Analytics.getInstance().logEvent("show_exit_usage", null);
                imageType = R.drawable.img_vector_exit_dialog_usage_report;
                warning = getString(R.string.dialog_title_app_exit_reminder_usage);
                warningDetails = getString(R.string.dialog_msg_app_exit_reminder_usage);
                tryNow = getString(R.string.btn_view_now);
            } else if (reminderType == EXIT_REMINDER_TYPE_GAME) {
                Analytics.getInstance().logEvent("show_exit_game", null);
                imageType = R.drawable.ic_vector_color_games;
                warning = getString(R.string.dialog_title_app_exit_reminder_games);
                warningDetails = getString(R.string.dialog_msg_app_exit_reminder_games);
                tryNow = getString(R.string.btn_play_now);
            } else {
                Analytics.getInstance().logEvent("show_exit_normal", null);
            }
            // Clears the should-show-exit-reminder flag as soon as the dialog is built; only the
            // exit button sets it back to true.
            AppUtils.saveShouldShowExitReminder(getActivity(), false);

            Context activityContext = getActivity();
            long currentTimeMillis = System.currentTimeMillis();
            // Records when any exit reminder was last shown, under last_time_show_exit_reminder,
            // separate from the per-type times onBackPressed keeps.
            SharedPreferences sharedPreferencesMain = activityContext.getSharedPreferences("main", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = (sharedPreferencesMain == null ? null : sharedPreferencesMain.edit());
            if (editor != null) {
                editor.putLong("last_time_show_exit_reminder", currentTimeMillis);
                editor.apply();
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            imageView.setImageResource(imageType);

            TextView cancelBtn = (TextView) view.findViewById(R.id.btn_exit);
            TextView tryNowBtn = (TextView) view.findViewById(R.id.btn_try_now);
            TextView warningTitle = (TextView) view.findViewById(R.id.tv_warning);
            TextView warningDetail = (TextView) view.findViewById(R.id.tv_warning_details);
            warningTitle.setText(warning);
            warningDetail.setText(warningDetails);
            tryNowBtn.setText(tryNow);

            tryNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first. For the plain confirmation the button then
                    // does nothing else, so it acts as "later" and the user stays in the app.
                    dismissSafely(getActivity());
                    SocialMainActivity mainAct = getHostActivity();
                    if (reminderType == EXIT_REMINDER_TYPE_USAGE) {
                        Analytics.getInstance().logEvent("click_exit_reminder_usage_report_exit", null);
                        Analytics.getInstance().logEvent("CLK_CheckSocialAnalysis", null);
                        // Opens the usage report directly and logs the same analysis event that
                        // openAppAnalysis logs.
                        mainAct.startActivity(new Intent(mainAct, AppAnalysisActivity.class));
                    } else if (reminderType == EXIT_REMINDER_TYPE_GAME) {
                        Analytics.getInstance().logEvent("click_exit_reminder_usage_h5_game_exit", null);
                        mainAct.openH5Games();
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit path: dismiss, restore the should-show-exit-reminder flag to true, then
                    // finish the host activity.
                    dismissSafely(getActivity());
                    SocialMainActivity mainAct = getHostActivity();
                    AppUtils.saveShouldShowExitReminder(mainAct, true);
                    mainAct.finish();
                }
            });

            return view;
        }

        /**
         * The type travels in the arguments bundle, so a fragment recreated by the system rebuilds
         * the same variant; 4 and 5 pick the usage and game reminders, and any other value, such
         * as 6 from onBackPressed, gives the plain confirmation.
         */
        public static ExitReminderDialogFragment newInstance(int reminderType) {
            ExitReminderDialogFragment fragment = new ExitReminderDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("exit_reminder_type", reminderType);
            fragment.setCancelable(true);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Reminder types read by ExitReminderDialogFragment and passed by onBackPressed.
     */
    private static final int EXIT_REMINDER_TYPE_USAGE = 4;
    private static final int EXIT_REMINDER_TYPE_GAME = 5;

    /**
     * Set to this activity in onCreate and used as the Context for intents, preferences and the
     * main adapter.
     */
    public Context context;

    /**
     * Adapter for the added apps; RemoveAppDialogFragment reads and replaces its items, and
     * refreshUsageCount sets its maxLaunchCount.
     */
    public AppLaunchAdapter mainAdapter;
    /**
     * Adapter for the four-column grid of online apps in the footer; showFooterApps swaps its
     * items.
     */
    public FooterAdapter footerAdapter;
    /**
     * Set once a usage or game reminder has been shown from onBackPressed, so later back presses
     * in this activity go straight to the plain confirmation.
     */
    public boolean exitReminderShown = false;

    /**
     * DAO for the app_show table; its helper is cast to DatabaseHolder for raw reads and deletes.
     */
    public AppShowDao appManager;
    /**
     * DAO for the app_config table, updated when an app entry is removed.
     */
    public AppConfigDao databaseHolder;
    /**
     * Main list that holds the header and footer views around mainAdapter's rows.
     */
    public WrapRecyclerView contentRecyclerView;
    public DrawerLayout drawerLayout;
    /**
     * Header children that showLoading switches between a loading row, an empty row and a
     * placeholder.
     */
    public View headerPlaceholder;
    public View headerLoadingView;
    public View headerEmptyView;
    /**
     * Title-bar entries kept so their highlight dot can be cleared later, as openAppAnalysis does.
     */
    public TitleBar.TitleButtonInfo appAnalysisItem;
    public ThinkToggleButton notificationToggleButton;
    public TitleBar.TitleButtonInfo gameItem;

    /**
     * When true at onStart, the back-from-app interstitial path runs once and the flag is cleared.
     */
    public boolean backFromApp;

    /**
     * True from onCreate until the first onStart, so only the first start of this instance takes
     * the app-enter ad path.
     */
    public boolean startPending;
    public TitleBar titleBar;
    public RelativeLayout appAnalysisContainer;
    public RelativeLayout chatMaskContainer;
    public ThinkToggleButton chatMaskToggleButton;
    public NavigationView navigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is applied after super.onCreate and before setContentView so the inflated layout
        // uses it.
        setupTheme();

        setContentView(R.layout.activity_social_main);
        this.context = this;
        appManager = new AppShowDao(this);
        databaseHolder = new AppConfigDao(this);
        // Registration is guarded because EventBus rejects a second register of the same
        // subscriber; onDestroy unregisters.
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Counts launches only on a fresh create, not on recreation after a configuration change.
        // A stored count of 4 becomes 5.
        if (savedInstanceState == null) {
            int launchTimes = AppUtils.getLaunchTimes(this) + 1;
            SharedPreferences launchPreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
            SharedPreferences.Editor launchEditor = (launchPreferences == null ? null : launchPreferences.edit());
            if (launchEditor != null) {
                launchEditor.putInt("launch_times", launchTimes);
                launchEditor.apply();
            }
        }
        startPending = true;

        TitleBar.LeftButtonInfo leftButtonInfo = new TitleBar.LeftButtonInfo(
                new TitleBar.IconResHolder(R.drawable.th_ic_vector_arrow_back),
                new BackArrowListener(this));
        ArrayList<TitleBar.TitleButtonInfo> viewButtons = new ArrayList<>();

        SharedPreferences gamePreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
        // A missing key, or missing preferences, means the game button is highlighted, so new
        // users see the games dot.
        boolean shouldHighlightGame = gamePreferences == null || gamePreferences.getBoolean("is_h5_game_light", true);
        if (FeatureFlags.isH5GameEnabled()) {
            TitleBar.TitleButtonInfo gameItem = new TitleBar.TitleButtonInfo(new TitleBar.IconResHolder(R.drawable.ic_vector_title_game), new TitleBar.NameResHolder(R.string.games),
                    new GameButtonListener(this));
            this.gameItem = gameItem;
            gameItem.highlight = shouldHighlightGame;
            viewButtons.add(gameItem);
        }

        SharedPreferences analysisPreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
        // The analysis dot shows only when the game dot does not. With is_h5_game_light still true
        // the analysis dot stays off even if is_app_analysis_light is true.
        boolean shouldHighlightAppAnalysis = (analysisPreferences == null || analysisPreferences.getBoolean("is_app_analysis_light", true)) && !shouldHighlightGame;
        TitleBar.TitleButtonInfo appAnalysisItem = new TitleBar.TitleButtonInfo(new TitleBar.IconResHolder(R.drawable.ic_vector_analysis),
                new TitleBar.NameResHolder(R.string.app_analysis),
                new AppAnalysisButtonListener(this));
        this.appAnalysisItem = appAnalysisItem;
        appAnalysisItem.highlight = shouldHighlightAppAnalysis;
        viewButtons.add(appAnalysisItem);

        // The add button is always present, so the bar has two or three buttons depending on the
        // game flag.
        TitleBar.TitleButtonInfo addItem = new TitleBar.TitleButtonInfo(new TitleBar.IconResHolder(R.drawable.ic_vector_social_add), new TitleBar.NameResHolder(R.string.add),
                new SocialMainAddAppListener(this));
        viewButtons.add(addItem);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.titleBar = titleBar;
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitleRes(TitleBar.TitleMode.View, R.string.social);
        titleBar.leftButtonInfo = leftButtonInfo;
        titleBar.viewButtons = viewButtons;
        // Allows up to three visible buttons with no overflow menu, which fits game, analysis and
        // add side by side.
        configure.setMaxButtonCount(TitleBar.TitleMode.View, 3);
        configure.setOverflowEnabled(TitleBar.TitleMode.View, false);
        configure.build();

        contentRecyclerView = (WrapRecyclerView) findViewById(R.id.rlv_content);
        // Header row above the app list holding the loading, empty and placeholder views plus an
        // add shortcut that opens AppAddActivity.
        View header = getLayoutInflater().inflate(R.layout.view_header_details, null);
        headerPlaceholder = header.findViewById(R.id.fl_header_details_placeholder);
        headerLoadingView = header.findViewById(R.id.ll_header_details_loading);
        headerEmptyView = header.findViewById(R.id.ll_header_details_empty);
        header.findViewById(R.id.ll_header_details_add).setOnClickListener(v -> startActivity(new Intent(this, AppAddActivity.class)));
        contentRecyclerView.headerViews.add(header);
        // If the list already has a plain adapter, it is wrapped in a HeaderFooterAdapter so the
        // newly added header is drawn; an existing wrapper or a null adapter is left as is.
        RecyclerView.Adapter headerWrappedAdapter = contentRecyclerView.wrapAdapter;
        if (headerWrappedAdapter != null && !(headerWrappedAdapter instanceof HeaderFooterAdapter)) {
            contentRecyclerView.wrapAdapter = new HeaderFooterAdapter(contentRecyclerView.headerViews, contentRecyclerView.footerViews, headerWrappedAdapter);
        }

        View footer = getLayoutInflater().inflate(R.layout.view_footer_details, null);

        // Chat mask container.
        RelativeLayout chatMaskContainer = (RelativeLayout) footer.findViewById(R.id.chat_mask_container);
        this.chatMaskContainer = chatMaskContainer;
        chatMaskToggleButton = (ThinkToggleButton) footer.findViewById(R.id.chat_mask_enable_button);
        // The toggle starts from SocialSessionController's enabled flag; later changes arrive
        // through onChatMaskStateChange.
        boolean isChatServiceRunning = SocialSessionController.getInstance().enabled;
        if (isChatServiceRunning) {
            chatMaskToggleButton.turnOn(false);
        } else {
            chatMaskToggleButton.turnOff(false);
        }

        // App analysis.
        RelativeLayout analysisContainer = (RelativeLayout) footer.findViewById(R.id.app_analysis_container);
        appAnalysisContainer = analysisContainer;

        // Both containers route to this activity's onClick, which picks the action by view id.
        chatMaskContainer.setOnClickListener(this);
        analysisContainer.setOnClickListener(this);

        // Show more apps.
        RelativeLayout moreContainer = (RelativeLayout) footer.findViewById(R.id.rl_see_more);
        moreContainer.setOnClickListener(new SocialMainMoreListener(this));

        // Footer recycler view.
        RecyclerView footerRecyclerView = (RecyclerView) footer.findViewById(R.id.rlv_footer_app);
        // The footer grid starts with whatever online apps OnlineAppController already holds;
        // showFooterApps replaces them when the presenter delivers a list.
        ArrayList<OnlineApp> appList = OnlineAppController.getInstance().appList;
        footerAdapter = new FooterAdapter(this, appList);
        footerAdapter.listener = new SocialFooterListener(this);
        footerRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        footerRecyclerView.setAdapter(footerAdapter);
        contentRecyclerView.footerViews.add(footer);
        RecyclerView.Adapter footerWrappedAdapter = contentRecyclerView.wrapAdapter;
        // Same wrapping as for the header, now that the footer is registered as well.
        if (footerWrappedAdapter != null && !(footerWrappedAdapter instanceof HeaderFooterAdapter)) {
            contentRecyclerView.wrapAdapter = new HeaderFooterAdapter(contentRecyclerView.headerViews, contentRecyclerView.footerViews, footerWrappedAdapter);
        }

        // Content recycler view.
        mainAdapter = new AppLaunchAdapter(context);
        // Hands row clicks in the app list to adapterListener.
        mainAdapter.onAppClickListener = adapterListener;
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentRecyclerView.setAdapter(mainAdapter);

        // Ad view container.
        FrameLayout adsTopContainer = (FrameLayout) footer.findViewById(R.id.ads_main_page_footer_top_card_container);
        FrameLayout adsBottomContainer = (FrameLayout) footer.findViewById(R.id.ads_main_page_footer_bottom_card_container);

        // Function buttons' container.
        View funcButtonContainer = footer.findViewById(R.id.ll_func_group);
        // The function row (chat mask and analysis) is shown unless is_chat_mask_supported has
        // been stored as false.
        SharedPreferences chatMaskPreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
        if (chatMaskPreferences == null || chatMaskPreferences.getBoolean("is_chat_mask_supported", true)) {
            funcButtonContainer.setVisibility(View.VISIBLE);
        } else {
            funcButtonContainer.setVisibility(View.GONE);
        }

        navigationView = (NavigationView) findViewById(R.id.nav);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer cannot be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigationView = (NavigationView) findViewById(R.id.nav);
        // The first navigation header holds the notification toggle, whose state
        // onNotificationStateChange keeps in sync.
        View headerLayout = navigationView.getHeaderView(0);
        notificationToggleButton = (ThinkToggleButton) headerLayout.findViewById(R.id.notification_enable_button);

        notificationToggleButton.setOnClickListener(new NotificationToggleListener(this));

        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));

        // Remote-config refresh is only attempted once the ads manager reports it is initialized;
        // either way an event records whether config was ready on this screen.
        if (!com.velvotra.core.AdsManager.getInstance().initialized) {
            log.logDebugMessage("AdController is not inited.");
            Analytics.getInstance().logEvent("rconfig_not_ready_on_main", null);
        } else {
            Analytics.getInstance().logEvent("rconfig_ready_on_main", null);

            // [start]Refresh remote config from server every one minute.
            if (SocialDataController.instance == null) {
                synchronized (SocialDataController.class) {
                    if (SocialDataController.instance == null) {
                        SocialDataController.instance = new SocialDataController(this);
                    }
                }
            }
            SocialDataController socialDataController = SocialDataController.instance;
            if (RemoteConfigManager.getInstance().ready) {
                long refreshTime = System.currentTimeMillis();
                SharedPreferences refreshPreferences = socialDataController.context.getSharedPreferences("main", Context.MODE_PRIVATE);
                long lastRefreshTime = refreshPreferences == null ? 0L : refreshPreferences.getLong("last_remote_config_refresh_time", 0L);
                // Runs at most once a minute, or when the clock is earlier than the saved time.
                // Last refresh at 10:00:00 and now 10:00:45 gives 45000 ms, below 60000, so it is
                // skipped.
                if (refreshTime <= lastRefreshTime || refreshTime - lastRefreshTime >= 60000L) {
                    RemoteConfigBase remoteConfig = RemoteConfigManager.getInstance();
                    if (!remoteConfig.ready) {
                        RemoteConfigBase.LOG.logError("Not ready. Skip refreshFromServer", null);
                    } else {
                        // Clears the config client's cache; the time below is saved even when the
                        // readiness re-check fails.
                        remoteConfig.configClient.clearCache();
                    }
                    SharedPreferences savePreferences = socialDataController.context.getSharedPreferences("main", Context.MODE_PRIVATE);
                    SharedPreferences.Editor refreshEditor = (savePreferences == null ? null : savePreferences.edit());
                    if (refreshEditor != null) {
                        refreshEditor.putLong("last_remote_config_refresh_time", refreshTime);
                        refreshEditor.apply();
                    }
                }
            }
            // [end]
        }

        // [start]DataReport.
        if (DRController.instance == null) {
            // Same double-checked pattern for the DRController singleton.
            synchronized (DRController.class) {
                if (DRController.instance == null) {
                    DRController.instance = new DRController();
                }
            }
        }
        DRController dataReportController = DRController.instance;
        long currentTime = System.currentTimeMillis();
        ConfigResult drConfig = RemoteConfigManager.getInstance().getObject("com_DailyReport", null);
        // The delay after install comes from the com_DailyReport object, defaulting to 86400000
        // ms, which is 24 hours.
        long skipTimeSinceInstall = drConfig != null ? drConfig.getLong("DelayTimeSinceFreshInstall", 86400000L) : 86400000L;
        // Within the delay only a debug line is logged; otherwise DailyReportTask runs on a new
        // background thread so the report work stays off the main thread.
        if (currentTime > 0L && currentTime - 0L < skipTimeSinceInstall) {
            DRController.LOG.logDebugMessage("Within skipTimeSinceInstall, no need to do DR");
        } else {
            new Thread(new DailyReportTask(dataReportController, this, currentTime)).start();
        }
        // [end]
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate so no events are delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent whose form_where extra names FloatWindowStateService re-runs toggleChatMask,
        // which checks the permission again.
        if ("FloatWindowStateService".equals(intent.getStringExtra("form_where"))) {
            toggleChatMask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshIfNeeded is asked for only while AppUtils reports notifications as off.
        if (!AppUtils.isNotificationTurnedOn(this)) {
            getPresenter().refreshIfNeeded();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The first start after onCreate or a return flagged by backFromApp selects the ad path;
        // any other start goes straight to the rate check.
        boolean shouldShowBackFromApp = false;
        if (startPending) {
            startPending = false;
            shouldShowBackFromApp = true;
        }
        if (backFromApp) {
            Analytics.getInstance().logEvent("back_to_app_from_app", null);
            shouldShowBackFromApp = true;
        }

        if (shouldShowBackFromApp) {
            // backFromApp wins when both are set, and is cleared here so the back-from-app ad runs
            // once per return.
            if (backFromApp) {
                backFromApp = false;
                // Both ad paths post to a Handler made in onStart, so they run on the main thread
                // 200 ms later.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped if the activity stopped during the delay, so no dialog or ad is
                        // shown over a hidden activity.
                        if (isStopped()) {
                            return;
                        }
                        SocialMainActivity activity = SocialMainActivity.this;
                        log.logDebugMessage("==> showBackFromSnsAd");

                        ConfigKey configKey = new ConfigKey("om", new String[]{"ShowLoadingBeforeInterAds"}, AppInfoHelper.getChannel(AppGlobals.application));
                        RemoteConfigBase remoteConfig = RemoteConfigManager.getInstance();
                        boolean isAppAdShowing = true;
                        // ShowLoadingBeforeInterAds defaults to true, so without a remote value
                        // the loading dialog comes first.
                        if (remoteConfig.getBoolean(configKey, true)) {
                            if (AdsInterstitialHelper.canShowInterstitial(activity, "I_BackFromSnsApp")) {
                                Context applicationContext = activity.getApplicationContext();
                                ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
                                parameter.title = applicationContext.getString(R.string.loading_sponsor_content);
                                parameter.taskId = "loading_sponsor_content";
                                ProgressDialogFragment fragment = new ProgressDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("parameter", parameter);
                                fragment.setArguments(bundle);
                                fragment.listener = null;
                                // The loading dialog is shown under a fixed tag; one second later
                                // it is dismissed and the interstitial shown. In this branch the
                                // rate dialog is not offered, since isAppAdShowing stays true.
                                fragment.showSafely(activity, "loading_sponsor_content");
                                // Show the ad once the loading dialog has been visible for a moment.
                                new Handler().postDelayed(() -> {
                                    fragment.dismissSafely(activity);
                                    activity.showBackFromSnsAd();
                                }, 1000L);
                            } else {
                                // No interstitial available, so the rate or survey check runs
                                // instead.
                                isAppAdShowing = false;
                            }
                        } else {
                            // Without the loading step the ad is shown at once, and its return
                            // value decides whether the rate check runs.
                            isAppAdShowing = activity.showBackFromSnsAd();
                        }
                        if (!isAppAdShowing) {
                            showRateOrSurveyDialog();
                        }
                    }
                }, 200L);
            } else {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isStopped()) {
                            return;
                        }
                        SocialMainActivity activity = SocialMainActivity.this;
                        log.logDebugMessage("==> showAppEnterAd");

                        boolean isAppAdShowing;
                        if (AdsInterstitialHelper.canShowInterstitial(activity, "I_AppEnter")) {
                            // AppEnterAdCallback receives the ad events for this placement.
                            AdsInterstitialHelper.showInterstitial(activity, "I_AppEnter", new AppEnterAdCallback(activity));
                            isAppAdShowing = true;
                        } else {
                            isAppAdShowing = false;
                        }
                        if (!isAppAdShowing) {
                            showRateOrSurveyDialog();
                        }
                    }
                }, 200L);
            }
        } else {
            // Normal starts, such as returning from another activity, only consider the rate
            // dialog.
            showRateOrSurveyDialog();
        }

        // Installed apps are reloaded on every start, so changes made while the screen was hidden
        // appear.
        refreshInstalledApps();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The presenter loads the app list with the package manager and delivers it through
     * showMainItems.
     */
    public void refreshInstalledApps() {
        getPresenter().loadApps(getPackageManager());
    }

    /**
     * Sums total_repeat_count over every app_show row, stores it as the adapter's maxLaunchCount
     * and redraws the whole list. Nothing happens before an adapter is attached.
     */
    public final void refreshUsageCount() {
        RecyclerView.Adapter adapter = contentRecyclerView.getAdapter();
        if (adapter != null) {
            int maxLaunchCount = 0;
            Cursor cursor = ((DatabaseHolder) appManager.helper).getReadableDatabase()
                    .rawQuery("SELECT SUM(total_repeat_count) FROM app_show", null);
            if (cursor != null) {
                // An empty cursor leaves the total at 0.
                if (cursor.moveToFirst()) {
                    maxLaunchCount = cursor.getInt(0);
                }
                cursor.close();
            }
            mainAdapter.maxLaunchCount = maxLaunchCount;

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static helper that closes the navigation drawer only if it is open.
     */
    public static void closeDrawerIfOpen(SocialMainActivity socialMainActivity) {
        if (socialMainActivity.drawerLayout.isDrawerOpen(socialMainActivity.navigationView)) {
            socialMainActivity.drawerLayout.closeDrawer(socialMainActivity.navigationView);
        }
    }

    /**
     * Opens the usage report and clears the analysis highlight both in preferences and, if it is
     * on, in the title bar.
     */
    public final void openAppAnalysis() {
        Analytics.getInstance().logEvent("CLK_CheckSocialAnalysis", null);

        SharedPreferences sharedPreferencesMain = getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = (sharedPreferencesMain == null ? null : sharedPreferencesMain.edit());
        if (editor != null) {
            editor.putBoolean("is_app_analysis_light", false);
            editor.apply();
        }
        // refreshButtons is called only when the dot was actually on, so repeated opens do not
        // redraw the bar.
        if (appAnalysisItem != null && appAnalysisItem.highlight) {
            appAnalysisItem.highlight = false;
            titleBar.refreshButtons();
        }

        Intent intent = new Intent(context, AppAnalysisActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the H5 games screen; used by the title bar button and the game exit reminder.
     */
    public final void openH5Games() {
        Intent intent = new Intent(context, H5GamesActivity.class);
        context.startActivity(intent);
        Analytics.getInstance().logEvent("open_h5_game", null);
    }

    @Override
    public void showLoading(boolean show) {
        // Loading state shows the spinner row and hides the empty row.
        if (show) {
            if (headerLoadingView != null) {
                headerLoadingView.setVisibility(View.VISIBLE);
            }
            if (headerEmptyView != null) {
                headerEmptyView.setVisibility(View.GONE);
            }
        } else {
            if (headerPlaceholder != null) {
                // When loading ends, the placeholder is visible only if the adapter has no items,
                // so an empty list shows it and a filled one hides it.
                headerPlaceholder.setVisibility((mainAdapter == null || mainAdapter.getItemCount() <= 0) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void showMainItems(List<AppInfo> items) {
        // The new list replaces the old one and refreshUsageCount recomputes the total and
        // notifies the list.
        mainAdapter.items = items;
        refreshUsageCount();
    }

    @Override
    public void showFooterApps(List<OnlineApp> apps) {
        // The footer grid is redrawn fully with the new online apps.
        footerAdapter.items = (apps);
        footerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks from the two footer containers registered in onCreate.
        int clickId = v.getId();
        if (clickId == R.id.chat_mask_container) {
            toggleChatMask();
        } else if (clickId == R.id.app_analysis_container) {
            openAppAnalysis();
        }
    }

    /**
     * Popup permission grant window or toggle chat mask status.
     */
    public final void toggleChatMask() {
        SharedPreferences sharedPreferencesMain = getSharedPreferences("main", Context.MODE_PRIVATE);
        // Records that the chat mask toggle has been used at least once; the flag is only written
        // the first time.
        boolean isClickedChatMask = sharedPreferencesMain != null && sharedPreferencesMain.getBoolean("is_chat_mask_toggle_clicked", false);

        if (!isClickedChatMask) {
            sharedPreferencesMain = getSharedPreferences("main", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = (sharedPreferencesMain == null ? null : sharedPreferencesMain.edit());
            if (editor2 != null) {
                editor2.putBoolean("is_chat_mask_toggle_clicked", true);
                editor2.apply();
            }
        }

        // With permission, the current toggle position picks the action: on sends stop and off
        // sends start to ChatMaskService. The toggle itself is updated later by a
        // ChatMaskStateEvent.
        if (PermissionChecker.isPermissionGrantedA(this)) {
            if (chatMaskToggleButton.isToggleOn) {
                Intent intent = new Intent(this, ChatMaskService.class);
                intent.setAction("stop");
                startService(intent);
            } else {
                sharedPreferencesMain = getSharedPreferences("main", Context.MODE_PRIVATE);
                // Counts each start request. A stored 2 becomes 3; a missing key starts from 0.
                int usedTimes = (sharedPreferencesMain == null ? 0 : sharedPreferencesMain.getInt("chat_mask_use_times", 0)) + 1;
                SharedPreferences sharedPreferencesMain2 = getSharedPreferences("main", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor3 = (sharedPreferencesMain2 == null ? null : sharedPreferencesMain2.edit());
                if (editor3 != null) {
                    editor3.putInt("chat_mask_use_times", usedTimes);
                    editor3.apply();
                }

                Intent intent = new Intent(this, ChatMaskService.class);
                intent.setAction("start");
                startService(intent);
            }
        } else {
            // Without permission the explanation dialog is shown and cannot be dismissed by back
            // or outside taps; the user must choose grant or cancel.
            ChatMaskPermissionDialogFragment fragment = new ChatMaskPermissionDialogFragment();
            fragment.setCancelable(false);
            fragment.showSafely(this, "FloatWindowsPermissionGrantFragment");
        }
    }

    /**
     * Any package change reloads the installed app list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackageChangeEvent(PackageChangeEvent event) {
        refreshInstalledApps();
    }

    /**
     * Syncs the drawer toggle with the system notification setting each time the state event
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationStateChange(NotificationStateEvent event) {
        if (notificationToggleButton != null) {
            if (AppUtils.isNotificationTurnedOn(this)) {
                notificationToggleButton.turnOn(false);
            } else {
                notificationToggleButton.turnOff(false);
            }
        }
    }

    /**
     * Syncs the footer toggle with the state carried by the event, not with the last click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMaskStateChange(ChatMaskStateEvent event) {
        if (chatMaskToggleButton != null) {
            if (event.enabled) {
                chatMaskToggleButton.turnOn(false);
            } else {
                chatMaskToggleButton.turnOff(false);
            }
        }
    }

    /**
     * Shows the rate dialog when the launch rules allow it; otherwise runs the survey checks,
     * which end without showing anything here.
     */
    public final void showRateOrSurveyDialog() {
        boolean shouldShowRateReminder;
        SharedPreferences ratePreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
        if (ratePreferences == null || !ratePreferences.getBoolean("rate_never_show", false)) {
            int launchTimes = AppUtils.getLaunchTimes(this);
            // At 102 launches or more the rate dialog is never offered again.
            if (launchTimes < 102) {
                SharedPreferences negativePreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
                int openCountWhenNegative = (negativePreferences == null ? 0 : negativePreferences.getInt("open_count_when_negative_choice_of_rate", 0));
                // With no earlier negative answer, it shows from the second launch on. If the user
                // declined at launch 10, it returns once launches reach 15.
                shouldShowRateReminder = openCountWhenNegative <= 0 ? launchTimes >= 2 : launchTimes - openCountWhenNegative >= 5;
            } else {
                shouldShowRateReminder = false;
            }
        } else {
            shouldShowRateReminder = false;
        }
        if (shouldShowRateReminder) {
            // The tag check keeps a second rate dialog from stacking on one already shown.
            if (getSupportFragmentManager().findFragmentByTag("RateStarsDialogFragment") == null) {
                new RateDialog().showSafely(SocialMainActivity.this, "RateStarsDialogFragment");
                Analytics.getInstance().logEvent("rate", null);
            }
        } else {
            SharedPreferences surveyPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
            // When the survey was dismissed for good and remote JoinSurveyEnabled is false, the
            // method stops here.
            if (surveyPreferences != null && surveyPreferences.getBoolean("join_survey_never_show", false)) {
                ConfigKey configKey = new ConfigKey("om", new String[]{"JoinSurveyEnabled"}, AppInfoHelper.getChannel(AppGlobals.application));
                if (!RemoteConfigManager.getInstance().getBoolean(configKey, true)) {
                    return;
                }
            }
            int currentOpenCount = AppUtils.getLaunchTimes(context);
            // Fewer than three launches also ends the check.
            if (currentOpenCount < 3) {
                return;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                sharedPreferences.getInt("open_count_when_survey_shows", 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        ConfigKey configKey = new ConfigKey("om", new String[]{"ExitConfirmDialogEnabled"}, AppInfoHelper.getChannel(AppGlobals.application));
        RemoteConfigBase remoteConfig = RemoteConfigManager.getInstance();
        boolean reminderShown = false;
        // ExitConfirmDialogEnabled defaults to false, so without a remote value back behaves
        // normally and the activity closes.
        if (remoteConfig.getBoolean(configKey, false)) {
            // After one usage or game reminder in this activity, later presses skip both checks
            // and show the plain confirmation.
            if (!exitReminderShown) {
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences reportPreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
                long lastViewUsageReportTime = reportPreferences == null ? 0L : reportPreferences.getLong("last_view_usage_report_time", 0L);
                SharedPreferences usageReminderPreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
                long lastUsageReminderTime = usageReminderPreferences == null ? 0L
                        : usageReminderPreferences.getLong("last_time_show_exit_reminder_usage", 0L);
                // The usage reminder needs at least one app launch today.
                int usageCount = AppUsageController.getInstance(this).getTodayLaunchCount();
                if (usageCount > 0) {
                    // Needs three hours since the report was last viewed and one hour since this
                    // reminder was last shown. Math.abs also treats a clock set backwards as
                    // elapsed time.
                    if (Math.abs(currentTimeMillis - lastViewUsageReportTime) >= 10800000L && Math.abs(currentTimeMillis - lastUsageReminderTime) >= 3600000L) {
                        ExitReminderDialogFragment.newInstance(EXIT_REMINDER_TYPE_USAGE).showSafely(this, "ExitConfirmAndReminderDialogFragment");
                        SharedPreferences usageSavePreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
                        SharedPreferences.Editor usageEditor = (usageSavePreferences == null ? null : usageSavePreferences.edit());
                        if (usageEditor != null) {
                            usageEditor.putLong("last_time_show_exit_reminder_usage", currentTimeMillis);
                            usageEditor.apply();
                        }
                        reminderShown = true;
                    } else {
                        log.logDebugMessage("No need to remind check view usage report");
                        reminderShown = false;
                    }
                } else {
                    reminderShown = false;
                }
                // The games reminder is considered only when the usage one was not shown and H5
                // games are enabled.
                if (!reminderShown && FeatureFlags.isH5GameEnabled()) {
                    SharedPreferences gamePreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
                    long lastPlayGameTime = gamePreferences == null ? 0L : gamePreferences.getLong("last_play_h5_game_time", 0L);
                    SharedPreferences gameReminderPreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
                    long lastGameReminderTime = gameReminderPreferences != null
                            ? gameReminderPreferences.getLong("last_time_show_exit_reminder_game", 0L) : 0L;
                    // Needs an hour since the last game was played and an hour since the last
                    // games reminder.
                    if (Math.abs(currentTimeMillis - lastPlayGameTime) >= 3600000L && Math.abs(currentTimeMillis - lastGameReminderTime) >= 3600000L) {
                        ExitReminderDialogFragment.newInstance(EXIT_REMINDER_TYPE_GAME).showSafely(this, "ExitConfirmAndReminderDialogFragment");
                        SharedPreferences gameSavePreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
                        SharedPreferences.Editor gameEditor = (gameSavePreferences == null ? null : gameSavePreferences.edit());
                        if (gameEditor != null) {
                            gameEditor.putLong("last_time_show_exit_reminder_game", currentTimeMillis);
                            gameEditor.apply();
                        }
                        reminderShown = true;
                    } else {
                        log.logDebugMessage("No need to remind playing h5 games");
                    }
                }
            }
            // With no reminder shown, type 6 gives the plain confirmation; every path uses the
            // same fragment tag.
            if (!reminderShown) {
                ExitReminderDialogFragment.newInstance(6).showSafely(this, "ExitConfirmAndReminderDialogFragment");
            } else {
                exitReminderShown = true;
            }
            // Back is consumed here; the activity closes only through the dialog's exit button.
            return;
        }
        super.onBackPressed();
    }

    public AppLaunchAdapter.OnAppClickListener adapterListener = new AppLaunchAdapter.OnAppClickListener() {
    };

    /** Shows the interstitial ad when back from an SNS app. */
    public final boolean showBackFromSnsAd() {
        if (AdsInterstitialHelper.canShowInterstitial(this, "I_BackFromSnsApp")) {
            AdsInterstitialHelper.showInterstitial(this, "I_BackFromSnsApp", new AdsInterstitialHelper.InterstitialCallback() {
                @Override
                public void onAdClosed(boolean closed) {
                }

                @Override
                public void onAdShowed() {
                }
            });
            return true;
        }
        return false;
    }
}
