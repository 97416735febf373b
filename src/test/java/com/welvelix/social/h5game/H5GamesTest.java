/*
 * Builds the games screen from a plain intent, waits for its catalogue load to finish, and checks
 * the group order. It then clicks the first game row and builds the launch screen from the intent
 * that click recorded. The WebView there must load the URL of the game taken from the adapter's
 * data, so the launch check only holds if the list finished loading first.
 */
package com.welvelix.social.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.welvelix.message.R;
import com.welvelix.social.h5game.ui.activity.H5GameLaunchActivity;
import com.welvelix.social.h5game.ui.activity.H5GamesActivity;
import model.H5GameGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import xyz.fenvaria.messenger.Taps;

/** The H5 games screen (declared, not exported) lists the games server's catalogue, and a tapped game opens. */
@RunWith(RobolectricTestRunner.class)
public class H5GamesTest {

    @Test
    public void catalogueIsListedAndAGameOpens() throws Exception {
        H5GamesActivity games = Robolectric.buildActivity(H5GamesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), H5GamesActivity.class)).setup().get();
        // The catalogue arrives asynchronously, so the test waits until the load-status layout
        // stops being visible, then idles the main looper so the posted list updates run before
        // any assertion.
        Taps.await(() -> games.loadStatusLayout.getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // The wait only asks for "not visible"; this pins the finished state to GONE, so INVISIBLE
        // would fail.
        assertEquals(View.GONE, games.loadStatusLayout.getVisibility());
        // The hot games first, then the catalogue's categories in order.
        H5GameGroup hot = games.adapter.getGroup(0);
        // Compared against the string resource rather than a literal, so the check follows
        // whatever text that resource holds.
        assertEquals(games.getString(R.string.text_hot_games), hot.title);
        assertEquals("Puzzle", games.adapter.getGroup(1).title);

        // Row 0 is the hot section's title; row 1 its first game.
        RecyclerView list = games.findViewById(R.id.rv_games);
        // Child indexes count only laid-out rows, and row 0 is the hot section's header, so child
        // 1 is hot.games.get(0).
        list.getChildAt(1).performClick();
        // The click is recorded, not launched, so the test builds the launch screen itself from
        // that exact intent.
        Intent started = shadowOf(games).getNextStartedActivity();
        assertEquals(H5GameLaunchActivity.class.getName(), started.getComponent().getClassName());
        H5GameLaunchActivity game = Robolectric.buildActivity(H5GameLaunchActivity.class, started).setup().get();
        String url = shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(hot.games.get(0).url, url);
        assertTrue(url, url.startsWith("https://h5games.example/play/"));
    }
}
