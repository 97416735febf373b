package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.welvelix.messageclassic.feature.main.AppMainActivity;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import xyz.fenvaria.messenger.activity.LandingActivity;

/**
 * The start: the launcher intent, a first run with three SMS rows in two conversations
 * (get-started, default-SMS request, import, style page, main screen newest first, no app-open ad), then a
 * second start (the launch counted by the main screen: the app-open ad shows, then the main screen).
 * A landing taken down while it waits for its app-open ad starts nothing afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest {

    @Test
    public void firstStartImportsConversationsNewestFirstAndSecondStartShowsAppOpenAd() throws Exception {
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
        PhoneRun.putSms("in:+15551230001:Lunch today?|in:+15551230001:At noon then|out:+15551230002:Running late");

        PhoneRun first = new PhoneRun(new PrintStream(new ByteArrayOutputStream()));
        Activity main = first.start();
        assertEquals(AppMainActivity.class, main.getClass());
        // The main screen sends a first run to the get-started screen, the import to the style page; no app-open ad on a first launch.
        assertEquals(List.of("LandingActivity", "AppMainActivity", "GetStartActivity", "InitialLoadActivity", "AppStyleActivity", "AppMainActivity"),
                names(first.screens()));

        List<String> texts = Taps.texts(main.getWindow().getDecorView());
        int newest = texts.indexOf("Running late");
        int older = texts.indexOf("At noon then");
        assertTrue(texts.toString(), newest >= 0 && older > newest && !texts.contains("Lunch today?"));

        PhoneRun second = new PhoneRun(new PrintStream(new ByteArrayOutputStream()));
        assertEquals(AppMainActivity.class, second.start().getClass());
        assertEquals(List.of("LandingActivity", "AdActivity", "AppMainActivity"), names(second.screens()));
    }

    @Test
    public void landingTakenDownWhileWaitingForTheAdStartsNothing() throws Exception {
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
        new PhoneRun(new PrintStream(new ByteArrayOutputStream())).start();
        // Hours on, the app-open ad loaded at the first start is stale, so the next landing waits for one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));

        // That landing is taken down (as on rotation) while its thread waits for the ad.
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class).setup();
        Thread.sleep(300);
        shadowOf(landing.get()).clearNextStartedActivities();
        landing.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(landing.get()).getNextStartedActivity());
    }

    private static List<String> names(List<Activity> screens) {
        List<String> names = new ArrayList<>();
        for (Activity screen : screens) {
            names.add(screen.getClass().getSimpleName());
        }
        return names;
    }
}
