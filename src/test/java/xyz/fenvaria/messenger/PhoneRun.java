/*
 * Setup helpers that are called before start() fill the phone's stores: installPhoneStore
 * registers the providers, grantManifestPermissions, putContacts, putSms and markFirstRunDone
 * write into them. start() resolves the launcher and then loops: open builds and sets up a screen,
 * and waitForNext runs the main looper until the app starts one of its own screens; if nothing
 * starts, tap presses the listed view and waits again. show prints each screen once and saves its
 * PNG. The screens, controllers and shown lists are shared between these steps.
 */
package xyz.fenvaria.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.android.providers.contacts.ContactsStandInProvider;
import com.android.providers.telephony.TelephonyStandInProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the program the way a phone does, under Robolectric: the manifest's Application boots,
 * the launcher intent goes to the launcher Activity, and then each screen that the program itself
 * opens is followed, printing its class and visible texts and saving a PNG of it under
 * target/screens. Where a screen waits for the person (the get-started button), the run taps what
 * a person taps. Before the start it may put SMS rows and contacts into the phone's stand-ins and mark
 * the first run as done; nothing else.
 */
public class PhoneRun {

    /**
     * The view a person taps on a screen that waits for them, by the screen's class name: a view id
     * name, else the view's text (the app-open ad's close button).
     */
    private static final String[][] TAPS = {{"GetStartActivity", "btn"}, {"AppStyleActivity", "tv_app_style_done"}, {"AdActivity", "Close"}};

    /** The system dialog that a screen opens for a result and what the person answers there. */
    private static final String ROLE_REQUEST = "android.app.role.action.REQUEST_ROLE";

    private final PrintStream out;
    /**
     * Every opened screen in order; its index gives the step number in show's listing and file
     * name.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * Kept in step with screens so that finished screens can be driven to destroy.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * show is called from both start and destroyFinished, and this list keeps each screen from
     * being printed twice.
     */
    private final List<Activity> shown = new ArrayList<>();

    public PhoneRun(PrintStream out) {
        this.out = out;
    }

    /**
     * Puts SMS rows into the phone's store: "in:+15551230001:text" (received) or "out:...:text"
     * (sent), separated by '|'; each is a minute newer than the one before it.
     */
    public static void putSms(String rows) {
        Context context = RuntimeEnvironment.getApplication();
        String[] list = rows.split("\\|");
        long now = System.currentTimeMillis();
        for (int i = 0; i < list.length; i++) {
            // A limit of 3 keeps colons in the text: "in:+15551230001:Hi: there" gives "in",
            // "+15551230001" and "Hi: there".
            String[] row = list[i].trim().split(":", 3);
            ContentValues values = new ContentValues();
            values.put("address", row[1]);
            values.put("body", row[2]);
            // Older rows get earlier dates: with three rows, row 0 is three minutes back and row 2
            // one minute back, so the last row is newest.
            values.put("date", now - (list.length - i) * 60_000L);
            values.put("read", 1);
            values.put("seen", 1);
            // Any kind other than "in" goes to the sent box.
            context.getContentResolver().insert(Uri.parse("in".equals(row[0]) ? "content://sms/inbox" : "content://sms/sent"), values);
        }
    }

    /**
     * Puts contacts into the phone's contacts store: "Alice:+15551230001", separated by '|', each
     * with one mobile number.
     */
    public static void putContacts(String rows) {
        Context context = RuntimeEnvironment.getApplication();
        for (String entry : rows.split("\\|")) {
            // A limit of 2 keeps everything after the first colon as the number.
            String[] row = entry.trim().split(":", 2);
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.Contacts.DISPLAY_NAME, row[0]);
            Uri uri = context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
            ContentValues phone = new ContentValues();
            // The new contact's id is the last segment of its returned uri, and it links the phone
            // row to that contact.
            phone.put(Phone.CONTACT_ID, Long.parseLong(uri.getLastPathSegment()));
            phone.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            phone.put(Phone.NUMBER, row[1]);
            phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
        }
    }

    /** Registers the SMS and contacts store stand-ins under the phone's authorities. */
    public static void installPhoneStore() {
        TelephonyStandInProvider.reset();
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        // A phone can give the SMS role to an app (Robolectric has no role holder list of its own).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_SMS);
        // One provider class serves all three SMS and MMS authorities.
        for (String authority : new String[]{"sms", "mms", "mms-sms"}) {
            Robolectric.setupContentProvider(TelephonyStandInProvider.class, authority);
        }
    }

    /** What the phone has at first start: the permissions the manifest asks for are granted by the person. */
    public static void grantManifestPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Null when the manifest asks for no permissions; there is nothing to grant then.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /** Marks the first run as done, as the first-run import does when it completes. */
    public static void markFirstRunDone() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putLong("user_last_sync_data_time", System.currentTimeMillis()).commit();
    }

    /** Sends the launcher intent and follows the screens; returns the last one. */
    public Activity start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is resolved inside the app's package; if none is found, launcher is null
        // and the next line fails.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // NEW_TASK matches how a launcher starts an app.
        launch.setClassName(app.getPackageName(), launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent next = launch;
        Activity current = null;
        // At most 12 screens, which ends a run whose screens keep starting one another.
        for (int step = 0; next != null && step < 12; step++) {
            current = open(next);
            next = waitForNext(current);
            // The listed tap is tried only when the screen started nothing by itself.
            if (next == null && tap(current)) {
                next = waitForNext(current);
            }
            // Shown after the wait, so the listing holds the texts the screen had by then.
            show(current);
        }
        // The last screen opened, whether or not it started another.
        return current;
    }

    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start, resume and visible, as a launch
            // would.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller.get());
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the screen run (its timers and background work) until it starts another or stays put. */
    private Intent waitForNext(Activity activity) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // 80 steps of 250 ms let up to 20 seconds of looper time pass; the 25 ms real sleep
        // between steps gives background threads time to post their work.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            answerSystemDialog(activity);
            destroyFinished();
            // The application's queue is read first and then the screen's, since a start can be
            // recorded in either one.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(activity).getNextStartedActivity();
            }
            // An intent without a component or for another package has already been taken off the
            // queue, and it is passed over.
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(app.getPackageName())) {
                return started;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    /** The system's "make default SMS app" dialog: the person accepts it, as on a first run. */
    private void answerSystemDialog(Activity activity) {
        // peek leaves any other request in the queue; only the role request is taken.
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        if (request != null && ROLE_REQUEST.equals(request.intent.getAction())) {
            shadowOf(activity).getNextStartedActivityForResult();
            // The role is recorded as held before the result arrives, so a check the screen makes
            // on its result finds it.
            shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
            out.println("  (accepts the default SMS app request)");
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        }
    }

    /** As the system does, a screen that has finished is taken down (its onDestroy runs), once shown. */
    private void destroyFinished() throws IOException {
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity screen = controller.get();
            // isDestroyed keeps a screen from being destroyed twice on later passes.
            if (screen.isFinishing() && !screen.isDestroyed()) {
                // Shown before it is destroyed, so its last texts and image are kept.
                show(screen);
                controller.pause().stop().destroy();
            }
        }
    }

    private boolean tap(Activity activity) {
        for (String[] tap : TAPS) {
            if (activity.getClass().getSimpleName().equals(tap[0])) {
                // getIdentifier gives 0 when the name is no id, for example "Close", and the view
                // is then searched by its exact text.
                int id = activity.getResources().getIdentifier(tap[1], "id", activity.getPackageName());
                View view = id != 0 ? activity.findViewById(id) : Taps.find(activity.getWindow().getDecorView(), found -> found instanceof TextView && tap[1].contentEquals(((TextView) found).getText()));
                out.println("  (taps " + tap[1] + ")");
                // False when no view was found or the click had no listener; start then takes no
                // further step.
                return view != null && view.performClick();
            }
        }
        return false;
    }

    private void show(Activity activity) throws IOException {
        if (shown.contains(activity)) {
            return;
        }
        shown.add(activity);
        int step = screens.indexOf(activity);
        View root = activity.getWindow().getDecorView();
        out.println("== Screen " + (step + 1) + ": " + activity.getClass().getName());
        for (String text : Taps.texts(root)) {
            out.println("  " + text);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // A screen that has not been laid out has width or height 0, which createBitmap would
        // refuse, so each side is at least 1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The step number is padded to two digits: the first screen, a GetStartActivity, is saved
        // as "01-GetStartActivity.png".
        File png = new File(dir, String.format("%02d-%s.png", step + 1, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("  [" + png.getPath() + "]");
    }

    public List<Activity> screens() {
        // Returns the live list, not a copy.
        return screens;
    }
}
