/*
 * Lists the game catalogue in a grid. onCreate shows whatever sections H5GameManager already has
 * stored, then starts LoadGamesTask, which fetches the catalogue over OkHttp and stores it through
 * saveGames. onPostExecute swaps the fetched section into the adapter; when nothing was fetched
 * and nothing was stored, it shows a failure message instead. loadedOnCreate stops onStart from
 * reloading stored data right after onCreate has done so. onStart registers with the default
 * EventBus, and onDestroy unregisters. Back, refresh, item clicks and span sizes are handled by
 * listener objects that are given this activity.
 */
package com.welvelix.social.h5game.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;
import com.welvelix.social.h5game.ui.adapter.H5GamesGroupAdapter;

import app.ads2.AdsInterstitialHelper;
import app.core.ThinkLog;
import app.h5game.H5GameManager;
import app.ui4.BaseThemedActivity;
import app.util.AppUtils;
import web.H5GamesBackClickListener;
import web.H5GamesExitCallback;
import web.H5GameClickListener;
import web.H5GamesRefreshListener;
import web.H5GamesSpanSizeLookup;
import model.H5GameGroup;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import app.remoteconfig.RemoteConfigManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class H5GamesActivity extends BaseThemedActivity {

    public static final ThinkLog LOG = ThinkLog.forClass(H5GamesActivity.class);

    public List<H5GameGroup> games;
    public H5GamesActivity.LoadGamesTask loadGamesTask;
    public ThinkRecyclerView gamesRecyclerView;
    public View emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView loadStatusText;
    public ViewGroup loadStatusLayout;
    public H5GamesGroupAdapter adapter;
    /**
     * Stays -1 until onCreate sets it from the intent's title_elevation extra, which defaults to
     * the th_title_elevation dimension.
     */
    public int titleElevation = -1;
    /**
     * True only between onCreate and the onStart that follows it.
     */
    public boolean loadedOnCreate = false;

    @Override
    public void onBackPressed() {
        // The ad is shown only when the helper allows it. super.onBackPressed runs either way,
        // without waiting for the ad to close.
        if (AdsInterstitialHelper.canShowInterstitial(this, "I_H5GameExit"))
            AdsInterstitialHelper.showInterstitial(this, "I_H5GameExit", new H5GamesExitCallback(this));
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_games);

        Intent intent = getIntent();
        // getDimension returns pixels as a float, and the cast truncates it: 4.5 becomes 4.
        titleElevation = intent.getIntExtra("title_elevation", (int) getResources().getDimension(R.dimen.th_title_elevation));

        H5GamesBackClickListener listener = new H5GamesBackClickListener(this);
        TitleBar titleBar = findViewById(R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, getString(R.string.title_h5_games));
        configure.setLeftButton(listener);
        configure.setElevation(titleElevation);
        configure.build();

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_games_layout);
        swipeRefreshLayout.setOnRefreshListener(new H5GamesRefreshListener(this));
        swipeRefreshLayout.setColorSchemeResources(R.color.th_holo_blue_bright,
                R.color.th_holo_green_light, R.color.th_holo_orange_light,
                R.color.th_holo_red_light);
        // The swipe gesture starts disabled. The spinner is set from code here and in
        // LoadGamesTask.
        swipeRefreshLayout.setEnabled(false);

        loadStatusLayout = findViewById(R.id.layout_load_status);
        loadStatusText = findViewById(R.id.tv_loading_status);
        emptyView = findViewById(R.id.empty_view);

        // The column count is a resource, so it can differ between configurations;
        // onConfigurationChanged reads it again.
        int numColumns = getResources().getInteger(R.integer.grid_span_count_h5_games);
        gamesRecyclerView = findViewById(R.id.rv_games);
        gamesRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, numColumns, RecyclerView.VERTICAL, false);
        // The lookup decides how many of the numColumns columns each position spans.
        layoutManager.setSpanSizeLookup(new H5GamesSpanSizeLookup(this, layoutManager));
        gamesRecyclerView.setLayoutManager(layoutManager);

        // Stored sections show at once. A null or empty result switches to the loading state below
        // until the task finishes.
        games = H5GameManager.getInstance(this).loadSections();
        adapter = new H5GamesGroupAdapter(this, games);
        adapter.listener = new H5GameClickListener(this);
        gamesRecyclerView.setAdapter(adapter);
        gamesRecyclerView.setEmptyView(emptyView);

        loadedOnCreate = true;
        if (games == null || games.size() == 0) {
            swipeRefreshLayout.setRefreshing(true);

            loadStatusLayout.setVisibility(View.VISIBLE);
            loadStatusText.setText(R.string.msg_loading_games);

            gamesRecyclerView.setVisibility(View.GONE);
        }

        loadGamesTask = new H5GamesActivity.LoadGamesTask(this);
        // The task takes no input, hence the empty Void array.
        AppUtils.executeParallel(loadGamesTask, new Void[0]);
    }

    @Override
    public void onDestroy() {
        if (loadGamesTask != null) {
            // cancel(false) lets a running doInBackground finish. AsyncTask then calls onCancelled
            // instead of onPostExecute, so the task touches no views after the activity is
            // destroyed.
            loadGamesTask.cancel(false);
            loadGamesTask = null;
        }
        // Undoes the registration made in onStart.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change such as rotation can select a different column count. The new count is applied
        // to the existing GridLayoutManager without rebuilding the adapter.
        int numColumns = getResources().getInteger(R.integer.grid_span_count_h5_games);
        RecyclerView.LayoutManager layoutManager = gamesRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager)layoutManager).setSpanCount(numColumns);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a later start, such as returning from a game, stored sections are reloaded. This is
        // skipped right after onCreate, which has just loaded them.
        if (!loadedOnCreate) {
            games = H5GameManager.getInstance(this).loadSections();
            adapter.setData(games);
            adapter.notifyDataSetChanged();
        }

        org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        boolean registered;
        // The check comes first because EventBus.register throws when the same subscriber is
        // registered twice.
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered)
            org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // Cleared so that every later onStart reloads the stored sections.
        loadedOnCreate = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameItemsDataRefreshedEvent(H5GameManager.EmptyHolder event) {
    }

    public static class LoadGamesTask extends AsyncTask<Void, Void, H5GameManager.GameSection> {
        /**
         * A weak reference lets a finished activity be collected while the request is still
         * running; onPostExecute then returns early.
         */
        public WeakReference<H5GamesActivity> activityRef;
        @SuppressLint("StaticFieldLeak")
        public Context appContext;
        /**
         * Set only when the request fails. onPostExecute reads it to decide whether to show the
         * network error toast.
         */
        public Exception error;

        public LoadGamesTask(H5GamesActivity activity) {
            activityRef = new WeakReference<>(activity);
            appContext = activity.getApplicationContext();
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public H5GameManager.GameSection doInBackground(Void... voids) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                H5GameManager manager = H5GameManager.getInstance(appContext);
                H5GameManager.logger.i("get online games data from server");
                // The catalogue's server is the remote config host "H5GameServerHostName".
                RemoteConfigManager config = RemoteConfigManager.getInstance();
                // The host comes from remote config, with a built-in default, and the catalogue is
                // always requested over https at /api/games.
                String host = config.getString(config.buildKey("H5GameServerHostName"), "h5games.example");
                Request request = new Request.Builder().url("https://" + host + "/api/games").build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // isSuccessful covers codes 200 to 299. Any other status, 404 for example,
                    // becomes an IOException and takes the network-failure path: it is logged,
                    // stored in error, and null is returned.
                    if (!response.isSuccessful()) {
                        throw new IOException("games data request failed: " + response.code());
                    }
                    // try-with-resources closes the response after the whole body has been read as
                    // a string. The section that saveGames returns becomes onPostExecute's
                    // argument.
                    return manager.saveGames(response.body().string());
                }
            } catch (IOException e) {
                LOG.e("loadGames failed: ", e);
                error = e;
                return null;
            }
        }

        @Override
        public void onPostExecute(H5GameManager.GameSection section) {
            H5GamesActivity activity = activityRef.get();
            if (activity == null)
                return;

            // The loading state is cleared in every case before deciding what to show.
            activity.swipeRefreshLayout.setRefreshing(false);
            activity.loadStatusLayout.setVisibility(View.GONE);
            activity.gamesRecyclerView.setVisibility(View.VISIBLE);

            // A fetched section with games replaces the adapter data only when its visible flag is
            // set. Either way the method returns here, so the failure view below is skipped.
            if (section != null && section.games != null && section.games.size() > 0) {
                if (section.visible) {
                    activity.adapter.setData(section.games);
                    activity.adapter.notifyDataSetChanged();
                }

                return;
            }

            // The failure view appears only when nothing stored was on screen; if stored games
            // were showing, a failed fetch leaves them in place with no message. The toast needs
            // an IOException, so a null section without an error shows only the failure text.
            if (activity.games == null || activity.games.size() <= 0) {
                if (error instanceof IOException) {
                    Toast.makeText(activity, activity.getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }

                activity.gamesRecyclerView.setVisibility(View.GONE);
                activity.loadStatusLayout.setVisibility(View.VISIBLE);
                activity.loadStatusText.setText(R.string.msg_failed_load_games);
            }
        }
    }
}
