/*
 * Opens activities of other modules under Robolectric and checks what they show and do. The open
 * helper builds a screen through setup(), drains the main looper and adds a line to the shared
 * failures list instead of throwing. Each bulk test therefore tries every screen and reports all
 * broken ones in one assertion message. The other tests each drive one flow: settings rows and
 * their dialog, the feedback form, the notification detail, the app ranking, the Rate dialog's
 * animator and the history popup. The feedback tests read the submitted tickets back from the file
 * that FreshdeskServer.tickets() names.
 */
package com.welvelix.siblings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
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
import com.welvelix.common.ui.dialog.RateStarsDialog;
import com.welvelix.feedback.ui.activity.FeedbackActivity;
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
import database.AppDbHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import servers.FreshdeskServer;
import xyz.fenvaria.messenger.PhoneRun;
import xyz.fenvaria.messenger.Taps;

/**
 * The screens of the sibling products (declared in the manifest, with no route from the messenger):
 * each opens from its own intent and shows a view of its layout; some show their texts and run their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SiblingScreensTest {

    /**
     * Filled only by open(). JUnit makes a new instance for each test method, so the list starts
     * empty in every test.
     */
    private final List<String> failures = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so that every screen below is built with the phone store installed
        // and the manifest's permissions granted.
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
    }

    @Test
    public void mmsScreensOpen() {
        // Without this the messaging settings finish at once and hand over to the setup screen, as
        // mmsSettingsAskForTheSmsRoleFirst shows. open() would then record "finished at start".
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        open(MessagingPreferenceActivity.class, intent(MessagingPreferenceActivity.class), android.R.id.list);
        // viewId 0 makes open() accept any non-empty content view, for screens checked here
        // without a specific view id.
        open(ManageSimMessages.class, intent(ManageSimMessages.class), 0);
        open(MmsApnSettingActivity.class, intent(MmsApnSettingActivity.class), 0);
        open(MessageCenterActivity.class, intent(MessageCenterActivity.class), R.id.rv_notifications);
        open(NotificationCleanGuideActivity.class, intent(NotificationCleanGuideActivity.class), R.id.btn_close);
        open(NotificationCleanSettingActivity.class, intent(NotificationCleanSettingActivity.class), R.id.tv_switch);
        // A Gmail notification the cleaner kept, opened the way the message center opens it.
        ContentValues row = new ContentValues();
        row.put("notification_id", 7);
        row.put("package_name", "com.google.android.gm");
        row.put("sender", "Ann");
        row.put("title", "Lunch");
        row.put("content", "At noon?");
        row.put("time", System.currentTimeMillis());
        // The insert goes straight through the helper's writable database, so the row exists
        // before the detail activity is built.
        new NotificationDbHelper(app).openHelper.getWritableDatabase().insert("notification_store", null, row);
        open(NotificationDetailActivity.class, intent(NotificationDetailActivity.class).putExtra("type", "gmail").putExtra("id", 7), R.id.btn_reply);
        open(PermissionEnableGuideActivity.class, intent(PermissionEnableGuideActivity.class), R.id.v_guide_enable_permission);
        // The message joins every recorded failure, one per line, so a single run lists all broken
        // screens.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** A notification the cleaner no longer holds (deleted before its detail opened): the detail closes. */
    @Test
    public void notificationDetailOfAGoneNotificationCloses() {
        // The extra id 8 has no stored row in this test, unlike id 7 above. The screen finishes
        // during create().
        Activity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
                intent(NotificationDetailActivity.class).putExtra("type", "gmail").putExtra("id", 8)).create().get();
        assertTrue(detail.isFinishing());
    }

    /** Not the default SMS app: the settings hand over to the setup screen, which asks for the SMS role. */
    @Test
    public void mmsSettingsAskForTheSmsRoleFirst() {
        // finish() in onCreate: a phone goes on to onDestroy, without onStart/onResume.
        Activity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class, intent(MessagingPreferenceActivity.class)).create().get();
        // Only create() runs, and isFinishing() shows that finish() was already called.
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetDefaultAndGrantPermissionActivity.class.getName(), next.getComponent().getClassName());
        // The setup screen is built from the exact intent the settings started, so it receives any
        // extras the settings put in.
        Activity setup = Robolectric.buildActivity(SetDefaultAndGrantPermissionActivity.class, next).setup().get();
        Intent ask = shadowOf(setup).getNextStartedActivityForResult().intent;
        // The role request is started for a result, so it is read from the started-for-result
        // queue rather than from getNextStartedActivity().
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, ask.getAction());
    }

    @Test
    public void socialScreensOpen() {
        open(SocialMainActivity.class, intent(SocialMainActivity.class), R.id.tv_chat_mask_title);
        open(AppAddActivity.class, intent(AppAddActivity.class), R.id.btn_action);
        open(AppAnalysisActivity.class, intent(AppAnalysisActivity.class), R.id.pcv_time_and_usage);
        open(ExitReportActivity.class, intent(ExitReportActivity.class), R.id.tv_open_times_count);
        open(PrivacyPolicyActivity.class, intent(PrivacyPolicyActivity.class), R.id.wv_main);
        open(SettingsActivity.class, intent(SettingsActivity.class), R.id.title_bar);
        open(SocialAppActivity.class, intent(SocialAppActivity.class), R.id.rlv_social_media);
        // StartCountActivity reads the app to launch and the count to show from these extras.
        // startCountReportsOnReturnAndCloses exercises them fully.
        open(StartCountActivity.class, intent(StartCountActivity.class).putExtra("pkg_name", "com.example.chat").putExtra("repeat_count", 3), R.id.tv_repeat_count);
        open(WebViewActivity.class, intent(WebViewActivity.class).putExtra("url", "https://example.com/").putExtra("name", "Example"), R.id.web_view);
        open(H5GamesActivity.class, intent(H5GamesActivity.class), R.id.swipe_refresh_games_layout);
        open(H5GameLaunchActivity.class, intent(H5GameLaunchActivity.class).putExtra("url", "https://example.com/game").putExtra("game_name", "Game"), R.id.web_view);
        // Same reporting as in mmsScreensOpen: every failed screen appears in the message.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** App usage analysis with an app's launch count: both worded tabs and the ranking on the screen. */
    @Test
    public void appAnalysisShowsTabsAndRanking() {
        // Registers a launchable activity for the package in Robolectric's package manager, so the
        // ranking below can resolve the package named in the inserted row.
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        // The double-brace anonymous subclass adds the LAUNCHER category to the MAIN filter while
        // building it in one expression.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        ContentValues row = new ContentValues();
        row.put("page_timestamp", 0L);
        row.put("package_name", "com.example.chat");
        row.put("total_repeat_count", 12);
        AppDbHelper.getInstance(app).getWritableDatabase().insert("app_show", null, row);
        Activity analysis = Robolectric.buildActivity(AppAnalysisActivity.class, intent(AppAnalysisActivity.class)).setup().get();
        RecyclerView ranking = analysis.findViewById(R.id.trv_time_and_usage_show);
        // The ranking fills after setup() returns, so the test waits until exactly one row is
        // bound.
        assertTrue(Taps.await(() -> ranking.getChildCount() == 1));
        assertTrue(ranking.getChildAt(0).getGlobalVisibleRect(new Rect()) && Taps.texts(ranking).contains("12"));
        // Both tabs must be on the screen and carry non-empty text.
        for (int tab : new int[] {R.id.tv_type_times, R.id.tv_type_usage}) {
            assertTrue(analysis.findViewById(tab).getGlobalVisibleRect(new Rect()) && text(analysis.getWindow().getDecorView(), tab).length() > 0);
        }
    }

    /** A lite app's icon on the social main screen opens its page. */
    @Test
    public void liteAppIconOpensItsPage() {
        Activity main = Robolectric.buildActivity(SocialMainActivity.class, intent(SocialMainActivity.class)).setup().get();
        RecyclerView apps = main.findViewById(R.id.rlv_footer_app);
        // Taps the icon of the first footer entry. The screen must respond by starting a
        // WebViewActivity.
        Taps.tap(apps.getChildAt(0).findViewById(R.id.iv_social_icon));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    /** Back from the background, the drawer's Rate dialog goes on with its sweep and starts no second one. */
    @Test
    public void rateDialogStartsNoSecondSweepOnReturn() {
        // The controller is kept so that the same activity can go through a background-and-return
        // cycle.
        ActivityController<SocialMainActivity> controller = Robolectric.buildActivity(SocialMainActivity.class, intent(SocialMainActivity.class)).setup();
        RateStarsDialog rate = rateDialog(controller.get());
        ValueAnimator sweep = rate.animator;
        // pause, stop, restart, start, resume is the order a return from the background takes. A
        // new animator assigned on return would fail assertSame.
        controller.pause().stop().restart().start().resume();
        assertSame(sweep, rate.animator);
    }

    /** The drawer's Rate dialog, once closed, sweeps its stars no more. */
    @Test
    public void closedRateDialogSweepsNoMore() {
        RateStarsDialog rate = rateDialog(Robolectric.buildActivity(SocialMainActivity.class, intent(SocialMainActivity.class)).setup().get());
        // Cancel must remove the dialog from its fragment manager, which isAdded() checks.
        Taps.tap(rate.cancelButton);
        assertFalse(rate.isAdded());
        ValueAnimator sweep = rate.animator;
        // Advancing the main looper's clock by two seconds runs any posted work. The animator
        // field must still be the same instance afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(sweep, rate.animator);
    }

    /** The Rate dialog that the social main screen's drawer item opens. */
    private static RateStarsDialog rateDialog(SocialMainActivity main) {
        // Acts as a tap on the drawer item. Idling lets the fragment transaction commit, so the
        // tag lookup finds the dialog. If no dialog has that tag, null is returned and the caller
        // fails on its first use.
        main.navigationView.getMenu().performIdentifierAction(R.id.action_grade, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (RateStarsDialog) main.getSupportFragmentManager().findFragmentByTag("RateStarsDialogFragment");
    }

    @Test
    public void chatAiScreensOpen() {
        // Same collect-then-assert pattern as the other bulk tests, here for the chat AI screens.
        open(ChatAiMainActivity.class, intent(ChatAiMainActivity.class), R.id.viewpager);
        open(ChatAIActivity.class, intent(ChatAIActivity.class), R.id.fcv_chat_ai_container);
        open(ExpertAIActivity.class, intent(ExpertAIActivity.class), R.id.fcv_expert_ai_container);
        // ChatAndMessageActivity gets an empty sample and the chat fragment as its source type
        // through these extras.
        open(ChatAndMessageActivity.class, intent(ChatAndMessageActivity.class)
                .putExtra("main_sample", "").putExtra("main_source_type", "chat_fragment"), R.id.iv_chat_share);
        open(HistoryActivity.class, intent(HistoryActivity.class), R.id.rv_history_container);
        open(SampleActivity.class, intent(SampleActivity.class), R.id.view_pager);
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * absent under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Back from the launched app, the count page turns into the report with a Done button that closes it. */
    @Test
    public void startCountReportsOnReturnAndCloses() {
        // setClassName gives the intent an explicit component, and getComponent() below relies on
        // that.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.example.chat", "com.example.chat.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher.getComponent());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher.getComponent(), new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        ActivityController<StartCountActivity> controller = Robolectric.buildActivity(StartCountActivity.class,
                new Intent(app, StartCountActivity.class).putExtra("pkg_name", "com.example.chat").putExtra("repeat_count", 3)).setup();
        StartCountActivity activity = controller.get();
        // The launch of the other app is posted, so two seconds of looper time let it happen
        // before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("com.example.chat", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Simulates coming back from the launched app. The report layout is expected to be visible
        // only after this cycle.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_report_layout).getVisibility());
        // "3" is the repeat_count extra from the starting intent, shown back in the report.
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_open_times_count));
        Button close = activity.findViewById(R.id.btn_close);
        assertEquals(activity.getString(R.string.done), close.getText().toString());
        // performClick runs the button's listener directly, and the screen must then be finishing.
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    /** The messaging settings: distinct MMS download titles, the toolbar-off dialog's buttons, the feedback page. */
    @Test
    public void messagingSettingsTextsAndFeedback() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // Built without an explicit intent. The default SMS package set on the line above keeps
        // the screen from finishing.
        MessagingPreferenceActivity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        // The PreferenceActivity reference gives access to its findPreference and
        // getPreferenceScreen.
        PreferenceActivity screen = settings;
        // The two MMS download rows must not share a title.
        assertNotEquals(screen.findPreference("pref_key_mms_auto_retrieval").getTitle(),
                screen.findPreference("pref_key_mms_retrieval_during_roaming").getTitle());

        CheckBoxPreference toolbar = (CheckBoxPreference) screen.findPreference("pref_key_sms_toolbar_enable");
        // Unchecks the toolbar box and then passes the click to onPreferenceTreeClick, as a tap on
        // the row would.
        toolbar.setChecked(false);
        settings.onPreferenceTreeClick(screen.getPreferenceScreen(), toolbar);
        // Idling commits the dialog fragment, so the lookup by tag finds it and its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) settings.getFragmentManager().findFragmentByTag("SuggestGrantPermissionDialogFragment")).getView();
        assertEquals(settings.getString(R.string.grant_permission), text(dialog, R.id.btn_grant));
        assertEquals(settings.getString(R.string.turn_off), text(dialog, R.id.btn_turn_off));
        assertEquals(settings.getString(R.string.still_use_toolbar), text(dialog, R.id.btn_still_use));

        // The Feedback row starts the feedback screen. That screen is then built from the very
        // intent that was started.
        settings.onPreferenceTreeClick(screen.getPreferenceScreen(), screen.findPreference("pref_key_feedback"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        assertEquals(feedback.getString(R.string.submit), text(feedback.getWindow().getDecorView(), R.id.btn_submit));
    }

    /** The MMS rows: the group MMS check box is worded and stored under the key the code reads; the APN row opens the APN page. */
    @Test
    public void groupMmsIsStoredAndApnRowOpensApnPage() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // Gives the telephony shadow a line number before the settings screen is built.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+15551230000");
        // commit() writes synchronously, so MMS is already enabled when the screen is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_mms_enable", true).commit();
        MessagingPreferenceActivity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        tapRow(list, app.getString(R.string.use_group_mms));
        // The read default is true, so false here can only come from a stored false after the tap
        // on the group MMS row.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_key_mms_group_mms", true));
        tapRow(list, app.getString(R.string.override_system_apn));
        // The APN row must start MmsApnSettingActivity.
        assertEquals(MmsApnSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the settings list's row whose title is the text. */
    private static void tapRow(ListView list, String title) {
        // Scans every adapter position and clicks only the first Preference whose title matches.
        // Non-preference items are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf turns a null title into "null", so a row without a title never throws
            // here.
            if (list.getAdapter().getItem(i) instanceof Preference && title.equals(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle()))) {
                shadowOf(list).performItemClick(i);
                // Idling lets whatever the click posted run before the caller checks its effect.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row matched. The message names the missing title.
        throw new AssertionError("no row " + title);
    }

    /**
     * Feedback from the messaging settings' row: an empty text is refused; a ticket with a type and
     * the logs' zip, then one with a picked picture, reach the help desk stand-in and the screen
     * thanks and closes.
     */
    @Test
    public void feedbackTicketsReachTheHelpDesk() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        MessagingPreferenceActivity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        Activity feedback = feedback(settings, "Crashes or bugs", "ann@example.com");
        // nanoTime makes the text unique, so the ticket lookup picks this run's ticket even if the
        // file already holds older ones.
        String first = "It crashes when I open a photo " + System.nanoTime();
        // Submits while the content is still empty. The toast carries 10 as its format argument.
        Taps.tap(feedback.findViewById(R.id.btn_submit));
        assertEquals(app.getString(R.string.toast_too_less_feedback_content, 10), ShadowToast.getTextOfLatestToast());
        Taps.type(feedback, R.id.et_content, first);
        ((CheckBox) feedback.findViewById(R.id.cb_upload_logs)).setChecked(true);
        // This second submit carries the typed text, the picked type and the logs box checked.
        Taps.tap(feedback.findViewById(R.id.btn_submit));
        assertTrue(Taps.await(feedback::isFinishing));
        assertEquals(app.getString(R.string.toast_success_to_feedback), ShadowToast.getTextOfLatestToast());
        JSONObject ticket = ticket(first);
        // The subject must end with the chosen type in square brackets.
        assertTrue(ticket.getString("subject").endsWith("[Crashes or bugs]"));
        assertEquals("ann@example.com", ticket.getString("email"));
        File logs = attachment(ticket);
        // With the logs box checked, the single attachment is a zip named logs_ followed by
        // digits.
        assertTrue(logs.getName().matches("logs_\\d+\\.zip"));
        try (ZipFile zip = new ZipFile(logs)) {
            // The zip must contain the device info entry under .extra_info.
            assertTrue(zip.getEntry(".extra_info/device_info.log") != null);
        }

        // The second ticket goes through the same settings screen, which is still alive after the
        // first feedback screen finished.
        feedback = feedback(settings, "Missing features", "ann@example.com");
        String second = "Please add bubble themes " + System.nanoTime();
        Taps.type(feedback, R.id.et_content, second);
        ViewGroup pictures = feedback.findViewById(R.id.v_attach_images);
        // Tapping the first image slot starts a picker for a result, and the lines below answer
        // that request.
        Taps.tap(pictures.getChildAt(0).findViewById(R.id.iv_attachment_image));
        File picture = new File(app.getCacheDir(), "photo.png");
        // A 64×64 solid red PNG written to the cache folder serves as the picked picture.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns RESULT_OK with the file's URI as data, as a picker would.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Once the picture is taken in, the attachment row holds two children.
        assertTrue(Taps.await(() -> pictures.getChildCount() == 2));
        Taps.tap(feedback.findViewById(R.id.btn_submit));
        assertTrue(Taps.await(feedback::isFinishing));
        // The saved attachment must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(attachment(ticket(second)).toPath()));
    }

    /** The feedback screen from the settings' Feedback row, its type picked and the address typed. */
    private Activity feedback(PreferenceActivity settings, String type, String email) throws Exception {
        // Opens the form through the settings' Feedback row, so the path matches the one a user
        // takes.
        tapRow(settings.getListView(), app.getString(R.string.feedback));
        Activity feedback = Taps.next(settings);
        // Picks the feedback type by its visible text, for example "Crashes or bugs".
        Taps.tap(feedback, type);
        Taps.type(feedback, R.id.et_contact_method, email);
        return feedback;
    }

    /** The ticket the help desk stand-in kept with this text. */
    private static JSONObject ticket(String text) throws Exception {
        // Polls until the ticket file contains the text. An IOException, such as the file not
        // existing yet, counts as not yet.
        assertTrue(Taps.await(() -> {
            try {
                return Files.readString(FreshdeskServer.tickets().toPath()).contains(text);
            } catch (java.io.IOException e) {
                return false;
            }
        }));
        // Each line of the file is read as one JSON ticket, and the first line containing the text
        // wins.
        for (String line : Files.readAllLines(FreshdeskServer.tickets().toPath())) {
            if (line.contains(text)) {
                return new JSONObject(line);
            }
        }
        // Returns null only if the text vanished between the wait and the scan. Callers would then
        // fail on their first use.
        return null;
    }

    /** The ticket's one attachment as the stand-in saved it. */
    private static File attachment(JSONObject ticket) throws Exception {
        // Exactly one attachment is allowed, so the code below reads attachments[0].
        assertEquals(1, ticket.getJSONArray("attachments").length());
        // Attachments sit beside the ticket file under tickets/<ticket id>/<attachment name>.
        return new File(FreshdeskServer.tickets().getParentFile(), "tickets/" + ticket.getInt("id") + "/"
                + ticket.getJSONArray("attachments").getJSONObject(0).getString("name"));
    }

    /** A long press on a saved chat opens the popup with Share, Delete and Cancel. */
    @Test
    public void historyLongPressShowsLabelledActions() throws Exception {
        // Builds files/data/record/chat1/chat1.json, holding one SELF message, before the history
        // screen is built so that it lists that chat.
        File record = new File(app.getFilesDir(), "data/record/chat1");
        record.mkdirs();
        Files.write(new File(record, "chat1.json").toPath(),
                "[{\"messageType\":\"SELF\",\"id\":\"1\",\"msg\":\"Plan a trip\",\"sendDate\":1000}]".getBytes(StandardCharsets.UTF_8));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history_container);
        // The wait result is not asserted. An empty list fails on the next line instead.
        Taps.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performLongClick();
        // The long press must have shown a popup. Robolectric's shadow returns the latest popup
        // window.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        // The first child of the share row is the label, and it must read the share string.
        assertEquals(history.getString(R.string.share), ((TextView) ((android.view.ViewGroup) content.findViewById(R.id.ll_history_share)).getChildAt(0)).getText().toString());
        content.findViewById(R.id.ll_history_cancel).performClick();
        // Cancel must dismiss the popup.
        assertTrue(!popup.isShowing());
    }

    /**
     * An explicit intent for the activity class, built with the application context.
     */
    private Intent intent(Class<? extends Activity> type) {
        return new Intent(app, type);
    }

    /** Opens the screen; notes a crash, a finish, or a missing view (id 0: any content), a text or picture off the screen or a text without words as a failure. */
    private void open(Class<? extends Activity> type, Intent intent, int viewId) {
        try {
            // setup() runs create, start and resume. Idling then runs anything the screen posted
            // on the way.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View content = activity.findViewById(android.R.id.content);
            // viewId 0 checks the content frame itself, and any other id checks that view.
            View view = viewId == 0 ? content : activity.findViewById(viewId);
            // A finishing screen counts as a failure before any view check.
            if (activity.isFinishing()) {
                failures.add(type.getSimpleName() + ": finished at start");
            } else if (view == null || (viewId == 0 && ((android.view.ViewGroup) content).getChildCount() == 0)) {
                failures.add(type.getSimpleName() + ": no content");
            } else if ((view instanceof TextView || view instanceof ImageView) && (!view.getGlobalVisibleRect(new Rect()) || view instanceof TextView && ((TextView) view).getText().length() == 0)) {
                failures.add(type.getSimpleName() + ": " + activity.getResources().getResourceEntryName(viewId) + " not on the screen or without words");
            }
        } catch (Throwable e) {
            Throwable cause = e;
            // Walks to the innermost cause. The self-cause check stops a throwable whose cause is
            // itself.
            while (cause.getCause() != null && cause.getCause() != cause) {
                cause = cause.getCause();
            }
            // Records the innermost cause with its first stack frame, or null when the trace is
            // empty.
            StackTraceElement at = cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : null;
            failures.add(type.getSimpleName() + ": " + cause + " at " + at);
            e.printStackTrace();
        }
    }
}
