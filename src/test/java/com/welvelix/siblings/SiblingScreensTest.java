package com.welvelix.siblings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.android.mms.notificationclean.db.NotificationDbHelper;
import com.android.mms.notificationclean.ui.activity.MessageCenterActivity;
import com.android.mms.notificationclean.ui.activity.NotificationCleanGuideActivity;
import com.android.mms.notificationclean.ui.activity.NotificationCleanSettingActivity;
import com.android.mms.notificationclean.ui.activity.NotificationDetailActivity;
import com.android.mms.notificationclean.ui.activity.PermissionEnableGuideActivity;
import com.android.mms.ui.ManageSimMessages;
import com.android.mms.ui.MessagingPreferenceActivity;
import com.android.mms.ui.MmsApnSettingActivity;
import com.android.mms.ui.SetDefaultAndGrantPermissionActivity;
import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.chatai.sample.ui.SampleActivity;
import com.welvelix.chatai.ui.activity.ChatAIActivity;
import com.welvelix.chatai.ui.activity.ChatAiMainActivity;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.chatai.ui.activity.ExpertAIActivity;
import com.welvelix.message.R;
import com.welvelix.social.h5game.ui.activity.H5GameLaunchActivity;
import com.welvelix.social.h5game.ui.activity.H5GamesActivity;
import com.welvelix.social.main.ui.activity.AppAddActivity;
import com.welvelix.social.main.ui.activity.AppAnalysisActivity;
import com.welvelix.social.main.ui.activity.ExitReportActivity;
import com.welvelix.social.main.ui.activity.PrivacyPolicyActivity;
import com.welvelix.social.main.ui.activity.SettingsActivity;
import com.welvelix.social.main.ui.activity.SocialAppActivity;
import com.welvelix.social.main.ui.activity.SocialMainActivity;
import com.welvelix.social.main.ui.activity.StartCountActivity;
import com.welvelix.social.main.ui.activity.WebViewActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;
import xyz.fenvaria.messenger.PhoneRun;

/**
 * The screens of the sibling products (declared in the manifest, with no route from the messenger):
 * each opens from its own intent and shows a view of its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class SiblingScreensTest {

    private final List<String> failures = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
    }

    @Test
    public void mmsScreensOpen() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        open(MessagingPreferenceActivity.class, intent(MessagingPreferenceActivity.class), android.R.id.list);
        open(ManageSimMessages.class, intent(ManageSimMessages.class), 0);
        open(MmsApnSettingActivity.class, intent(MmsApnSettingActivity.class), 0);
        open(MessageCenterActivity.class, intent(MessageCenterActivity.class), R.id.rv_notifications);
        open(NotificationCleanGuideActivity.class, intent(NotificationCleanGuideActivity.class), R.id.tv_intro);
        open(NotificationCleanSettingActivity.class, intent(NotificationCleanSettingActivity.class), R.id.rv_notification_apps);
        // A Gmail notification the cleaner kept, opened the way the message center opens it.
        ContentValues row = new ContentValues();
        row.put("notification_id", 7);
        row.put("package_name", "com.google.android.gm");
        row.put("sender", "Ann");
        row.put("title", "Lunch");
        row.put("content", "At noon?");
        row.put("time", System.currentTimeMillis());
        new NotificationDbHelper(app).openHelper.getWritableDatabase().insert("notification_store", null, row);
        open(NotificationDetailActivity.class, intent(NotificationDetailActivity.class).putExtra("type", "gmail").putExtra("id", 7), R.id.tv_gmail_title);
        open(PermissionEnableGuideActivity.class, intent(PermissionEnableGuideActivity.class), R.id.v_guide_enable_permission);
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** Not the default SMS app: the settings hand over to the setup screen, which asks for the SMS role. */
    @Test
    public void mmsSettingsAskForTheSmsRoleFirst() {
        // finish() in onCreate: a phone goes on to onDestroy, without onStart/onResume.
        Activity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class, intent(MessagingPreferenceActivity.class)).create().get();
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetDefaultAndGrantPermissionActivity.class.getName(), next.getComponent().getClassName());
        Activity setup = Robolectric.buildActivity(SetDefaultAndGrantPermissionActivity.class, next).setup().get();
        Intent ask = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, ask.getAction());
    }

    @Test
    public void socialScreensOpen() {
        open(SocialMainActivity.class, intent(SocialMainActivity.class), R.id.rlv_content);
        open(AppAddActivity.class, intent(AppAddActivity.class), R.id.rv_notification_apps);
        open(AppAnalysisActivity.class, intent(AppAnalysisActivity.class), R.id.pcv_time_and_usage);
        open(ExitReportActivity.class, intent(ExitReportActivity.class), R.id.tv_open_times_count);
        open(PrivacyPolicyActivity.class, intent(PrivacyPolicyActivity.class), R.id.wv_main);
        open(SettingsActivity.class, intent(SettingsActivity.class), R.id.tl_general);
        open(SocialAppActivity.class, intent(SocialAppActivity.class), R.id.rlv_social_media);
        open(StartCountActivity.class, intent(StartCountActivity.class).putExtra("pkg_name", "com.example.chat").putExtra("repeat_count", 3), R.id.tv_repeat_count);
        open(WebViewActivity.class, intent(WebViewActivity.class).putExtra("url", "https://example.com/").putExtra("name", "Example"), R.id.web_view);
        open(H5GamesActivity.class, intent(H5GamesActivity.class), R.id.swipe_refresh_games_layout);
        open(H5GameLaunchActivity.class, intent(H5GameLaunchActivity.class).putExtra("url", "https://example.com/game").putExtra("game_name", "Game"), R.id.web_view);
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    @Test
    public void chatAiScreensOpen() {
        open(ChatAiMainActivity.class, intent(ChatAiMainActivity.class), R.id.viewpager);
        open(ChatAIActivity.class, intent(ChatAIActivity.class), R.id.fcv_chat_ai_container);
        open(ExpertAIActivity.class, intent(ExpertAIActivity.class), R.id.fcv_expert_ai_container);
        open(ChatAndMessageActivity.class, intent(ChatAndMessageActivity.class)
                .putExtra("main_sample", "").putExtra("main_source_type", "chat_fragment"), R.id.rv_main_msg);
        open(HistoryActivity.class, intent(HistoryActivity.class), R.id.rv_history_container);
        open(SampleActivity.class, intent(SampleActivity.class), R.id.view_pager);
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    private Intent intent(Class<? extends Activity> type) {
        return new Intent(app, type);
    }

    /** Opens the screen; notes a crash, a finish, or a missing view (id 0: any content) as a failure. */
    private void open(Class<? extends Activity> type, Intent intent, int viewId) {
        try {
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View content = activity.findViewById(android.R.id.content);
            View view = viewId == 0 ? content : activity.findViewById(viewId);
            if (activity.isFinishing()) {
                failures.add(type.getSimpleName() + ": finished at start");
            } else if (view == null || (viewId == 0 && ((android.view.ViewGroup) content).getChildCount() == 0)) {
                failures.add(type.getSimpleName() + ": no content");
            }
        } catch (Throwable e) {
            Throwable cause = e;
            while (cause.getCause() != null && cause.getCause() != cause) {
                cause = cause.getCause();
            }
            StackTraceElement at = cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : null;
            failures.add(type.getSimpleName() + ": " + cause + " at " + at);
            e.printStackTrace();
        }
    }
}
