/*
 * Base activity that keeps its running AsyncTasks across configuration changes by passing them
 * through the retained non-configuration instance, together with any subclass data. Dialog shows
 * and deferred runnables go through a DialogHostDelegate, so work requested while paused or after
 * state saving waits for the next resume. The paused flag also defers recreate() and queued
 * activity results until onResume. A single permission launcher serves one consumer at a time.
 * Locale handling happens in both attachBaseContext and onCreate.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import androidx.activity.result.contract.ActivityResultContracts;
import app.async.TrackedAsyncTask;
import app.core.ThinkLog;
import app.service.LocaleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

public abstract class ThinkActivity extends AppCompatActivity {
    private static final ThinkLog gDebug = new ThinkLog("ThinkActivity");

    // /////////////////////////////////////////////////////////////////////
    //  ---> Control about async tasks
    // /////////////////////////////////////////////////////////////////////
    private HashMap<String, TrackedAsyncTask<?, ?, ?>> mRunningAsyncTaskHashMap = new HashMap<>();

    /**
     * Set before super.onPause and cleared after super.onResume, so isPaused() is true from the
     * start of pausing until resume's super call has finished.
     */
    private boolean mIsPaused = false;
    private boolean mIsStopped = false;

    // Set when a recreate is requested while paused; the recreate then happens in onResume.
    private boolean mPendingRecreate = false;

    private Consumer<Boolean> mOnPermissionResult;
    /**
     * Registered in a field initializer, so during construction; that meets the rule that result
     * launchers are registered before the activity starts.
     */
    private final ActivityResultLauncher<String> mRequestPermissionResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            this::onPermissionResultCallback);

    /**
     * Wrapper stored as the retained instance, holding the task map and the subclass's own
     * retained object.
     */
    public static class RetainedState {
        public HashMap<String, TrackedAsyncTask<?, ?, ?>> runningTasks;
        public Object customData;
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Subclasses supply their data through this hook, because the real override is final.
        Object customData = onRetainCustomNonConfigurationInstance1();
        // Returns null only when there is neither subclass data nor a task map.
        if (customData == null && mRunningAsyncTaskHashMap == null) {
            return null;
        }
        // Pruning first keeps finished tasks from being carried into the next instance.
        filterFinishedAsyncTask();
        RetainedState state = new RetainedState();
        state.runningTasks = mRunningAsyncTaskHashMap;
        state.customData = customData;
        return state;
    }

    public Object onRetainCustomNonConfigurationInstance1() {
        return null;
    }

    /**
     * Returns the RetainedState wrapper as stored, not the subclass object; subclasses read their
     * data through getLastCustomNonConfigurationInstance1.
     */
    @Deprecated
    @Override
    public Object getLastCustomNonConfigurationInstance() {
        return super.getLastCustomNonConfigurationInstance();
    }

    /**
     * Unwraps customData, or returns null when nothing was retained.
     */
    public Object getLastCustomNonConfigurationInstance1() {
        RetainedState state = (RetainedState) super.getLastCustomNonConfigurationInstance();
        if (state != null) {
            return state.customData;
        }
        return null;
    }

    /**
     * Tasks are keyed by taskId, so reporting a second task with the same id replaces the first.
     */
    public void reportAsyncTask(TrackedAsyncTask<?, ?, ?> task) {
        filterFinishedAsyncTask();
        mRunningAsyncTaskHashMap.put(task.taskId, Objects.requireNonNull(task));
    }
    /**
     * 过滤调 mRunningAsyncTaskHashMap 里面已完成的 AsynctTask, 释放记录的内存.
     */
    private void filterFinishedAsyncTask() {
        if (mRunningAsyncTaskHashMap == null) {
            return;
        }
        List<String> finishedKeys = new ArrayList<>();
        for (String key : mRunningAsyncTaskHashMap.keySet()) {
            TrackedAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(key);
            // Any status other than RUNNING counts as finished, so a task still PENDING is dropped
            // as well at the next prune.
            if (task != null && task.getStatus() != AsyncTask.Status.RUNNING) {
                finishedKeys.add(key);
            }
        }
        // Keys are collected first and removed in a second pass, because removing while iterating
        // keySet would throw ConcurrentModificationException.
        for (String key : finishedKeys) {
            mRunningAsyncTaskHashMap.remove(key);
        }
    }

    /**
     * Cancel and remove Async-Task from the cache.
     *
     * @param key The tag or key for the {@link TrackedAsyncTask}.
     */
    public void cancelAsyncTask(String key) {
        // The map is null after cancelAllAsyncTask, so the call then does nothing.
        if (mRunningAsyncTaskHashMap == null || mRunningAsyncTaskHashMap.get(key) == null) {
            return;
        }
        TrackedAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(key);
        if (task != null) {
            // Passing true allows the task's thread to be interrupted.
            task.cancel(true);
        }
        //释放对 TrackedAsyncTask 的引用
        mRunningAsyncTaskHashMap.remove(key);
    }

    /**
     * Cancel all running AsyncTasks.
     */
    public void cancelAllAsyncTask() {
        if (mRunningAsyncTaskHashMap == null) {
            return;
        }
        for (String key : mRunningAsyncTaskHashMap.keySet()) {
            TrackedAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(key);
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
        // With the map null, both hasRunningAsyncTask overloads return false, both cancel methods
        // return at once, and onRetainCustomNonConfigurationInstance retains no tasks.
        mRunningAsyncTaskHashMap = null;
    }

    /**
     * 判断当前界面上是否有正在进行的 AsyncTask
     *
     * @return true or false
     */
    public boolean hasRunningAsyncTask() {
        if (mRunningAsyncTaskHashMap == null) {
            return false;
        }
        for (String key : mRunningAsyncTaskHashMap.keySet()) {
            TrackedAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(key);
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否执行了某个特定的 AsyncTask
     *
     * @param key 特定的 AsyncTask 的标识
     * @return true or false
     */
    public boolean hasRunningAsyncTask(String key) {
        // True only when the key maps to a task in RUNNING state; a pending, finished or missing
        // task gives false.
        return mRunningAsyncTaskHashMap != null && mRunningAsyncTaskHashMap.get(key) != null && mRunningAsyncTaskHashMap.get(key).getStatus() == AsyncTask.Status.RUNNING;
    }

    // /////////////////////////////////////////////////////////////////////
    //  <--- Control about async tasks end
    // /////////////////////////////////////////////////////////////////////


    // /////////////////////////////////////////////////////////////////////
    //  ---> Control about Dialog
    // /////////////////////////////////////////////////////////////////////

    private final DialogHostDelegate mDialogShowDismissHostDelegate
            = new DialogHostDelegate(getSupportFragmentManager(), this, this);

    /**
     * Also true while a show for this tag is queued until resume.
     */
    public boolean isDialogFragmentShowing(String tag) {
        return mDialogShowDismissHostDelegate.isDialogShowing(tag);
    }

    /**
     * After onSaveInstanceState the show is deferred to the next resume instead of being
     * committed.
     */
    public void showDialogFragmentSafely(final DialogFragment dialog, final String tag) {
        mDialogShowDismissHostDelegate.showDialogSafely(dialog, tag);
    }

    /**
     * @param tag the dialog tag
     */
    public void dismissDialogFragmentSafely(String tag) {
        mDialogShowDismissHostDelegate.dismissSafely(tag);
    }

    // /////////////////////////////////////////////////////////////////////
    //  <--- Control about Dialog end
    // /////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After super.onCreate the activity adds itself to the Set held by
        // MultiTypeWrapper.getInstance(), and onDestroy removes it before super.onDestroy.
        super.onCreate(savedInstanceState);
        ((Set) MultiTypeWrapper.getInstance().value).add(this);

        // Runs alongside LocaleUtils.wrapContext in attachBaseContext.
        LocaleUtils.applyLocale(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        mIsStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        mIsStopped = true;
    }

    @Override
    public void onPause() {
        // Set before super.onPause so anything reached from the superclass pause already sees
        // isPaused() as true.
        mIsPaused = true;

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;

        if (mPendingRecreate) {
            // recreate builds a new instance whose mPendingRecreate starts false; this instance
            // then posts none of its queued results.
            recreate();
        } else {
            if (mOnActivityResultParamsList != null) {
                for (ActivityResultParams params : mOnActivityResultParamsList) {
                    // Each result is posted, not called, so its listener runs after onResume
                    // returns. One post is made for each queued entry.
                    new Handler().post(() -> onActivityResultCallback(params));
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The RetainedState left by the previous instance, or null on a fresh start.
        RetainedState state = (RetainedState) getLastCustomNonConfigurationInstance();
        if (state != null && state.runningTasks != null) {
            mRunningAsyncTaskHashMap = state.runningTasks;
            // Tasks that finished during the configuration change are dropped here.
            filterFinishedAsyncTask();

            for (String key : mRunningAsyncTaskHashMap.keySet()) {
                TrackedAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(key);
                if (task != null) {
                    WeakReference<ThinkActivity> weakReferencedActivity = new WeakReference<>(this);
                }
            }

        }
        // The task map is restored before super.onRestoreInstanceState, so any restore logic in
        // subclasses or fragments already sees it.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ((Set) MultiTypeWrapper.getInstance().value).remove(this);
        super.onDestroy();
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public boolean isStopped() {
        return mIsStopped;
    }

    // /////////////////////////////////////////////////////////////////////
    //  Delay Control about permission
    // /////////////////////////////////////////////////////////////////////
    public void requestPermission(String permission, Consumer<Boolean> consumer) {
        // Only one consumer is kept, so a second request made before the answer replaces the first
        // consumer.
        mOnPermissionResult = consumer;
        mRequestPermissionResultLauncher.launch(permission, null);
    }

    public void onPermissionResultCallback(Boolean granted) {
        if (mOnPermissionResult != null) {
            mOnPermissionResult.accept(granted);
            // Cleared after the call so each consumer is invoked at most once.
            mOnPermissionResult = null;
        }
    }

    public static class ActivityResultParams {
        /**
         * All three values stay at -1 or null until delayHandleOfOnActivityResult fills them.
         */
        public int requestCode = -1;
        public int resultCode = -1;
        public Intent resultData = null;
        public ActivityResultListener listener;
    }
    private final List<ThinkActivity.ActivityResultParams> mOnActivityResultParamsList = new ArrayList<>();

    public interface ActivityResultListener {
        void onActivityResult(final int requestCode, final int resultCode, final Intent data);
    }

    /**
     * The entry is only stored, even if the activity is resumed now; it is delivered by the next
     * onResume.
     */
    public void delayHandleOfOnActivityResult(int requestCode, int resultCode, Intent resultData, ActivityResultListener listener) {
        ActivityResultParams params = new ActivityResultParams();
        params.requestCode = requestCode;
        params.resultCode = resultCode;
        params.resultData = resultData;
        params.listener = listener;
        mOnActivityResultParamsList.add(params);
    }
    private void onActivityResultCallback(ActivityResultParams params) {
        // If the activity paused again before the post ran, the entry stays in the list for the
        // next onResume.
        if (mIsPaused) return;
        if (params != null && params.listener != null) {
            params.listener.onActivityResult(params.requestCode, params.resultCode, params.resultData);
        }
        // Removed only after delivery, so each delivered entry runs once.
        mOnActivityResultParamsList.remove(params);
    }

    public void delayExecuteUntilResume(Runnable runnable) {
        delayExecuteUntilResume(runnable, null);
    }

    /**
     * Runs the runnable now, or keeps it until the next resume while the activity is paused.
     */
    public void delayExecuteUntilResume(Runnable runnable, String tag) {
        // While paused, the runnable joins the dialog delegate's queue and runs on the next
        // ON_RESUME; a non-null tag lets dismissDialogFragmentSafely(tag) drop it first.
        if (isPaused()) {
            mDialogShowDismissHostDelegate.addDelayedShow(runnable, tag);
        } else {
            runnable.run();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the LocaleUtils-wrapped context.
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The override keeps only the caller's uiMode and orientation; every other field is copied
        // from the base context's configuration. For example, a night uiMode override still
        // carries the base locale and font scale.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            int orientation = overrideConfiguration.orientation;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
            overrideConfiguration.orientation = orientation;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    public void doRecreate() {
        // A recreate requested while paused is recorded and carried out by onResume.
        if (!isPaused()) {
            recreate();
        } else {
            mPendingRecreate = true;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Only on API 26 and 27 is an IllegalStateException caught and logged; every other version
        // calls through directly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            try {
                super.setRequestedOrientation(requestedOrientation);
            } catch (IllegalStateException e) {
                gDebug.logWarning("Can not set orientation for non opaque activity in Android 8", e);
            }
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
