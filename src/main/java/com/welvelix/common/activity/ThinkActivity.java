/*
 * Base activity that adds locale handling, retention of running async tasks across configuration
 * changes, deferred work and dialog handling to AppCompatActivity. Async tasks report themselves
 * into a tag-keyed map. When the activity is rebuilt, that map travels inside a TempObject through
 * the non-configuration instance, and each still-running task is pointed at the new activity in
 * onRestoreInstanceState. Results queued with delayHandleOfOnActivityResult are replayed from
 * onResume, and a recreate requested while paused waits for the next onResume. Dialog show,
 * dismiss and deferred runnables are forwarded to a DialogShowDismissHostDelegate bound to this
 * activity's lifecycle.
 */
package com.welvelix.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.welvelix.common.BaseAsyncTask;
import com.welvelix.common.IAsyncTaskRetainable;
import com.welvelix.common.ThLog;
import com.welvelix.common.util.CustomLocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Provides a common activity template for activities in Think projects.
 */

public abstract class ThinkActivity extends AppCompatActivity implements IAsyncTaskRetainable, DialogShowDismissHost {

    private static final ThLog gDebug = ThLog.createCommonLogger("ThinkActivity");

    /**
     * Maps tag to task. It may be null after cancelAllAsyncTask, so every reader checks for null.
     * Entries whose task is no longer RUNNING are pruned lazily by filterFinishedAsyncTask.
     */
    private HashMap<String, BaseAsyncTask<?, ?, ?>> mRunningAsyncTaskHashMap = new HashMap<>();

    /**
     * mIsPaused is set before super.onPause and cleared after super.onResume; mIsStopped follows
     * onStart and onStop. mPendingRecreate is set by doRecreate while paused.
     */
    private boolean mIsPaused = false;
    private boolean mIsStopped = false;
    private boolean mPendingRecreate = false;

    /**
     * Queued results waiting for a resumed activity; an entry leaves the list only once its
     * handler has been run.
     */
    private final List<OnActivityResultParams> mOnActivityResultParamsList = new ArrayList<>();

    /**
     * Built during field initialization with this activity as both lifecycle owner and host, so
     * its ON_START observer is attached before onCreate runs.
     */
    private final DialogShowDismissHostDelegate mDialogShowDismissHostDelegate = new DialogShowDismissHostDelegate(getSupportFragmentManager(), this, this);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CustomLocaleUtils.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ThinkActivityManager holds the
        // activity between those two callbacks.
        ThinkActivityManager.getInstance().registerActivity(this);
        CustomLocaleUtils.applyLocale(this);
    }

    @Override
    protected void onPause() {
        mIsPaused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ThinkActivityManager.getInstance().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStopped = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mIsPaused = false;
        // A recreate requested while paused happens now, and returning skips the replay of queued
        // results on this instance.
        if (mPendingRecreate) {
            recreate();
            return;
        }

        if (mOnActivityResultParamsList != null) {

            // Each entry gets its own posted message instead of running inside the loop. This
            // keeps the list unchanged while it is iterated, and the handlers run after onResume
            // returns. If the activity is paused again before a message runs, that entry is kept
            // and posted again on the next onResume.
            for (OnActivityResultParams params : mOnActivityResultParamsList) {

                // 通过Handler延后处理暂存的onActivityResult
                new Handler().post(() -> {
                    if (mIsPaused) {
                        return;
                    }

                    if (params != null && params.delayedOnActivityResultHandler != null) {
                        params.delayedOnActivityResultHandler.onActivityResult(params.requestCode,
                                params.resultCode, params.data);
                    }

                    mOnActivityResultParamsList.remove(params);
                });
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The retained object is the TempObject built by the previous instance's
        // onRetainCustomNonConfigurationInstance. Finished tasks are dropped, and each remaining
        // task is given this activity through changeActivity before the superclass restores state.
        TempObject tempObj = (TempObject) getLastCustomNonConfigurationInstance();

        if (tempObj != null) {
            mRunningAsyncTaskHashMap = tempObj.runningAsyncTaskHashMap != null
                    ? tempObj.runningAsyncTaskHashMap : new HashMap<>();

            filterFinishedAsyncTask();

            Set<String> keySet = mRunningAsyncTaskHashMap.keySet();
            for (String key : keySet) {

                BaseAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(key);
                if (task != null) {
                    task.changeActivity(this);
                }
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Return custom non configuration object
     *
     * @return custom non configuration object
     */
    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Returns null only when there is neither a subclass object nor a task map. Otherwise both
        // are wrapped, so the tasks survive the configuration change alongside the subclass's own
        // object.
        Object ins = onRetainCustomNonConfigurationInstance1();
        if (ins == null && mRunningAsyncTaskHashMap == null) {
            return null;
        }

        filterFinishedAsyncTask();
        TempObject tempObj = new TempObject();
        tempObj.runningAsyncTaskHashMap = mRunningAsyncTaskHashMap;
        tempObj.object = ins;

        return tempObj;
    }

    @Override
    @Deprecated
    public Object getLastCustomNonConfigurationInstance() {
        return super.getLastCustomNonConfigurationInstance();
    }

    /**
     * Subclasses read their retained object here, because the inherited getter returns the
     * wrapping TempObject and not the value they supplied.
     */
    public Object getLastCustomNonConfigurationInstance1() {
        TempObject tempObject = (TempObject) super.getLastCustomNonConfigurationInstance();
        if (tempObject == null) {
            return null;
        }

        return tempObject.object;
    }

    /**
     * Subclass should override this method to return custom non-configuration object.
     *
     * @return custom non-configuration object
     */
    public Object onRetainCustomNonConfigurationInstance1() {
        return null;
    }

    /**
     * Keys are collected first and removed after the walk, because removing from the map while
     * iterating its key set would throw ConcurrentModificationException. Example: A RUNNING, B
     * FINISHED and C PENDING leave only A. A key mapped to null is kept.
     */
    private void filterFinishedAsyncTask() {
        if (mRunningAsyncTaskHashMap == null) {
            return;
        }

        List<String> removeList = new ArrayList<>();
        Set<String> keySet = mRunningAsyncTaskHashMap.keySet();
        for (String key : keySet) {

            BaseAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(key);
            if (task != null && task.getStatus() != AsyncTask.Status.RUNNING) {
                removeList.add(key);
            }
        }

        for (String key : removeList) {
            mRunningAsyncTaskHashMap.remove(key);
        }
    }

    @Override
    public void reportAsyncTask(BaseAsyncTask<?, ?, ?> asyncTask) {
        // The map is recreated here after cancelAllAsyncTask has set it to null. A task reported
        // with a tag already present replaces the earlier entry.
        if (mRunningAsyncTaskHashMap == null) {
            mRunningAsyncTaskHashMap = new HashMap<>();
        }
        filterFinishedAsyncTask();
        mRunningAsyncTaskHashMap.put(asyncTask.getTag(), asyncTask);
    }

    /**
     * 延迟执行onActivityResult的handler。遇到需要在onResume之后还需要执行的类似操作，请调用此方法。
     *
     * @param requestCode        请求代码
     * @param resultCode         返回代码
     * @param data               返回的intent数据
     * @param resultHandler 延迟onActivityResult的处理器
     */
    public void delayHandleOfOnActivityResult(int requestCode, int resultCode, Intent data,
                                              DelayedOnActivityResultHandler resultHandler) {
        // Nothing runs now; the params wait in the list until onResume posts them.
        OnActivityResultParams params = new OnActivityResultParams();
        params.requestCode = requestCode;
        params.resultCode = resultCode;
        params.data = data;
        params.delayedOnActivityResultHandler = resultHandler;
        mOnActivityResultParamsList.add(params);
    }

    public void delayExecuteUntilResume(Runnable runnable) {
        delayExecuteUntilResume(runnable, null);
    }

    /**
     * The runnable runs at the delegate's next ON_START, not at onResume. With a null tag it
     * cannot be removed by tag.
     */
    public void delayExecuteUntilResume(Runnable runnable, String tag) {
        mDialogShowDismissHostDelegate.delayExecuteUntilResume(runnable, tag);
    }

    /**
     * 是否还有任務在执行
     * @return 是否有任务在执行
     */
    @Override
    public boolean hasRunningAsyncTask() {
        if (mRunningAsyncTaskHashMap == null) {
            return false;
        }
        Set<String> keySet = mRunningAsyncTaskHashMap.keySet();
        for (String key : keySet) {
            BaseAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(key);
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasRunningAsyncTask(String tag) {
        // True only when the map exists, has an entry for tag, and that task's status is RUNNING;
        // a finished or pending task gives false.
        return !(mRunningAsyncTaskHashMap == null
                || mRunningAsyncTaskHashMap.get(tag) == null
                || mRunningAsyncTaskHashMap.get(tag).getStatus() != AsyncTask.Status.RUNNING);
    }

    /**
     *  取消所有正在执行的任务
     */
    @Override
    public void cancelAllAsyncTask() {
        // cancel(true) also interrupts a running task's thread. The map is then dropped entirely,
        // including any non-running entries.
        if (mRunningAsyncTaskHashMap == null) {
            return;
        }
        Set<String> keySet = mRunningAsyncTaskHashMap.keySet();
        for (String key : keySet) {
            BaseAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(key);
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
        mRunningAsyncTaskHashMap = null;
    }

    @Override
    public void cancelAsyncTask(String tag) {
        // The entry is removed whatever the task's status, and cancel is called on it even if it
        // has already finished.
        if (mRunningAsyncTaskHashMap == null || mRunningAsyncTaskHashMap.get(tag) == null) {
            return;
        }
        BaseAsyncTask<?, ?, ?> task = mRunningAsyncTaskHashMap.get(tag);
        if (task != null) {
            task.cancel(true);
        }
        mRunningAsyncTaskHashMap.remove(tag);
    }

    @Override
    public void showDialogFragmentSafely(DialogFragment dialogFragment, String tag) {
        mDialogShowDismissHostDelegate.showDialogFragmentSafely(dialogFragment, tag);
    }

    @Override
    public boolean isDialogFragmentShowing(String tag) {
        return mDialogShowDismissHostDelegate.isDialogFragmentShowing(tag);
    }

    @Override
    public void dismissDialogFragmentSafely(String tag) {
        mDialogShowDismissHostDelegate.dismissDialogFragmentSafely(tag);
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public boolean isStopped() {
        return mIsStopped;
    }

    /**
     * Recreate activity now, or on the next onResume if the activity is paused.
     */
    void doRecreate() {
        // Paused means between onPause and the next onResume, where mPendingRecreate is checked
        // and recreate is called.
        if (!isPaused()) {
            recreate();
        } else {
            mPendingRecreate = true;
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // 保留传入的uiMode和orientation，其余配置取自base context
            int uiMode = overrideConfiguration.uiMode;
            int orientation = overrideConfiguration.orientation;
            // setTo overwrites every field, so uiMode and orientation are read first and written
            // back afterwards. The other fields come from the base context set in
            // attachBaseContext.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
            overrideConfiguration.orientation = orientation;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Carries retained state: the task map plus the subclass's object from
     * onRetainCustomNonConfigurationInstance1.
     */
    private static class TempObject {
        HashMap<String, BaseAsyncTask<?, ?, ?>> runningAsyncTaskHashMap;
        Object object;
    }

    /**
     * 在onResume之后再执行onActivityResult的处理器。
     */
    public interface DelayedOnActivityResultHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static class OnActivityResultParams {
        /**
         * -1 marks values not yet set; delayHandleOfOnActivityResult always overwrites both.
         */
        int requestCode = -1;
        int resultCode = -1;
        Intent data = null;

        DelayedOnActivityResultHandler delayedOnActivityResultHandler;
    }
}
