/*
 * Shows the stored notification list, opens entries in a detail screen, and lets the user select
 * entries to delete or mark as read. The title bar's mode drives the screen state: the mode
 * listener moves the adapter in and out of edit mode, clears the selection, and shows or hides the
 * action bar. Rows are queried on an IO thread and handed to the adapter on the main thread. A
 * load runs at start, on each NotificationReceivedEvent from EventBus, and after each delete or
 * mark-read task. Loads and tasks share the static DAO set in onCreate, so onCreate must run
 * before either. EventBus registration lasts from onStart to onStop.
 */
package com.android.mms.notificationclean.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.mms.notificationclean.business.CleanSettings;
import com.android.mms.notificationclean.business.NotificationCleanManager;
import com.android.mms.notificationclean.db.NotificationCursor;
import com.android.mms.notificationclean.db.NotificationDao;
import com.android.mms.notificationclean.model.NotificationInfo;
import com.android.mms.notificationclean.model.event.NotificationReceivedEvent;
import com.android.mms.notificationclean.ui.adapter.NotificationListAdapter;
import com.android.mms.util.NotificationAccessHelper;
import com.welvelix.common.Logger;
import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.BaseAsyncTask;
import analytics.Analytics;
import com.welvelix.common.ui.ActionPopup;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenterActivity extends ThinkActivity {
    private static final Logger logger = Logger.create(MessageCenterActivity.class);
    /**
     * Static so the static nested MessageActionTask can reach it without an activity reference;
     * each onCreate replaces it, and background loads and tasks read it.
     */
    private static NotificationDao notificationDao;
    /**
     * Package-visible so the dialog fragments can read the current selection through the activity
     * they are attached to.
     */
    NotificationListAdapter adapter;
    Context context;
    /**
     * Handle of the latest load; it is disposed before a new load starts and in onStop, so an
     * older query's result is never delivered to the adapter.
     */
    private Disposable loadSubscription;
    private View loadingView;
    /**
     * Bar holding the delete and mark-read buttons; the mode listener shows it only in edit mode,
     * and it is enabled only while at least one row is selected.
     */
    LinearLayout actionArea;
    TitleBar titleBar;
    /**
     * In edit mode a tap toggles selection; otherwise it marks the row read and, for known package
     * IDs, opens the detail screen with a type extra and the notification id.
     */
    private final NotificationListAdapter.OnItemActionListener itemListener
            = new NotificationListAdapter.OnItemActionListener() {
        @Override
        public final void onItemClick(int position) {
            if (adapter.inEditMode) {
                adapter.toggleSelect(position);
                return;
            }

            NotificationInfo info = (NotificationInfo) adapter.getItem(position);
            if (info == null) {
                return;
            }
            // An unread row (readStatus 0) is set to 1 and written back; rows that are already
            // read skip the write and the event.
            if (info.readStatus == 0) {
                info.readStatus = 1;
                new NotificationDao(context).update(info);
                // This instance is subscribed to the same event while started, so posting it also
                // reloads this list with the new read state.
                EventBus.getDefault().post(new NotificationReceivedEvent());
            }
            Intent intent;
            // The first case sends one type extra, and a fixed set of seven package IDs shares the
            // "social" type.
            switch (info.packageName) {
                case "com.google.android.gm":
                    intent = new Intent(context, NotificationDetailActivity.class);
                    intent.putExtra("type", "gmail");
                    intent.putExtra("id", info.notificationId);
                    context.startActivity(intent);
                    break;
                case "com.facebook.katana":
                case "com.facebook.orca":
                case "com.facebook.lite":
                case "com.facebook.mlite":
                case "com.whatsapp":
                case "com.tencent.mm":
                case "com.alibaba.android.rimet":
                    intent = new Intent(context, NotificationDetailActivity.class);
                    intent.putExtra("type", "social");
                    intent.putExtra("id", info.notificationId);
                    context.startActivity(intent);
                    break;
                // Any other package keeps the read mark set above but opens nothing.
                default:
                    return;
            }
        }

        @Override
        public final boolean onItemLongClick(int position) {
            // A long press outside edit mode switches the title bar to Edit and selects the
            // pressed row, returning true to consume the press; inside edit mode it returns false
            // and does nothing.
            if (!adapter.inEditMode) {
                titleBar.setTitleMode(TitleBar.TitleMode.Edit);
                adapter.toggleSelect(position);
                return true;
            }
            return false;
        }
    };
    /**
     * Acts only on View-to-Edit and Edit-to-View changes; in both branches the title bar's current
     * mode, not newMode, decides which state the adapter and action bar get.
     */
    private final TitleBar.TitleModeChangeListener titleBarListener = new TitleBar.TitleModeChangeListener() {
        @Override
        public final void onTitleModeChanged(TitleBar titleBar, TitleBar.TitleMode oldMode, TitleBar.TitleMode newMode) {
            if (newMode == TitleBar.TitleMode.View) {
                logger.debug("onTitle Mode changed to view");
                if (oldMode == TitleBar.TitleMode.Edit) {
                    // Entering edit mode clears any previous selection, so the action bar is
                    // enabled only if getSelectedCount still reports a selection.
                    if (titleBar.getTitleMode() == TitleBar.TitleMode.Edit) {
                        adapter.setInEditMode(true);
                        adapter.unselectAll();
                        adapter.notifyDataSetChanged();
                        actionArea.setVisibility(View.VISIBLE);
                        actionArea.setEnabled(adapter.getSelectedCount() > 0);
                    } else if (titleBar.getTitleMode() == TitleBar.TitleMode.View) {
                        adapter.setInEditMode(false);
                        adapter.unselectAll();
                        adapter.notifyDataSetChanged();
                        actionArea.setVisibility(View.GONE);
                    }
                }
            } else if (newMode == TitleBar.TitleMode.Search) {
                // Search mode changes only the log output; the adapter and action bar keep their
                // state.
                logger.debug("onTitle Mode changed to search");
            } else if (newMode == TitleBar.TitleMode.Edit) {
                logger.debug("onTitle Mode changed to edit");
                if (oldMode == TitleBar.TitleMode.View) {
                    if (titleBar.getTitleMode() == TitleBar.TitleMode.Edit) {
                        adapter.setInEditMode(true);
                        adapter.unselectAll();
                        adapter.notifyDataSetChanged();
                        actionArea.setVisibility(View.VISIBLE);
                        actionArea.setEnabled(adapter.getSelectedCount() > 0);
                    } else if (titleBar.getTitleMode() == TitleBar.TitleMode.View) {
                        adapter.setInEditMode(false);
                        adapter.unselectAll();
                        adapter.notifyDataSetChanged();
                        actionArea.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any mode other than View, Search or Edit is logged as an error and otherwise
                // ignored.
                logger.error("Should not changed to this mode: " + newMode);
            }
        }
    };

    /**
     * Builds the title bar and list, wires the buttons, and opens the guide screen when access or
     * the feature is off; the first load waits for onStart.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_main);
        context = this;

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        TitleBar.Configure configure
                = titleBar.getConfigure().setBackgroundColor(getResources().getColor(R.color.dark_primary_material))
                .setTitle(TitleBar.TitleMode.View, getString(R.string.message_center));
        List<TitleBar.TitleButtonInfo> editActions = new ArrayList<>();
        editActions.add(new TitleBar.TitleButtonInfo(new TitleBar.IconResHolder(R.drawable.ic_vector_no_selected),
                new TitleBar.NameResHolder(R.string.deselect_all), new TitleBar.OnButtonClickListener() {
            @Override
            public final void onClick(View view, TitleBar.TitleButtonInfo buttonInfo, int position) {
                // Works as a toggle: with 3 rows and 3 selected it clears the selection, with 2 of
                // 3 it selects all; when data is null it always selects all.
                if (adapter.data != null && adapter.getSelectedCount() == adapter.data.size()) {
                    adapter.unselectAll();
                } else {
                    adapter.selectAll();
                }
            }
        }));
        titleBar.editButtons = editActions;

        List<TitleBar.TitleButtonInfo> viewActions = new ArrayList<>();
        viewActions.add(
                new TitleBar.TitleButtonInfo(new TitleBar.IconResHolder(R.drawable.th_ic_vector_more),
                        new TitleBar.NameResHolder(R.string.settings), new TitleBar.OnButtonClickListener() {
                    @Override
                    public final void onClick(View view, TitleBar.TitleButtonInfo buttonInfo, int position) {
                        ActionPopup titlePopup = new ActionPopup(MessageCenterActivity.this.context, view);
                        titlePopup.gravity = 0;
                        // With usePopupWindow false, the check below always takes the list-dialog
                        // branch.
                        titlePopup.usePopupWindow = false;
                        List<ActionPopup.Item> popMenuItems = new ArrayList<>();
                        String str = "";
                        // The first menu item's label reflects the current setting, either disable
                        // or enable, and the click handler reads that label back.
                        if (CleanSettings.isNotificationCleanEnabled(
                                NotificationCleanManager.getInstance(MessageCenterActivity.this.context).context)) {
                            str = getString(R.string.disable_message_center);
                        } else {
                            str = getString(R.string.enable_message_center);
                        }
                        popMenuItems.add(new ActionPopup.Item(0, str));
                        popMenuItems.add(
                                new ActionPopup.Item(1, getString(R.string.noti_manager_settings)));
                        titlePopup.items = popMenuItems;
                        titlePopup.onItemClickListener = new ActionPopup.OnItemClickListener() {
                            @Override
                            public final void onItemClick(ActionPopup.Item info) {
                                switch (info.id) {
                                    case 0:
                                        // The label tells the current state: disabling first asks
                                        // for confirmation in a dialog, while enabling happens at
                                        // once with a toast.
                                        if (info.title
                                                .equals(getString(R.string.disable_message_center))) {
                                            DisableDialogFragment.newInstance()
                                                    .showSafely((FragmentActivity) MessageCenterActivity.this.context,
                                                            "DisableDialogFragment");
                                            return;
                                        }
                                        NotificationCleanManager.getInstance(MessageCenterActivity.this.context)
                                                .enable();

                                        Toast.makeText(MessageCenterActivity.this.context,
                                                getString(R.string.enable), Toast.LENGTH_SHORT)
                                                .show();
                                        return;
                                    // Item 1 opens the notification-clean settings screen whatever
                                    // the current state.
                                    case 1:
                                        context.startActivity(new Intent(MessageCenterActivity.this.context,
                                                NotificationCleanSettingActivity.class));
                                        break;
                                    default:
                                }
                            }
                        };

                        if (titlePopup.items != null) {
                            if (!titlePopup.usePopupWindow || Build.VERSION.SDK_INT < 11) {
                                titlePopup.showListDialog();
                            } else {
                                titlePopup.showPopupWindow();
                            }
                        }
                    }
                }));
        // The left button closes the screen, and build applies the configured buttons and the mode
        // listener.
        configure.setViewButtons(viewActions).setLeftButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MessageCenterActivity.this.finish();
            }
        }).setModeChangeListener(titleBarListener).build();

        ThinkRecyclerView notificationRecyclerView
                = (ThinkRecyclerView) findViewById(R.id.rv_notifications);
        actionArea = (LinearLayout) findViewById(R.id.ll_action_area);
        loadingView = findViewById(R.id.pb_loading);
        RelativeLayout deleteBtn = (RelativeLayout) findViewById(R.id.btn_action_delete);
        RelativeLayout markReadBtn = (RelativeLayout) findViewById(R.id.btn_action_mark_read);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DeleteDialogFragment.newInstance()
                        .showSafely((FragmentActivity) MessageCenterActivity.this.context, "DeleteDialogFragment");
            }
        });
        markReadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // The task receives the adapter's selection as it is now; after it finishes the
                // screen returns to View mode and reloads from the database.
                MessageActionTask task = new MessageActionTask(adapter.getSelectedItems());
                task.callback = new MessageActionTask.OnActionFinishedListener() {
                    @Override
                    public final void onFinished() {
                        titleBar.setTitleMode(TitleBar.TitleMode.View);
                        loadNotifications();
                    }
                };
                // Code 1 selects the mark-read branch in runInBackground.
                task.execute(new Integer[]{1});
                // This runs right after the task starts, before the background update ends; the
                // refreshed rows arrive through loadNotifications in the callback.
                adapter.notifyDataSetChanged();
            }
        });

        notificationRecyclerView.setHasFixedSize(true);
        notificationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationListAdapter(this);
        adapter.itemActionListener = itemListener;
        // Selection changes update only the action bar's enabled state, and only while in edit
        // mode.
        adapter.selectionChangedListener = new NotificationListAdapter.OnSelectionChangedListener() {
            @Override
            public final void onSelectionChanged() {
                if (adapter.inEditMode) {
                    actionArea.setEnabled(adapter.getSelectedCount() > 0);
                }
            }
        };
        // The spinner shows until the first load result arrives and is hidden in the load
        // consumer.
        loadingView.setVisibility(View.VISIBLE);
        notificationRecyclerView.setAdapter(adapter);
        notificationRecyclerView.setEmptyView(findViewById(R.id.rl_empty_view_main));

        notificationDao = new NotificationDao(this);

        NotificationCleanManager mgr = NotificationCleanManager.getInstance(this);
        // Opens the guide with request code 101 when notification access is missing or the feature
        // is disabled; either condition alone is enough.
        if (!NotificationAccessHelper.isNotificationAccessGranted(this)
                || !CleanSettings.isNotificationCleanEnabled(mgr.context)) {
            Analytics.getInstance().sendEvent("start_msg_center_guide", null);
            startActivityForResult(new Intent(this, NotificationCleanGuideActivity.class), 101);
        }
        Intent openIntent = getIntent();
        // The launching intent can carry this flag; when true it is saved to CleanSettings.
        if (openIntent != null && openIntent.getBooleanExtra("remind_open_success", false)) {
            CleanSettings.setRemindOpenSuccess(this, true);
        }
    }

    /**
     * Handles the same flag when an existing instance receives a new intent instead of being
     * created again.
     */
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (newIntent != null && newIntent.getBooleanExtra("remind_open_success", false)) {
            CleanSettings.setRemindOpenSuccess(this, true);
        }
    }

    public void onStart() {
        super.onStart();
        // The isRegistered check keeps repeated onStart calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Tapping this view starts a new MessageCenterActivity from this one; the listener is set
        // again on each start.
        findViewById(R.id.rl_message_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(MessageCenterActivity.this.context,
                        MessageCenterActivity.class);
                MessageCenterActivity.this.context.startActivity(intent);
            }
        });
        // Reloads on every start, so changes made while the screen was stopped show up when it
        // returns.
        loadNotifications();
    }

    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Disposing here drops any query still running, so its result is never delivered to a
        // stopped screen.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        super.onStop();
    }

    public void onDestroy() {
        if (adapter != null) {
            // Clears the adapter's list before the activity goes away.
            adapter.setData((List) null);
        }
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101: result of the notification access guide
        if (requestCode == 101) {
            // -1 is RESULT_OK, so a guide that reports success closes this screen as well; other
            // results keep it open. Any other request code goes to the superclass.
            if (resultCode == -1) {
                finish();
                return;
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // Back leaves edit mode first, and only a second back in View mode closes the screen.
        if (titleBar.getTitleMode() == TitleBar.TitleMode.Edit) {
            titleBar.setTitleMode(TitleBar.TitleMode.View);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Delivered on the main thread, so calling loadNotifications, which touches the adapter, is
     * allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewNotificationGet(NotificationReceivedEvent event) {
        logger.debug("Receive New Notification Event");
        loadNotifications();
    }

    public final void loadNotifications() {
        // Only the newest load may update the list; an older one is disposed before it can emit.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        // Marks the adapter as loading until the consumer below stores the result.
        adapter.isLoading = true;
        loadSubscription = Observable.create(new ObservableOnSubscribe<List<NotificationInfo>>() {
            @Override
            public final void subscribe(ObservableEmitter<List<NotificationInfo>> emitter) {
                NotificationDao dao = notificationDao;
                List<NotificationInfo> result = new ArrayList<>();
                // Reads at most 500 rows from notification_store, newest first by the time column.
                Cursor cursor = dao.dbHelper.getReadableDatabase()
                        .query("notification_store", null, null, null, null, null, "time DESC", "500");
                cursor.moveToFirst();
                // Each row is read through a NotificationCursor moved to index i; an empty table
                // skips the loop and emits an empty list.
                for (int i = 0; i < cursor.getCount(); i++) {
                    NotificationCursor notificationCursor = new NotificationCursor(cursor);
                    notificationCursor.moveToPosition(i);
                    result.add(notificationCursor.getNotificationInfo());
                }
                cursor.close();
                // Emits one list and completes, so the consumer runs at most once per load.
                emitter.onNext(result);
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object o) {
                // Runs on the main thread: it stores the list, clears the loading flag, hides the
                // spinner and redraws.
                List infos = (List) o;
                adapter.setData(infos);
                adapter.isLoading = false;
                loadingView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Confirmation before disabling the message center. The positive button does nothing when getActivity()
     * returns null.
     */
    public static final class DisableDialogFragment extends ThinkDialogFragment {
        public static DisableDialogFragment newInstance() {
            return new DisableDialogFragment();
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            builder.setTitle(R.string.msg_center_disable);
            builder.message = getString(R.string.msg_center_disable_noti);
            builder.setPositiveButton(R.string.disable, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    MessageCenterActivity activity
                            = (MessageCenterActivity) DisableDialogFragment.this.getActivity();
                    if (activity != null) {
                        // Turns the feature off and shows a toast pointing to settings to turn it
                        // on again, then logs an analytics event.
                        NotificationCleanManager.getInstance(activity).disable();
                        Toast.makeText(activity, getString(
                                R.string.msg_center_go_setting_enable_msg_center), Toast.LENGTH_SHORT)
                                .show();
                        Analytics.getInstance()
                                .sendEvent("disable_msg_center_in_page", null);
                    }
                }
            });
            builder.setNegativeButton(R.string.no, null);
            return builder.create();
        }
    }

    /**
     * Confirms deleting the selected rows; on yes it runs the delete task on the attached
     * activity's current selection, and does nothing when no activity is attached.
     */
    public static final class DeleteDialogFragment extends ThinkDialogFragment {
        public static DeleteDialogFragment newInstance() {
            return new DeleteDialogFragment();
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            builder.hideTitle = 8;
            builder.message = getString(R.string.delete);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    final MessageCenterActivity activity
                            = (MessageCenterActivity) DeleteDialogFragment.this.getActivity();
                    if (activity != null) {

                        // Reads the selection through the activity at click time, not when the
                        // dialog was created.
                        MessageActionTask task = new MessageActionTask(activity.adapter.getSelectedItems());
                        task.callback = new MessageActionTask.OnActionFinishedListener() {
                            @Override
                            public final void onFinished() {
                                // Uses the activity captured at click time to return to View mode
                                // and reload once the delete finishes.
                                activity.titleBar.setTitleMode(TitleBar.TitleMode.View);
                                activity.loadNotifications();
                            }
                        };
                        // Code 0 selects the delete branch in runInBackground.
                        task.execute(new Integer[]{0});
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            });
            builder.setNegativeButton(R.string.no, null);
            return builder.create();
        }
    }

    /**
     * Runs a delete or mark-read pass over a fixed set of notifications, off the main thread,
     * through the static DAO, then calls the callback.
     */
    @SuppressLint("StaticFieldLeak")
    static final class MessageActionTask extends BaseAsyncTask {
        /**
         * Optional; when null the task finishes without notifying anyone.
         */
        MessageActionTask.OnActionFinishedListener callback;
        /**
         * Rows to act on, as passed in; each row's notificationId keys the delete, and each row's
         * readStatus is changed in place when marked read.
         */
        private Collection<NotificationInfo> targets;

        MessageActionTask(Collection<NotificationInfo> toDelete) {
            this.targets = toDelete;
        }

        // params[0]: 0 deletes the targets, 1 marks them as read
        @Override
        public final Object runInBackground(Object[] params) {
            // params must be an Integer array with at least one element; any code other than 0 or
            // 1 changes nothing, yet onPostRun still calls the callback.
            switch (((Integer[]) params)[0]) {
                case 0:
                    Analytics.getInstance().sendEvent("delete_in_msg_center", null);
                    for (NotificationInfo info : targets) {
                        // Issues one delete per target, matched on its notification_id as a
                        // string.
                        notificationDao.dbHelper.getReadableDatabase()
                                .delete("notification_store", "notification_id=? ",
                                        new String[]{String.valueOf(info.notificationId)});
                    }
                    break;

                case 1:
                    Analytics.getInstance().sendEvent("read_in_msg_center", null);
                    for (NotificationInfo info : targets) {
                        // Only unread rows are written, so already-read rows cost no database
                        // update.
                        if (info.readStatus == 0) {
                            info.readStatus = 1;
                            notificationDao.update(info);
                        }
                    }
                    break;
            }
            return null;
        }

        @Override
        public final void onPostRun(Object result) {
            // Gives the caller one hook after the background work ends; both callers return the
            // screen to View mode and reload from the database.
            if (callback != null) {
                callback.onFinished();
            }
        }

        /**
         * Callback run by onPostRun after the background work ends.
         */
        public interface OnActionFinishedListener {
            void onFinished();
        }
    }
}
