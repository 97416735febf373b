/*
 * Shows and dismisses one DialogFragment. Inside a ThinkActivity it goes through the activity's
 * safe show and dismiss calls and remembers the tag so dismissDialog can find the entry again; any
 * other FragmentActivity gets a direct showNow. Both methods do nothing for a null or finishing
 * activity.
 */
package app.ui.listener;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import activity.ThinkActivity;
import app.core.ThinkLog;

/**
 * A delegate that shows and dismisses a dialog fragment, through the host activity when it is a ThinkActivity.
 */
public class DialogShowDismissDelegate {

    public static final ThinkLog LOG = new ThinkLog("DialogShowDismissDelegate");
    /**
     * Set only by the ThinkActivity show path and cleared after that dismiss; it stays null after
     * a showNow.
     */
    public String pendingTag;

    public final DialogFragment fragment;

    public DialogShowDismissDelegate(DialogFragment fragment) {
        this.fragment = fragment;
    }

    public void dismissDialog(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof ThinkActivity && this.pendingTag != null) {
                ((ThinkActivity) activity).dismissDialogFragmentSafely(this.pendingTag);
                this.pendingTag = null;
            }
            // Runs on both paths; allowing state loss lets the dismiss proceed after the activity
            // has saved its state.
            this.fragment.dismissAllowingStateLoss();
        }
    }

    public void showDialog(FragmentActivity activity, String tag) {
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof ThinkActivity) {
                ThinkActivity thinkActivity = (ThinkActivity) activity;
                if (thinkActivity.isDialogFragmentShowing(tag)) { // A dialog with this tag is already shown or pending, dismiss it first.
                    LOG.logDebugMessage("hasShownOrWillShowWhenOnResume, dismiss first, tag:" + tag);
                    thinkActivity.dismissDialogFragmentSafely(tag);
                }
                thinkActivity.showDialogFragmentSafely(this.fragment, tag);
                this.pendingTag = tag;
                return;
            }
            // showNow commits at once, so the fragment is attached when this call returns.
            this.fragment.showNow(activity.getSupportFragmentManager(), tag);
        }
    }
}
