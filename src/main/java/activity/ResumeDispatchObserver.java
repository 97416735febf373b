/*
 * Lets one LifecycleEventObserver class serve two kinds of target. With caseId 0 the target is a
 * DialogHostDelegate whose queued requests run on ON_RESUME. Any other caseId forwards every event
 * unchanged to a BannerAdHelper.
 */
package activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

import xyz.fenvaria.messenger.utils.BannerAdHelper;

// Dispatches lifecycle events to one of several handlers, selected by caseId.
public final class ResumeDispatchObserver implements LifecycleEventObserver {

    public final int caseId;

    public final Object target;

    public ResumeDispatchObserver(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.caseId) {
            case 0:
                DialogHostDelegate dialogHostDelegate = (DialogHostDelegate) this.target;
                // Fails fast with NullPointerException if the delegate was built with a null
                // target.
                Objects.requireNonNull(dialogHostDelegate);
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (!dialogHostDelegate.delayedRequests.isEmpty()) {
                        for (DialogHostDelegate.DelayedShowRequest delayedShowRequest : dialogHostDelegate.delayedRequests) {
                            DialogHostDelegate.logger.logDebugMessage("--> onResume, delayRunnable run, tag: " + delayedShowRequest.tag);
                            // Requests run in the order they were queued, and the whole list is
                            // cleared only after all of them have run.
                            delayedShowRequest.runnable.run();
                        }
                        dialogHostDelegate.delayedRequests.clear();
                    }
                    // Logged after the clear, so the reported size is normally 0.
                    DialogHostDelegate.logger.logDebugMessage("onResume, StateSaved: " + dialogHostDelegate.fragmentManager.isStateSaved() + ", mDelayUntilResumeRunnableList size:" + dialogHostDelegate.delayedRequests.size() + ", Owner:" + dialogHostDelegate.lifecycleOwner.getClass().getSimpleName() + ", activity:" + dialogHostDelegate.host.getClass().getSimpleName());
                    return;
                }
                // Case 0 ignores every event except ON_RESUME.
                return;
            default:
                ((BannerAdHelper) this.target).onLifecycleEvent(source, event);
                return;
        }
    }
}
