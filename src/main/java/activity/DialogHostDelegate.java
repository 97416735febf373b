/*
 * Shows and dismisses DialogFragments by tag without failing once the FragmentManager has saved
 * its state. A show requested after state is saved is stored as a DelayedShowRequest under its
 * tag, and ResumeDispatchObserver case 0 runs and clears the stored requests on the owner's next
 * ON_RESUME. dismissSafely removes a showing dialog and also drops any queued request with the
 * same tag. isDialogShowing counts a queued request as showing, so callers see one state whether
 * the dialog is shown or only waiting. ThinkActivity.delayExecuteUntilResume queues plain
 * runnables into the same list.
 */
package activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.core.ThinkLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DialogHostDelegate {
    public static final ThinkLog logger = new ThinkLog("DialogShowDismissHostDelegate");

    public final LifecycleOwner lifecycleOwner;
    public final FragmentActivity host;
    public final FragmentManager fragmentManager;
    /**
     * Kept in insertion order, and run in that order on resume.
     */
    public final List<DelayedShowRequest> delayedRequests = new ArrayList<>();

    public DialogHostDelegate(final FragmentManager fragmentManager, LifecycleOwner lifecycleOwner, FragmentActivity host) {
        this.fragmentManager = fragmentManager;
        this.lifecycleOwner = lifecycleOwner;
        this.host = host;
        // Runs the delayed requests once the owner resumes
        lifecycleOwner.getLifecycle().addObserver(new ResumeDispatchObserver(this, 0));
    }

    /**
     * No check for an existing tag, so the same tag can be queued twice. A null tag is never
     * matched by dismissSafely or isDialogShowing.
     */
    public void addDelayedShow(Runnable runnable, String tag) {
        DelayedShowRequest delayed = new DelayedShowRequest(runnable, tag);
        delayedRequests.add(delayed);
    }

    /**
     * @param tag the dialog tag
     */
    public void dismissSafely(String tag) {
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        logger.logDebugMessage("--> dismissDialogFragmentSafely, tag:" + tag +
                ", StateSaved: " + fragmentManager.isStateSaved() + ", dialog exist:" + (dialog != null) +
                ", Owner:" + lifecycleOwner.getClass().getSimpleName() + ", activity:" + host.getClass().getSimpleName());
        if (dialog != null) {
            // The state-loss variant lets the dismiss go through even after onSaveInstanceState.
            dialog.dismissAllowingStateLoss();
        }

        // A null tag skips the queue scan entirely.
        if (tag != null) {
            Iterator<DelayedShowRequest> iterator = delayedRequests.iterator();
            while (iterator.hasNext()) {
                DelayedShowRequest delayed = iterator.next();
                if (tag.equals(delayed.tag)) {
                    logger.logDebugMessage("--> dialog show delay runnable removed, tag: " + tag +
                            ", Owner:" + lifecycleOwner.getClass().getSimpleName() + ", activity:" +
                            host.getClass().getSimpleName());
                    // Removing through the iterator avoids ConcurrentModificationException, and
                    // every queued request with this tag is dropped, not only the first.
                    iterator.remove();
                }
            }
        }
    }

    public final void executePendingTransactions() {
        // A destroyed host has nothing left to run, so the call is skipped.
        if (host.isDestroyed()) {
            return;
        }

        try {
            // Forces the commit from dialog.show to run now, so findFragmentByTag finds the dialog
            // at once; for example, isDialogShowing called right after showDialogSafely returns
            // true.
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // The IllegalStateException that FragmentManager throws, for example when transactions
            // are already executing, is logged instead of propagated.
            logger.logError(null, e);
        }
    }

    public boolean isDialogShowing(String tag) {
        // The cast means a non-dialog fragment with this tag throws ClassCastException.
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (dialog != null) {
            return true;
        }

        for (DelayedShowRequest delayed : delayedRequests) {
            String tag1 = delayed.tag;
            if (tag1 != null && tag1.equals(tag)) {
                return true;
            }
        }

        return false;
    }

    public void showDialogSafely(DialogFragment dialog, String tag) {
        logger.logDebugMessage("--> showDialogFragmentSafely, tag:" + tag +
                ", StateSaved: " + fragmentManager.isStateSaved() +
                ", Owner:" + lifecycleOwner.getClass().getSimpleName() + ", activity:" + host.getClass().getSimpleName());
        // Committing a fragment transaction after state is saved throws, so the show happens only
        // while state is not saved.
        if (!fragmentManager.isStateSaved()) {
            dialog.show(fragmentManager, tag);
            executePendingTransactions();
        } else {
            logger.logDebugMessage("--> Delay show dialog, tag:" + tag + ", state saved: true" +
                    ", Owner:" + lifecycleOwner.getClass().getSimpleName() + ", activity:" + host.getClass().getSimpleName());
            // Queued under the same tag, so dismissSafely(tag) can cancel it and
            // isDialogShowing(tag) already reports true.
            addDelayedShow(new androidx.emoji2.text.f(this, dialog, tag, 8), tag);
        }
    }

    public static class DelayedShowRequest {
        public String tag;
        public Runnable runnable;

        public DelayedShowRequest(Runnable runnable, String tag) {
            this.runnable = runnable;
            this.tag = tag;
        }
    }
}
