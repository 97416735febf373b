/*
 * Shows one stored notification, found by the "id" extra, in a gmail or social layout chosen by
 * the "type" extra, with a reply button. The row is read through NotificationCursor, and the
 * cursor is closed before any view is set up; if no row is found, the activity finishes at once.
 * Reply first tries the PendingIntent that NotificationCleanManager holds under the notification's
 * id. If there is none, or it has been cancelled, it falls back to the source app's launch intent.
 */
package com.android.mms.notificationclean.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mms.notificationclean.business.NotificationCleanManager;
import com.android.mms.notificationclean.db.NotificationCursor;
import com.android.mms.notificationclean.db.NotificationDao;
import com.android.mms.notificationclean.model.NotificationInfo;
import com.android.mms.notificationclean.ui.UiUtils;
import com.welvelix.common.Logger;
import com.welvelix.common.activity.ThinkActivity;
import analytics.Analytics;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;

public class NotificationDetailActivity extends ThinkActivity {

    static final Logger logger = Logger.getLogger(NotificationDetailActivity.class);

    private RelativeLayout socialArea;
    private RelativeLayout gmailArea;
    private Button replyButton;
    NotificationInfo notification;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        // get data
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // A missing id extra defaults to 0.
        int id = intent.getIntExtra("id", 0);
        Cursor cursor = new NotificationDao(this).queryById(id);
        NotificationCursor notificationCursor = new NotificationCursor(cursor);
        // The finally block closes the cursor even if reading the row throws.
        try {
            if (notificationCursor.moveToFirst()) {
                notification = notificationCursor.getNotificationInfo();
            }
        } finally {
            notificationCursor.close();
        }
        if (notification == null) {
            finish();
            // finish() does not stop onCreate, so the return keeps the code below from using a
            // null notification.
            return;
        }

        // title
        TitleBar titleBar = findViewById(R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setBackgroundColor(getResources().getColor(R.color.dark_primary_material));
        configure.setTitle(TitleBar.TitleMode.View, notification.sender);
        configure.setLeftButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        configure.build();

        // show details by notification type
        socialArea = findViewById(R.id.rl_social_app);
        gmailArea = findViewById(R.id.rl_gmail_area);
        // A switch on a String throws NullPointerException when the type extra is absent. Any
        // value other than "gmail" or "social" leaves both areas as the layout defines them.
        switch (type) {
            case "gmail":
                socialArea.setVisibility(View.GONE);
                gmailArea.setVisibility(View.VISIBLE);
                TextView subject = findViewById(R.id.tv_gmail_title);
                TextView sender = findViewById(R.id.tv_gmail_from);
                TextView time = findViewById(R.id.tv_gmail_date);
                TextView text = findViewById(R.id.tv_gmail_content);
                subject.setText(notification.title);
                sender.setText(notification.sender);
                time.setText(UiUtils.formatTime(this, notification.time));
                text.setText(notification.content);
                break;
            case "social":
                gmailArea.setVisibility(View.GONE);
                socialArea.setVisibility(View.VISIBLE);
                TextView timeS = findViewById(R.id.tv_time);
                TextView textS = findViewById(R.id.tv_msg_detail);
                timeS.setText(UiUtils.formatTime(this, notification.time));
                // The social layout shows the notification's title as the message text; the sender
                // appears only in the title bar.
                textS.setText(notification.title);
                break;
        }

        replyButton = findViewById(R.id.btn_reply);
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Analytics.getInstance().sendEvent("reply_in_msg_center", null);
                // try send pending intent
                PendingIntent intent = NotificationCleanManager.getInstance(NotificationDetailActivity.this)
                        .getPendingIntent(String.valueOf(notification.notificationId));
                if (intent != null) {
                    try {
                        intent.send();
                        logger.debug("PendingIntent sent");
                        // Returning here skips the launcher fallback after a successful send.
                        return;
                    } catch (PendingIntent.CanceledException e) {
                        logger.error("PendingIntent cannot be sent with NotificationId "
                                + notification.notificationId, e);
                    }
                }
                // cannot send PendingIntent, start LauncherIntent
                Intent launcherIntent = getPackageManager().getLaunchIntentForPackage(notification.packageName);
                if (launcherIntent != null) {
                    logger.debug("LauncherIntent startScanning");
                    startActivity(launcherIntent);
                }
            }
        });
    }
}
