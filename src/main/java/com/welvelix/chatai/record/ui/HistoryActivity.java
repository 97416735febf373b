/*
 * Screen that lists history records in a vertical RecyclerView, with a back button and a delete
 * button that opens a clear-history dialog. Each onResume cancels the previous reload task, then
 * starts a new reload task and a new load task, each built with this activity and given its own
 * listener, so both run again every time the screen returns to the foreground.
 */
package com.welvelix.chatai.record.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.sdk.w_2;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util.AppUtils;

import chat.history.HistoryAdapterCallback;
import chat.history.HistoryLoadListener;

import app.record.adapter.HistoryAdapter;

import app.record.model.ChatRecord;

import app.record.RecordLoadTask;
import app.record.RecordReloadTask;

import app.ui3.ClearHistoryDialog;

import app.ads5.ActionDelegate;
import app.ads5.DelegateCallback;

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener{
    public ImageView backButton,deleteButton;
    public RecyclerView historyRecycler;
    public HistoryAdapter historyAdapter;
    public static final int INITIAL_INDEX = 0;
    /**
     * This same list object is handed to the adapter in onCreate.
     */
    public List<ChatRecord> historyItems = new ArrayList<>();
    /**
     * Holds only the reload task so that the next onResume can cancel it; the load task is kept in
     * a local variable only.
     */
    public RecordReloadTask loadTask;

    public HistoryActivity() {
        // Allocated but never stored
        new LinkedList<>();
    }

    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Compared with if/else because resource ids may not be compile-time constants, which is
        // what the NonConstantResourceId warning flags for switch statements.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_history_delete) {
            ClearHistoryDialog dialog = new ClearHistoryDialog();
            dialog.listener = new w_2(this, 5);
            dialog.showSafely(this, "HomeResetDialogFragment");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(),true);
        setContentView(R.layout.activity_history);
        backButton = findViewById(R.id.iv_back);
        deleteButton = findViewById(R.id.iv_history_delete);
        historyRecycler = findViewById(R.id.rv_history_container);
        // The adapter gets historyItems and null as its second argument; its two callbacks are set
        // just after, each built with this activity and its own int code.
        historyAdapter = new HistoryAdapter(historyItems, null);

        historyAdapter.clickCallback = new ActionDelegate(this, 7);
        historyAdapter.delegateCallback = new DelegateCallback(this, 8);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        historyRecycler.setLayoutManager(linearLayoutManager);
        historyRecycler.setAdapter(historyAdapter);

        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();

        AsyncTask loadTask = this.loadTask;
        if (loadTask != null) {
            // Passing true lets AsyncTask interrupt the worker thread if the old reload is still
            // running.
            loadTask.cancel(true);
            this.loadTask = null;
        }
        final RecordLoadTask task = new RecordLoadTask(this);
        task.listener = new HistoryLoadListener(this);
        this.loadTask = new RecordReloadTask(this);
        this.loadTask.listener = new HistoryAdapterCallback(this);


        // The reload task is started before the load task; both go through
        // AppUtils.executeParallel with an empty parameter array.
        AppUtils.executeParallel(this.loadTask, new Void[0]);

        AppUtils.executeParallel(task, new Void[0]);
    }
}
