/*
 * Shows and dismisses dialog fragments through a fragment manager without committing after its
 * state is saved. When the state is saved, a show is wrapped in a tagged runnable and queued, and
 * a lifecycle observer registered in the constructor runs and clears that queue on the next
 * ON_START. The queue is shared by the show, query and dismiss paths. A queued tag counts as
 * showing, and dismissing a tag both dismisses any attached fragment and drops its queued
 * runnables, so a dialog dismissed while the state is saved does not appear later.
 */
package com.welvelix.common.activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.welvelix.common.ThLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DialogShowDismissHostDelegate implements DialogShowDismissHost {

    private static final ThLog gDebug = ThLog.createCommonLogger("DialogShowDismissHostDelegate");

    private final FragmentManager mFragmentManager;
    private final LifecycleOwner mLifecycleOwner;
    private final FragmentActivity mActivity;
    /**
     * Runs in insertion order at the next ON_START, then is cleared. Entries are matched by tag,
     * and several may share one tag.
     */
    private final List<DelayRunnable> mDelayUntilResumeRunnableList = new ArrayList<>();// 在onStart时执行的任务

    public DialogShowDismissHostDelegate(FragmentManager fragmentManager, LifecycleOwner lifecycleOwner,
                                         FragmentActivity activity) {
        this.mFragmentManager = fragmentManager;
        this.mLifecycleOwner = lifecycleOwner;
        this.mActivity = activity;
        // The observer is added once per delegate and stays for the owner's lifetime; only
        // ON_START is acted on.
        mLifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                onStart();
            }
        });
    }

    private void onStart() {
        // Each queued runnable runs once, and the list is cleared only after the whole loop has
        // finished.
        if (mDelayUntilResumeRunnableList.size() > 0) {
            for (DelayRunnable delayRunnable : mDelayUntilResumeRunnableList) {
                gDebug.d("--> onStart, delayRunnable run, tag: " + delayRunnable.tag);
                delayRunnable.runnable.run();
            }
            mDelayUntilResumeRunnableList.clear();
        }
        gDebug.d("onStart, StateSaved: " + mFragmentManager.isStateSaved() + ", mDelayUntilResumeRunnableList size:" + mDelayUntilResumeRunnableList.size() + ", Owner:" + mLifecycleOwner.getClass()
                .getSimpleName() + ", activity:" + mActivity.getClass().getSimpleName());
    }

    public void delayExecuteUntilResume(Runnable runnable, String tag) {
        DelayRunnable delayRunnable = new DelayRunnable(runnable, tag);
        mDelayUntilResumeRunnableList.add(delayRunnable);
    }

    /**
     * A null tag matches nothing, so runnables queued with a null tag leave the queue only by
     * running at ON_START. Every entry with an equal tag is removed, through the iterator so the
     * list can change while it is walked.
     */
    public void removeDelayRunnable(String tag) {
        if (tag == null) {
            return;
        }

        Iterator<DelayRunnable> iterator = mDelayUntilResumeRunnableList.iterator();
        while (iterator.hasNext()) {
            DelayRunnable dialogRunnable = iterator.next();
            if (tag.equals(dialogRunnable.tag)) {
                gDebug.d("--> dialog show delay runnable removed, tag: " + tag + ", Owner:" + mLifecycleOwner.getClass()
                        .getSimpleName() + ", activity:" + mActivity.getClass().getSimpleName());
                iterator.remove();
            }
        }
    }

    @Override
    public void showDialogFragmentSafely(DialogFragment dialog, String tag) {
        gDebug.d("--> showDialogFragmentSafely, tag:" + tag + ", StateSaved: " + mFragmentManager.isStateSaved() + ", Owner:" + mLifecycleOwner.getClass()
                .getSimpleName() + ", activity:" + mActivity.getClass().getSimpleName());
        // isStateSaved is true after onSaveInstanceState, when a commit would throw, so the show
        // is postponed then. executePendingTransactions makes the fragment findable by tag at
        // once, so an immediate isDialogFragmentShowing sees it.
        if (!mFragmentManager.isStateSaved()) {
            dialog.show(mFragmentManager, tag);
            mFragmentManager.executePendingTransactions();
        } else {
            gDebug.d("--> Delay show dialog, tag:" + tag + ", state saved: true" + ", Owner:" + mLifecycleOwner.getClass()
                    .getSimpleName() + ", activity:" + mActivity.getClass().getSimpleName());
            // 状态已保存时不能显示对话框，延迟到onStart时再显示
            delayExecuteUntilResume(() -> {
                dialog.show(mFragmentManager, tag);
                mFragmentManager.executePendingTransactions();
            }, tag);
        }
    }

    @Override
    public boolean isDialogFragmentShowing(String tag) {
        // Flushes pending commits so a dialog shown just before is found. A tag with no fragment
        // still counts as showing while its show waits in the queue.
        mFragmentManager.executePendingTransactions();
        if ((DialogFragment) mFragmentManager.findFragmentByTag(tag) != null) {
            return true;
        }
        for (DelayRunnable delayRunnable : mDelayUntilResumeRunnableList) {
            if (delayRunnable.tag != null && delayRunnable.tag.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismissDialogFragmentSafely(String tag) {
        // dismissAllowingStateLoss works even after the state is saved. Removing queued runnables
        // covers a show that was postponed and has not run yet.
        mFragmentManager.executePendingTransactions();
        DialogFragment dialogFragment = (DialogFragment) mFragmentManager.findFragmentByTag(tag);
        gDebug.d("--> dismissDialogFragmentSafely, tag:" + tag + ", StateSaved: " + mFragmentManager.isStateSaved() + ", dialog exist:" + (dialogFragment != null) + ", Owner:" + mLifecycleOwner.getClass()
                .getSimpleName() + ", activity:" + mActivity.getClass().getSimpleName());
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        // remove delay runnable
        removeDelayRunnable(tag);
    }

    /**
     * Pairs a queued action with the tag used to find and drop it; the tag may be null.
     */
    public static class DelayRunnable {
        Runnable runnable;
        public String tag;

        public DelayRunnable(Runnable runnable, String tag) {
            this.runnable = runnable;
            this.tag = tag;
        }
    }

}
