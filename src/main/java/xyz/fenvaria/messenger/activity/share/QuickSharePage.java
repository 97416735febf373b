/*
 * Holds the activity and the text that both static steps use: runShareTask starts the chooser, and
 * runPendingAction then closes the page.
 */
package xyz.fenvaria.messenger.activity.share;

import android.app.Activity;
import android.content.Intent;

/**
 * A page that hands a text to another app through the system share sheet. Its two steps run as
 * androidx.activity dispatcher kinds: the share itself (q_2 kind 27) and closing the page
 * afterwards (DispatchRunnable kind 26).
 */
public class QuickSharePage {

    private final Activity activity;
    private final String text;

    public QuickSharePage(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /** Closes the page once the share sheet has taken over. */
    public static void runPendingAction(QuickSharePage page) {
        // Skips the finish when the page is already closing, so a repeated run does nothing.
        if (!page.activity.isFinishing()) {
            page.activity.finish();
        }
    }

    /** Opens the system share sheet with the page's text. */
    public static void runShareTask(QuickSharePage page) {
        // The chooser is given no title, so the system's default heading is shown.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, page.text);
        page.activity.startActivity(Intent.createChooser(send, null));
    }
}
