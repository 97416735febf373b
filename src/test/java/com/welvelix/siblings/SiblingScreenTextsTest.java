package com.welvelix.siblings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.mms.ui.MessagingPreferenceActivity;
import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.feedback.ui.activity.FeedbackActivity;
import com.welvelix.message.R;
import com.welvelix.social.main.ui.activity.StartCountActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephony;
import xyz.fenvaria.messenger.PhoneRun;

/** The sibling products' screens started as Android starts them: their texts and actions. */
@RunWith(RobolectricTestRunner.class)
public class SiblingScreenTextsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Back from the launched app, the count page turns into the report with a Done button that closes it. */
    @Test
    public void startCountReportsOnReturnAndCloses() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.example.chat", "com.example.chat.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher.getComponent());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher.getComponent(), new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        ActivityController<StartCountActivity> controller = Robolectric.buildActivity(StartCountActivity.class,
                new Intent(app, StartCountActivity.class).putExtra("pkg_name", "com.example.chat").putExtra("repeat_count", 3)).setup();
        StartCountActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("com.example.chat", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_report_layout).getVisibility());
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_open_times_count));
        Button close = activity.findViewById(R.id.btn_close);
        assertEquals(activity.getString(R.string.done), close.getText().toString());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    /** The messaging settings: distinct MMS download titles, the toolbar-off dialog's buttons, the feedback page. */
    @Test
    public void messagingSettingsTextsAndFeedback() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        MessagingPreferenceActivity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        PreferenceActivity screen = settings;
        assertNotEquals(screen.findPreference("pref_key_mms_auto_retrieval").getTitle(),
                screen.findPreference("pref_key_mms_retrieval_during_roaming").getTitle());

        CheckBoxPreference toolbar = (CheckBoxPreference) screen.findPreference("pref_key_sms_toolbar_enable");
        toolbar.setChecked(false);
        settings.onPreferenceTreeClick(screen.getPreferenceScreen(), toolbar);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) settings.getFragmentManager().findFragmentByTag("SuggestGrantPermissionDialogFragment")).getView();
        assertEquals(settings.getString(R.string.grant_permission), text(dialog, R.id.btn_grant));
        assertEquals(settings.getString(R.string.turn_off), text(dialog, R.id.btn_turn_off));
        assertEquals(settings.getString(R.string.still_use_toolbar), text(dialog, R.id.btn_still_use));

        settings.onPreferenceTreeClick(screen.getPreferenceScreen(), screen.findPreference("pref_key_feedback"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        assertEquals(feedback.getString(R.string.submit), text(feedback.getWindow().getDecorView(), R.id.btn_submit));
    }

    /** A long press on a saved chat opens the popup with Share, Delete and Cancel. */
    @Test
    public void historyLongPressShowsLabelledActions() throws Exception {
        File record = new File(app.getFilesDir(), "data/record/chat1");
        record.mkdirs();
        Files.write(new File(record, "chat1.json").toPath(),
                "[{\"messageType\":\"SELF\",\"id\":\"1\",\"msg\":\"Plan a trip\",\"sendDate\":1000}]".getBytes(StandardCharsets.UTF_8));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history_container);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.getChildAt(0).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals(history.getString(R.string.share), ((TextView) ((android.view.ViewGroup) content.findViewById(R.id.ll_history_share)).getChildAt(0)).getText().toString());
        content.findViewById(R.id.ll_history_cancel).performClick();
        assertTrue(!popup.isShowing());
    }
}
