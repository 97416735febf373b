package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.PhoneRun;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;

/** The started app's main screen lists the phone's conversations; a tap opens one with its messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainScreenConversationTest {

    @After
    public void tearDown() {
        SQLiteDatabase db = DataSource.INSTANCE.database(RuntimeEnvironment.getApplication());
        String path = db.getPath();
        db.close();
        SQLiteDatabase.deleteDatabase(new File(path));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row's own view showing the text, which the list wraps with its swipe menus. */
    static View clickable(View view, String text) {
        List<String> shown = new ArrayList<>();
        texts(view, shown);
        if (!shown.toString().contains(text)) {
            return null;
        }
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedConversationOpensWithItsMessages() throws Exception {
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
        PhoneRun.putSms("in:+15551230001:Lunch today?|out:+15551230001:Sure, 12:30|in:+15551230002:Call me");
        Activity main = new PhoneRun(new PrintStream(OutputStream.nullOutputStream())).start();
        assertTrue(main instanceof MessengerActivity);

        RecyclerView conversations = main.findViewById(R.id.recycler_view);
        await(() -> conversations.getChildCount() == 2);
        View row = null;
        List<String> all = new ArrayList<>();
        for (int i = 0; i < conversations.getChildCount(); i++) {
            List<String> rowTexts = new ArrayList<>();
            texts(conversations.getChildAt(i), rowTexts);
            all.addAll(rowTexts);
            if (rowTexts.toString().contains("Sure, 12:30")) {
                row = clickable(conversations.getChildAt(i), "Sure, 12:30");
            }
        }
        assertNotNull(all.toString(), row);
        row.performClick();

        await(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.message_list_container) != null);
        Fragment opened = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.message_list_container);
        assertTrue(opened instanceof MessageListFragment);
        RecyclerView messages = opened.getView().findViewById(R.id.message_list);
        await(() -> messages.getChildCount() == 2);
        assertEquals("Lunch today?", ((TextView) messages.getChildAt(0).findViewById(R.id.message)).getText().toString());
        assertEquals("Sure, 12:30", ((TextView) messages.getChildAt(1).findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_list_container).getVisibility());
    }
}
