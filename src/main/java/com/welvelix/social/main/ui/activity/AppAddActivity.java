/*
 * Shows the installed-app list so the user can pick apps to add. onCreate wires up the title bar,
 * the recycler adapter and the action button, then asks the presenter to load apps; the view
 * callbacks showProgress and showAppList put the results on screen. Checking a row stores it in
 * appMap under its package name, and the action button label shows the running count. The search
 * keyword is kept in searchKeyword, so it survives a switch back to view mode and is applied again
 * when a fresh list arrives. The title-bar mode listener and onBackPressed drive that switching.
 */
package com.welvelix.social.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;
import com.welvelix.social.main.ui.presenter.AppAddPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.usage.AppListAdapter;
import app.ui4.BaseThemedActivity;
import contract.AppAddContract;
import contract.AppAddView;
import app.core.ThinkLog;
import model.AppConfigEntry;
import lifecycle.PresenterBinding;
import ui.ActionButtonListener;
import ui.AppAddLeftListener;
import app.social.ui.AppAddTitleListener;
import app.social.ui.SearchListener;
import ui.SecondaryClickListener;

@PresenterBinding(AppAddPresenter.class)
public class AppAddActivity extends BaseThemedActivity<AppAddContract> implements AppAddView {
    public static final ThinkLog logger = new ThinkLog("SocialAppAddActivity");
    public TitleBar titleBar;
    public Button actionButton;

    public ThinkRecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public AppListAdapter adapter;

    /**
     * Filled from the search box when the title bar leaves search mode. It is written back into
     * the box each time search mode opens again.
     */
    public String searchKeyword;
    /**
     * Checked entries keyed by the package name string. Checking the same package twice keeps a
     * single entry, so the count on the action button matches the number of distinct checked apps.
     */
    public Map<String, AppConfigEntry> appMap = new HashMap<>();

    public final TitleBar.TitleModeChangeListener titleBarListener = new TitleBar.TitleModeChangeListener() {
        @Override
        public void onTitleModeChanged(TitleBar titleBar, TitleBar.TitleMode fromMode, TitleBar.TitleMode toMode) {
            if (toMode == TitleBar.TitleMode.Search) {
                // Search mode
                titleBar.setSearchText(searchKeyword);
            } else {
                // View mode
                if (fromMode == TitleBar.TitleMode.Search) {
                    // Saved before the mode leaves search, so reopening search shows the same
                    // text.
                    searchKeyword = titleBar.searchModeViews.searchEditText.getText().toString();
                }
                // Runs on every change to a non-search mode, even when the previous mode was not
                // search. It passes null, not the saved keyword, to the adapter's filter.
                adapter.filter.filter(null);
            }
        }
    };

    public final AppListAdapter.AppSelectListener adapterListener = new AppListAdapter.AppSelectListener() {

        @Override
        public void onSelected(int position, boolean selectedOrNot, AppConfigEntry entry) {
            // The entry comes from the shown (filtered) list; its check mark is kept on it so a
            // rebound row shows it again.
            entry.selected = selectedOrNot ? 1 : 0;
            if (entry.isChecked()) {
                // The key is packageName converted with toString, so adding and removing the same
                // app use the same key.
                appMap.put(entry.packageName.toString(), entry);
            } else {
                appMap.remove(entry.packageName.toString());
            }
            // The label is built from the map size after this change. Example: three checked apps
            // give "(3) " followed by the selected-apps string.
            int count = appMap.size();
            actionButton.setText("(" + count + ") " + getString(R.string.social_add_selected_apps));
        }
    };

    @Override
    public void showProgress() {
        // Hides the list and shows the loading layout until showAppList swaps them back.
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAppList(List<AppConfigEntry> filterApps) {
        logger.logDebugMessage("==> showAppList");
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The full list and the filtered list are set to the same object, so until a filter runs
        // the rows shown are all loaded apps.
        adapter.appList = filterApps;
        adapter.filteredApps = filterApps;
        adapter.notifyDataSetChanged();
        // A keyword saved from an earlier search is applied again, so a reload keeps the narrowed
        // view. A null or empty keyword skips filtering.
        if (!TextUtils.isEmpty(searchKeyword)) {
            adapter.filter.filter(searchKeyword);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode, which fires titleBarListener and saves the keyword. Only
        // a press in view mode closes the screen.
        if (titleBar.getTitleMode() == TitleBar.TitleMode.Search) {
            titleBar.setTitleMode(TitleBar.TitleMode.View);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTheme();
        setContentView(R.layout.activity_app_add);

        List<TitleBar.TitleButtonInfo> viewButtonInfoList = new ArrayList<>();
        TitleBar.TitleButtonInfo buttonInfo = new TitleBar.TitleButtonInfo(
                new TitleBar.IconResHolder(R.drawable.th_ic_vector_search),
                new TitleBar.NameResHolder(R.string.search),
                new AppAddTitleListener(this)
        );
        viewButtonInfoList.add(buttonInfo);

        titleBar = findViewById(R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, getString(R.string.text_add_app));
        configure.setViewButtons(viewButtonInfoList);

        configure.setLeftButton(new AppAddLeftListener(this));
        configure.setSearchListener(new SearchListener(this));
        configure.setSecondaryClickListener(new SecondaryClickListener(this));
        configure.setModeChangeListener(titleBarListener);
        configure.build();

        recyclerView = findViewById(R.id.rv_notification_apps);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AppListAdapter(this);
        // Row selection reaches appMap and the action button only through this listener, so it is
        // set before the adapter is attached.
        adapter.listener = adapterListener;
        recyclerView.setAdapter(adapter);
        loadingLayout = findViewById(R.id.ll_loading);
        actionButton = findViewById(R.id.btn_action);
        actionButton.setOnClickListener(new ActionButtonListener(this));
        // Loading starts last, once the adapter, loading layout and action button exist, because
        // showProgress and showAppList touch them.
        getPresenter().loadApps(getPackageManager());
    }
}
