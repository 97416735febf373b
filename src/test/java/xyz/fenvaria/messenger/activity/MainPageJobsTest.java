/*
 * Exercises main-page features on a started app with three SMS rows in three conversations.
 * nextStarted reads the next started intent from the application, then from the given screen, and
 * gives its short class name, so a test can name the screen a click opened without running it.
 * landOnMain follows the screens a notification button starts, closing any app-open ad, until the
 * main page is built. tearDown clears the update controller's latest version info after every
 * test.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.update.UpdateController;
import com.google.android.gms.ads.AdActivity;
import com.welvelix.common.appupdate.UpdateDialogActivity;
import com.welvelix.ui.activity.ExitingActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.PhoneRun;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.shared.service.ToolbarService;

/**
 * The main page's parts that the program starts: the top bar's search and Pro icons,
 * the native ad row, the selection bar and the exit path; the toolbar notification and its buttons;
 * the update dialog. The first start (StartTest) passes the style page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainPageJobsTest {

    @After
    public void tearDown() {
        UpdateController.getInstance().latestVersionInfo = null;
    }

    private static Activity startMain() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?|out:+15551230002:Lunch at noon|in:+15551230003:Hello");
        assertTrue(main instanceof MessengerActivity);
        return main;
    }

    private static String shown(View view) {
        return Taps.texts(view).toString();
    }

    private static String nextStarted(Activity activity) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        started = started != null ? started : shadowOf(activity).getNextStartedActivity();
        // getShortClassName drops the package when the class name starts with it, which is why one
        // expected name begins with a dot.
        return started == null ? null : started.getComponent().getShortClassName();
    }

    @Test
    public void topBarListSelectionAndExit() throws Exception {
        Activity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Waits until both the newest conversation and the native ad row are drawn before the list
        // is read.
        Taps.await(() -> shown(list).contains("Hello") && shown(list).contains("YOUR_NATIVE_AD_UNIT_ID"));
        // A free user's native ad row shows the ad (the stand-in names its unit id).
        assertTrue(shown(list), shown(list).contains("YOUR_NATIVE_AD_UNIT_ID"));

        main.findViewById(R.id.iv_conversation_top_bar_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment search = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("SearchFragment");
        ((TextView) search.getView().findViewById(R.id.search_view)).setText("lunch");
        // Advancing the looper 400 ms lets a delayed search run before the results are awaited.
        // Two rows means "lunch" matched both messages whatever their case.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView results = search.getView().findViewById(R.id.search_content);
        Taps.await(() -> results.getChildCount() == 2);
        assertTrue(shown(results), shown(results).contains("Lunch today?") && shown(results).contains("Lunch at noon"));
        search.dismiss();

        main.findViewById(R.id.iv_conversation_top_bar_pro).performClick();
        // Only the started intent is checked; the Pro screen itself is not run.
        assertEquals("com.welvelix.ui.activity.ProLicenseUpgradeActivity", nextStarted(main));

        // A long press selects; the bar beside the list shows its actions side by side.
        Taps.clickable(list, "Hello").performLongClick();
        // Running the looper lets the long press show the selection's action bar before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView actions = main.findViewById(R.id.rv_fun_list);
        assertTrue(shown(actions), actions.getChildCount() > 1 && shown(actions).contains("Archive"));

        // Back closes the selection, then asks; Exit leaves through the exit interstitial screen.
        main.onBackPressed();
        // Two backs: the first ends the selection and the second brings up the exit dialog that is
        // looked up by tag below.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ExitAppDialogFragment");
        TextView exitButton = exit.getView().findViewById(R.id.tv_exit_app);
        assertEquals(main.getString(R.string.dialog_title_app_exit_confirm), exitButton.getText().toString());
        exitButton.performClick();
        assertEquals("com.welvelix.ui.activity.ExitingActivity", nextStarted(main));
        assertTrue(main.isFinishing());
        // ExitingActivity is built fresh rather than from the recorded intent, and starting it
        // must start the ads AdActivity next.
        Activity exiting = Robolectric.buildActivity(ExitingActivity.class).setup().get();
        assertEquals("com.google.android.gms.ads.AdActivity", nextStarted(exiting));
    }

    @Test
    public void toolbarNotificationAtStartAndItsButtons() throws Exception {
        Activity main = startMain();
        Intent[] start = new Intent[1];
        // getNextStartedService removes each intent it returns, so other started services are
        // passed over until ToolbarService's comes up.
        assertTrue(Taps.await(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && start[0].getComponent().getClassName().equals(ToolbarService.class.getName())));
        // Creating and starting the service with its own intent lets its foreground notification
        // be read back from the shadow.
        Service service = Robolectric.buildService(ToolbarService.class, start[0]).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("toolbar", notification.getChannelId());

        // The expanded view is inflated against the main screen's window, so its buttons can be
        // clicked directly.
        View buttons = notification.bigContentView.apply(main, (ViewGroup) main.getWindow().getDecorView());
        buttons.findViewById(R.id.rl_toolbar_create).performClick();
        // Each button starts a landing screen; landOnMain follows it to the main page, whose next
        // start must be the button's target.
        assertEquals(".activity.compose.CreateConversationActivity", nextStarted(landOnMain()));
        buttons.findViewById(R.id.rl_toolbar_mode).performClick();
        assertEquals("com.welvelix.ui.activity.AutoReplySettingsActivity", nextStarted(landOnMain()));
    }

    /** The button's landing screen hands its action to the main page once its app-open ad is closed. */
    private static Activity landOnMain() throws Exception {
        Intent[] next = new Intent[1];
        // The landing screen waits for its ad on a thread of its own.
        while (Taps.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup();
            if (screen.get() instanceof MessengerActivity) {
                return screen.get();
            }
            if (screen.get() instanceof AdActivity) {
                // The ad screen's content holds the ad view, whose second child is clicked to
                // close it. The ad screen is then torn down before the next start is awaited.
                ViewGroup ad = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
                ad.getChildAt(1).performClick();
                screen.pause().stop().destroy();
            }
        }
        throw new AssertionError("the main page did not open");
    }

    @Test
    public void configuredNewerVersionShowsUpdateDialog() throws Exception {
        // Seeds the update config with version code 2300 before the start, so the main screen
        // opens the dialog host instead of landing on itself.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("com_AppUpdateNotify",
                "{\"LatestVersionCode\":2300,\"LatestVersionName\":\"2.3.0\",\"AutoPopupEnabled\":true,\"Description\":[\"Faster sync\"]}"));
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
        // The main screen opens the dialog's host, whose Update opens the store and closes it.
        Activity host = new PhoneRun(new PrintStream(OutputStream.nullOutputStream())).start();
        assertTrue(host instanceof UpdateDialogActivity);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("UpdateDialogFragmentInDialogActivity");
        View window = dialog.getDialog().getWindow().getDecorView();
        String texts = shown(window);
        assertTrue(texts, texts.contains("Update to version 2.3.0") && texts.contains("Faster sync"));
        window.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Update starts an intent with a market: URI, and the host finishes.
        assertEquals("market", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getScheme());
        assertTrue(host.isFinishing());
    }
}
