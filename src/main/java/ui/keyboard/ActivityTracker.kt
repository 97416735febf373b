/*
 * Lifecycle callbacks that give each created Activity its own KeyboardTracker and subscribe the
 * shared KeyboardHeightNotifier to it. On resume the callbacks wait for the decor view's next
 * layout before showing the tracker's bar popup. On pause they detach both popups' layout
 * listeners, dismiss the popups and reset the tracker's layout flags. On destroy they drop the
 * tracker and unsubscribe the notifier.
 */
package ui.keyboard

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import java.util.WeakHashMap

/**
 * Registers and tracks all Activities with keyboard size tracking features.
 */
internal class ActivityTracker(): Application.ActivityLifecycleCallbacks {
    /**
     * Weak keys let an entry disappear once its Activity is collected, and onActivityDestroyed
     * also removes the entry explicitly.
     */
    val trackers by lazy { WeakHashMap<Activity, KeyboardTracker>() }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        KeyboardTracker(activity, KeyboardHeightNotifier.debugMode, null).also {
            // The check stops the notifier from being added twice, which would deliver each height
            // to it twice.
            if (!it.heightListeners.contains(KeyboardHeightNotifier))
                it.heightListeners.add(KeyboardHeightNotifier)
            trackers[activity] = it
        }
    }


    override fun onActivityDestroyed(activity: Activity) {
        val tracker = trackers.remove(activity)
        tracker?.run { heightListeners.remove(KeyboardHeightNotifier) }
    }


    override fun onActivityPaused(activity: Activity) {
        trackers[activity]?.let { tracker ->
            tracker.barPopup.contentView.removeOnLayoutChangeListener(tracker.barLayoutListener)
            if (tracker.barPopup.isShowing) tracker.barPopup.dismiss()

            tracker.textPopup.contentView.removeOnLayoutChangeListener(tracker.textLayoutListener)
            if (tracker.textPopup.isShowing) tracker.textPopup.dismiss()

            // Clearing both flags makes TextLayoutListener treat its next layout after resume as a
            // first layout.
            tracker.relayoutPending = false
            tracker.firstLayoutDone = false
        }
    }


    override fun onActivityResumed(activity: Activity) {
        val layoutListener = object : View.OnLayoutChangeListener {
            // Waits for the decor view's next layout, then shows the bar popup
            // and starts listening to its layout changes.
            override fun onLayoutChange(
                v: View?, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener removes itself on its first call, so each resume shows the bar
                // popup at most once, and it skips the popup if it is already showing.
                v?.removeOnLayoutChangeListener(this)

                trackers[activity]?.let {
                    it.relayoutPending = false
                    if (!it.barPopup.isShowing) {
                        it.barPopup.showAtLocation(it.decorView, Gravity.BOTTOM or Gravity.END, 0, 0)
                        it.barPopup.contentView.addOnLayoutChangeListener(it.barLayoutListener)
                    }
                }
            }
        }
        activity.window.decorView.addOnLayoutChangeListener(layoutListener)
    }


    override fun onActivityStopped(activity: Activity) {
        // NOOP
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // NOOP
    }

    override fun onActivityStarted(activity: Activity) {
        // NOOP
    }
}
