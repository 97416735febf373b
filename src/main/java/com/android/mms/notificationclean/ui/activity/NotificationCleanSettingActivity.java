/*
 * Shows the notification-clean settings screen: a master toggle that turns cleaning on or off, a
 * searchable list of per-app configs, and a mask view over the list while cleaning is off.
 * onCreate wires the title bar, the list adapter and the toggle, then loads the app configs on a
 * background scheduler through AppListLoader and hands the result to the adapter on the main
 * thread. The current query is kept in searchText, so a query typed before loading finishes is
 * applied again once the list arrives. Each per-app switch flips interceptType and writes it
 * straight to the notification_clean_config table. The load subscription is held in disposables
 * and cleared in onDestroy.
 */
package com.android.mms.notificationclean.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.mms.notificationclean.business.AppListLoader;
import com.android.mms.notificationclean.business.CleanSettings;
import com.android.mms.notificationclean.business.NotificationCleanManager;
import com.android.mms.notificationclean.db.NotificationConfigDbHelper;
import com.android.mms.notificationclean.db.NotificationDbHelper;
import com.android.mms.notificationclean.model.AppNotificationConfig;
import com.android.mms.notificationclean.ui.adapter.AppListAdapter;
import com.welvelix.common.Logger;
import com.welvelix.common.ui.view.ThinkToggleButton;
import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationCleanSettingActivity extends ThinkActivity {

    static final Logger logger = Logger.getLogger(NotificationCleanSettingActivity.class);

    Context context;
    LinearLayout loadingView;
    ThinkRecyclerView recyclerView;
    AppListAdapter appAdapter;
    ViewGroup switchContainer;
    View maskView;
    TitleBar titleBar;
    TitleBar.TitleButtonInfo searchItem;

    /**
     * Shared manager instance; this screen only reads its context to check the enabled flag.
     */
    private NotificationCleanManager configStore;
    /**
     * Holds the config-load observer so onDestroy can dispose it, and a late result then no longer
     * reaches the views of a destroyed activity.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Current filter query, null when not searching; onNext reads it to filter a list that arrives
     * after the user has started typing.
     */
    String searchText = null;

    /**
     * Returning to View mode clears the query in three places (title bar field, searchText and
     * adapter filter), so the full list shows again. The back key, the exit button and switching
     * cleaning off all lead here.
     */
    private final TitleBar.TitleModeChangeListener titleModeListener = new TitleBar.TitleModeChangeListener() {
        @Override
        public final void onTitleModeChanged(TitleBar bar, TitleBar.TitleMode oldMode, TitleBar.TitleMode newMode) {
            // handle different mode
            if (newMode == TitleBar.TitleMode.View) {
                titleBar.setSearchText(null);
                searchText = null;
                appAdapter.getFilter().filter(null);

            } else if (newMode == TitleBar.TitleMode.Search) {
                logger.debug("onTitle Mode changed to search");

            } else {
                logger.warn("Should not changed to this mode: " + newMode);
            }
        }
    };
    private final AppListAdapter.AppSwitchListener switchListener = new AppListAdapter.AppSwitchListener() {
        @Override
        public final void onSwitchClicked(AppListAdapter adapter, AppNotificationConfig config) {
            // Maps 0 to 1 and every other value to 0, so 1 becomes 0 and 2 also becomes 0.
            config.interceptType = config.interceptType == 0 ? 1 : 0;
            NotificationDbHelper dbHelper = new NotificationConfigDbHelper(NotificationCleanSettingActivity.this);
            ContentValues values = new ContentValues();
            values.put("intercept_type", config.interceptType);
            // Runs synchronously on the main thread and matches rows by package name; success
            // means at least one row changed. The in-memory config was flipped before the write,
            // so the list shows the new value even when no row matched.
            boolean success = dbHelper.openHelper.getWritableDatabase().update("notification_clean_config", values, "package_name=?", new String[]{config.packageName}) > 0;
            if (success) {
                logger.debug("=> update Config success");
            } else {
                logger.debug("=> update Config failed");
            }
            // Redraws the list so the clicked row shows its new switch state.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_notification_clean_setting);

        context = this;
        configStore = NotificationCleanManager.getInstance(this);
        disposables = new io.reactivex.disposables.CompositeDisposable();

        // set title bar
        List<TitleBar.TitleButtonInfo> searchActions = new ArrayList<>();
        searchItem = new TitleBar.TitleButtonInfo(
                new TitleBar.IconResHolder(R.drawable.th_ic_vector_search),
                new TitleBar.NameResHolder(R.string.search),
                new TitleBar.OnButtonClickListener() {
                    @Override
                    public final void onClick(View view, TitleBar.TitleButtonInfo buttonInfo, int position) {
                        titleBar.setTitleMode(TitleBar.TitleMode.Search);
                    }
                });
        // The search button shows only while cleaning is enabled; the toggle listener below
        // changes this flag later and refreshes the buttons.
        searchItem.visible = CleanSettings.isNotificationCleanEnabled(configStore.context);
        searchActions.add(searchItem);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setBackgroundColor(getResources().getColor(R.color.dark_primary_material));
        configure.setTitle(TitleBar.TitleMode.View, getString(R.string.noti_manager_settings));
        configure.setViewButtons(searchActions);
        configure.setLeftButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        configure.setSearchListener(new TitleBar.SearchListener() {
            @Override
            public final void onSearchTextChanged(String text) {
                logger.debug("onSearchTextChanged: " + text);
                searchText = text;
                appAdapter.getFilter().filter(text);
            }

            @Override
            public final void onSearch(String text) {
                onSearchTextChanged(text);
            }
        });
        // Leaving search through the exit button goes through setTitleMode, so titleModeListener
        // clears the filter.
        titleBar.searchModeViews.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                titleBar.setTitleMode(TitleBar.TitleMode.View);
            }
        });
        configure.setModeChangeListener(titleModeListener);

        configure.build();

        // set recycler view
        recyclerView = (ThinkRecyclerView) findViewById(R.id.rv_notification_apps);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        appAdapter = new AppListAdapter(this);
        appAdapter.listener = switchListener;
        recyclerView.setAdapter(appAdapter);

        loadingView = (LinearLayout) findViewById(R.id.ll_loading);
        switchContainer = (ViewGroup) findViewById(R.id.v_switch);
        maskView = findViewById(R.id.v_mask);
        final TextView statusText = (TextView) findViewById(R.id.tv_switch);
        final ThinkToggleButton toggleButton = (ThinkToggleButton) findViewById(R.id.sw_enable);

        // The list unlocks only when the enabled flag is set and the permission is granted; with
        // the flag on but no permission, the screen starts as disabled.
        if (CleanSettings.isNotificationCleanEnabled(configStore.context)
                && CleanSettings.isPermissionGranted(this)) {
            statusText.setText(getString(R.string.enabled));
            toggleButton.turnOn(false);
            appAdapter.setSwitchEnabled(true);
            maskView.setVisibility(View.GONE);
        } else {
            statusText.setText(getString(R.string.disabled));
            toggleButton.turnOff(false);
            appAdapter.setSwitchEnabled(false);
            maskView.setVisibility(View.VISIBLE);
        }
        // This listener is registered after the initial turnOn/turnOff above, so if those calls
        // notify a listener, that first state is not written back to CleanSettings.
        toggleButton.setThinkToggleButtonListener(new ThinkToggleButton.ToggleListener() {
            @Override
            public final void onToggleChanged(boolean isOn) {
                // Turning on saves the flag, unlocks the switches, hides the mask and shows the
                // search button. Turning off also forces View mode, which clears any active query
                // through titleModeListener.
                if (isOn) {
                    statusText.setText(getString(R.string.enabled));
                    CleanSettings.setNotificationCleanEnabled(context, true);
                    appAdapter.setSwitchEnabled(true);
                    maskView.setVisibility(View.GONE);

                    searchItem.visible = true;
                    titleBar.refreshButtons();
                } else {
                    statusText.setText(getString(R.string.disabled));
                    CleanSettings.setNotificationCleanEnabled(context, false);
                    appAdapter.setSwitchEnabled(false);
                    maskView.setVisibility(View.VISIBLE);
                    titleBar.setTitleMode(TitleBar.TitleMode.View);

                    searchItem.visible = false;
                    titleBar.refreshButtons();
                }
            }
        });
        // A tap flips the toggle from its current isToggleOn state; the state change then reaches
        // the ToggleListener above.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (toggleButton.isToggleOn) {
                    toggleButton.turnOff(true);
                } else {
                    toggleButton.turnOn(true);
                }
            }
        });

        final PackageManager packageManager = getPackageManager();

        // show loading
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        logger.debug("=> load Settings");
        // Loading runs on the io scheduler, and results come back on the main thread so onNext can
        // touch views.
        io.reactivex.Observable<List<AppNotificationConfig>> observable = AppListLoader.loadAppConfigs(this, packageManager)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver subscriber = new io.reactivex.observers.DisposableObserver() {
            @Override
            public final void onNext(Object o) {
                List<AppNotificationConfig> configs = (List<AppNotificationConfig>) o;
                logger.debug("=> load Settings complete");
                logger.debug("==> showAppList");

                loadingView.setVisibility(View.GONE);
                switchContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // This check reads only the enabled flag, not the permission that the initial
                // setup also checks.
                if (CleanSettings.isNotificationCleanEnabled(NotificationCleanSettingActivity.this)) {
                    maskView.setVisibility(View.GONE);
                } else {
                    maskView.setVisibility(View.VISIBLE);
                }

                // Source and filtered lists start as the same list, so every app shows until a
                // query is applied again below.
                appAdapter.sourceConfigs = configs;
                appAdapter.filteredConfigs = configs;
                appAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(searchText)) {
                    appAdapter.getFilter().filter(searchText);
                }
            }

            @Override
            public final void onError(Throwable t) {
                // After an error the loading view stays visible and the list stays hidden, because
                // only onNext swaps them.
                logger.error("=> load error, e: ", t);
            }

            @Override
            public final void onComplete() {
                // Ignore
            }
        };
        observable.subscribe(subscriber);
        // Added after subscribing so that disposables.clear() in onDestroy disposes it.
        disposables.add(subscriber);
    }

    @Override
    protected void onDestroy() {
        // release all pending subscriptions
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode, which clears the query; only a second back from View mode
        // closes the screen.
        if (titleBar.getTitleMode() == TitleBar.TitleMode.Search) {
            titleBar.setTitleMode(TitleBar.TitleMode.View);
        } else {
            super.onBackPressed();
        }
    }

}
