/*
 * Holds the quick-reply activity and its binding so the static handlers can act on the layout's
 * views. onLayoutClick closes the page, onReplyClicked moves input to the entry, and updateChips
 * keeps the send button in step with the entry's text. updateChips must be called again whenever
 * the text changes.
 */
package xyz.fenvaria.messenger.activity.notification;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import xyz.fenvaria.messenger.shared.databinding.ActivityNotificationReplyBinding;

/**
 * Sets up the quick-reply layout opened from a message notification (activity_notification_reply):
 * a tap on the dimmed background closes it, the reply action focuses the entry, and the send
 * button is usable only with text in the entry.
 */
public class ReplyLayoutInitializer {

    private final Activity activity;
    private final ActivityNotificationReplyBinding binding;

    public ReplyLayoutInitializer(Activity activity, ActivityNotificationReplyBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    /** A tap outside the reply card closes the quick reply. */
    public static void onLayoutClick(ReplyLayoutInitializer init, View view) {
        // Taps that reach other views, such as the reply card, do not close the page.
        if (view == init.binding.dimBackground) {
            init.activity.finish();
        }
    }

    /** The reply action puts the cursor in the entry and opens the keyboard. */
    public static void onReplyClicked(ReplyLayoutInitializer init, View view) {
        init.binding.messageEntry.requestFocus();
        InputMethodManager imm = (InputMethodManager) init.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it open.
            imm.showSoftInput(init.binding.messageEntry, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Enables the send button only while the entry holds text. */
    public static void updateChips(ReplyLayoutInitializer init) {
        // The text is trimmed, so an entry of only spaces leaves send disabled; this matches
        // ReplySender, which sends nothing for such text.
        init.binding.sendButton.setEnabled(init.binding.messageEntry.getText().toString().trim().length() > 0);
    }
}
