/*
 * Tracks whether the app is in the foreground and passes activity lifecycle events on to an
 * optional LifecycleCallback. A resume marks the shared ActiveActivityTracker as foreground and
 * cancels any pending check. On a background-to-foreground transition it also notifies the
 * tracker's listeners. A pause queues a delayed TaskRunnable that the next resume cancels. The
 * remaining events, apart from save-instance-state, are only forwarded to the callback when one is
 * set.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import activity.ActiveActivityTracker;
import ads2.TaskRunnable;

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

   public final ActiveActivityTracker activityTracker;
   public LifecycleCallback callback;

   /**
    * Creates the process-wide tracker on first use with double-checked locking, so every handler
    * instance shares one tracker and its foreground flag.
    */
   public ActivityLifecycleHandler() {
      if (ActiveActivityTracker.instance == null) {
         synchronized (ActiveActivityTracker.class) {
            if (ActiveActivityTracker.instance == null) {
               ActiveActivityTracker.instance = new ActiveActivityTracker();
            }
         }
      }
      activityTracker = ActiveActivityTracker.instance;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // The field is read once into a local so the null check and the call see the same reference
      // even if the field is reassigned in between; every forwarding method here does the same.
      LifecycleCallback callback = this.callback;
      if (callback != null) {
         callback.onActivityCreated(activity, savedInstanceState);
      }
   }

   @Override
   public void onActivityStarted(Activity activity) {
      LifecycleCallback callback = this.callback;
      if (callback != null) {
         callback.onActivityStarted(activity);
      }
   }

   @Override
   public void onActivityResumed(Activity activity) {
      ActiveActivityTracker tracker = this.activityTracker;
      // True only on the first resume after the tracker was not in the foreground, so listeners
      // are not notified again while the app stays in the foreground.
      boolean becameForeground = !tracker.foreground;
      tracker.foreground = true;
      Runnable pendingCheck = tracker.pendingCheck;
      // Cancelling here means that a pause followed by a resume within one second never runs the
      // delayed check.
      if (pendingCheck != null) {
         tracker.handler.removeCallbacks(pendingCheck);
      }
      if (becameForeground) {
         for (ActiveActivityTracker.Listener listener : tracker.listeners) {
            listener.onForeground(activity);
         }
      }
      LifecycleCallback callback = this.callback;
      if (callback != null) {
         callback.onActivityResumed(activity);
      }
   }

   @Override
   public void onActivityPaused(Activity activity) {
      ActiveActivityTracker tracker = this.activityTracker;
      // Drops the check from an earlier pause so at most one is queued; the new runnable is stored
      // in pendingCheck so the next resume can cancel it.
      Runnable pendingCheck = tracker.pendingCheck;
      if (pendingCheck != null) {
         tracker.handler.removeCallbacks(pendingCheck);
      }
      // Re-checks the foreground state a second after the pause
      tracker.handler.postDelayed(tracker.pendingCheck = new TaskRunnable(tracker, activity, 11), 1000L);
      LifecycleCallback callback = this.callback;
      if (callback != null) {
         callback.onActivityPaused(activity);
      }
   }

   @Override
   public void onActivityStopped(Activity activity) {
      LifecycleCallback callback = this.callback;
      if (callback != null) {
         callback.onActivityStopped(activity);
      }
   }

   /**
    * Not forwarded, because LifecycleCallback declares no matching method.
    */
   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      LifecycleCallback callback = this.callback;
      if (callback != null) {
         callback.onActivityDestroyed(activity);
      }
   }


   /**
    * Receives the activity events this handler gets (MainApplication forwards them to the app's
    * own callback).
    */
   public interface LifecycleCallback {
      void onActivityCreated(Activity activity, Bundle savedInstanceState);

      void onActivityStarted(Activity activity);

      void onActivityResumed(Activity activity);

      void onActivityPaused(Activity activity);

      void onActivityStopped(Activity activity);

      void onActivityDestroyed(Activity activity);
   }
}
