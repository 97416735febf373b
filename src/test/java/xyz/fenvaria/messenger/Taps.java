package xyz.fenvaria.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** What a person does after the start in the job tests: taps by id or text, and the screens the taps open. */
public final class Taps {

    private static final Map<Activity, Intent> REQUESTS = new HashMap<>();

    private Taps() {
    }

    /** Starts the app from the launcher with the phone's SMS rows and returns the main screen. */
    public static Activity start(String sms) throws Exception {
        PhoneRun.installPhoneStore();
        PhoneRun.grantManifestPermissions();
        PhoneRun.putSms(sms);
        Activity main = new PhoneRun(new PrintStream(OutputStream.nullOutputStream())).start();
        idle(1000);
        return main;
    }

    /** Lets the main looper and background work run for about the given time. */
    public static void idle(int millis) {
        for (int i = 0; i <= millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 0 : 50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets the main looper and background work run until the condition holds (at least 20 s of waiting at most). */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(0);
        }
        return false;
    }

    /** The first view of the tree (the root, then each child's tree in order) that the test picks. */
    public static View find(View root, Predicate<View> pick) {
        if (pick.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), pick);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with exactly this text. */
    public static View text(View root, String text) {
        return find(root, view -> view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()));
    }

    /** The view of the tree that takes a tap and shows the text (a list's row rather than its swipe menus). */
    public static View clickable(View root, String text) {
        return find(root, view -> view.hasOnClickListeners() && texts(view).toString().contains(text));
    }

    /** The texts shown on the screen, in order, each on one line. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        find(root, view -> {
            CharSequence text = view instanceof TextView && view.isShown() ? ((TextView) view).getText() : null;
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
            return false;
        });
        return texts;
    }

    /** Taps the view (or the row holding it, where the row takes the tap). */
    public static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : view).performClick();
        idle(600);
    }

    public static void tap(Activity activity, String text) {
        tap(text(activity.getWindow().getDecorView(), text));
    }

    /** Types the text into the screen's field. */
    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        idle(300);
    }

    /** Sets the private box's PIN from the settings; the recovery step fills the security screen that follows, then its tick saves it. */
    public static void setPrivateBoxPin(Activity main, String pin, Consumer<Activity> recovery) throws Exception {
        Activity settings = settings(main);
        tap(settings, "Private");
        Activity lock = next(settings);
        type(lock, R.id.passwordEntry, pin);
        type(lock, R.id.passwordEntry, pin);
        Activity security = next(lock);
        recovery.accept(security);
        tap(security.findViewById(R.id.ib_right_button));
        result(lock, security);
    }

    /** Opens the private box from the drawer, types a wrong PIN and taps "Forgot passcode?"; returns the lock screen. */
    public static Activity forgotPin(Activity main) throws Exception {
        drawer(main, R.id.drawer_private);
        Activity unlock = next(main);
        type(unlock, R.id.passwordEntry, "9999");
        tap(unlock, "Forgot passcode?");
        return unlock;
    }

    /** Opens the conversation showing the text, its attach menu's emoji panel and the panel's tab (1 stickers, 2 GIFs). */
    public static View mediaPanel(Activity main, String text, int tab) {
        tap(text(main.findViewById(R.id.recycler_view), text));
        View conversation = main.findViewById(R.id.message_list_container);
        tap(conversation.findViewById(R.id.attach));
        tap(conversation.findViewById(R.id.attach_emoji));
        tap(((RecyclerView) conversation.findViewById(R.id.rv_digital_media_panel_module)).getChildAt(tab));
        return conversation;
    }

    /** The window of the dialog fragment shown last on the screen. */
    public static View dialog(Activity activity) {
        DialogFragment last = lastDialog(((FragmentActivity) activity).getSupportFragmentManager());
        return last.getDialog().getWindow().getDecorView();
    }

    private static DialogFragment lastDialog(FragmentManager manager) {
        DialogFragment last = null;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                last = (DialogFragment) fragment;
            }
            DialogFragment inner = lastDialog(fragment.getChildFragmentManager());
            last = inner != null ? inner : last;
        }
        return last;
    }

    /** Picks an item of the main screen's drawer. */
    public static void drawer(Activity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        idle(1500);
    }

    /** The settings page, from the main screen's drawer. */
    public static Activity settings(Activity main) throws Exception {
        drawer(main, R.id.drawer_settings);
        return next(main);
    }

    /** The new-message screen from the main screen's button, with a typed number as its recipient. */
    public static Activity compose(Activity main, String number) throws Exception {
        tap(main.findViewById(R.id.fab));
        Activity compose = next(main);
        EditText to = compose.findViewById(R.id.contact_entry);
        to.setText(number);
        to.append(",");
        idle(1000);
        return compose;
    }

    /** Picks an item of the pop-up menu shown last. */
    public static void menuItem(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle(300);
    }

    /** Opens the screen that the given one started, as the system does. */
    public static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null || shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent intent = started[0] != null ? started[0] : shadowOf(from).getNextStartedActivityForResult().intent;
        Activity opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        REQUESTS.put(opened, intent);
        idle(800);
        return opened;
    }

    /** Recreates a screen as a rotation does (its state saved, a new one restored) and gives the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T screen) {
        screen.recreate();
        idle(1000);
        return ((ActivityController<T>) ReflectionHelpers.getField(shadowOf(screen), "controller")).get();
    }

    /** Hands a finished screen's result to the screen that started it for one, as the system does. */
    public static void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(REQUESTS.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(800);
    }
}
