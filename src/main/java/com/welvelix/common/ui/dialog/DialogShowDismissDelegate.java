/*
 * Shows and dismisses one DialogFragment from either an activity or a fragment host. With a
 * ThinkActivity or ThinkFragment host, it goes through the host's safe show and dismiss by tag,
 * first dismissing whatever is showing under the same tag, and records the tag. Other hosts get a
 * plain show on their fragment manager. mLastShowTag is shared by the activity and fragment paths.
 */
package com.welvelix.common.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ThLog;
import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ui.fragment.ThinkFragment;

public class DialogShowDismissDelegate {

    private static final ThLog gDebug = ThLog.createCommonLogger("DialogShowDismissDelegate");

    private final DialogFragment mDialogFragment;

    /**
     * Set only on the ThinkActivity or ThinkFragment path, and cleared after the host dismisses by
     * it, so a repeated dismiss skips the host call.
     */
    private String mLastShowTag;

    public DialogShowDismissDelegate(DialogFragment dialogFragment) {
        mDialogFragment = dialogFragment;
    }

    public void showSafely(FragmentActivity fragmentActivity, String tag) {
        if (fragmentActivity == null) {
            return;
        }
        if (fragmentActivity instanceof ThinkActivity) {
            ThinkActivity thinkActivity = (ThinkActivity) fragmentActivity;
            // Keeps one dialog per tag by dismissing an existing one before showing.
            if (thinkActivity.isDialogFragmentShowing(tag)) {
                gDebug.d("--> hasShownOrWillShowWhenOnResume, dismiss first, tag:" + tag);
                thinkActivity.dismissDialogFragmentSafely(tag);
            }
            thinkActivity.showDialogFragmentSafely(mDialogFragment, tag);
            mLastShowTag = tag;
        } else {
            mDialogFragment.show(fragmentActivity.getSupportFragmentManager(), tag);
        }
    }

    public void dismissSafely(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return;
        }
        if (fragmentActivity instanceof ThinkActivity) {
            if (mLastShowTag != null) {
                ((ThinkActivity) fragmentActivity).dismissDialogFragmentSafely(mLastShowTag);
                mLastShowTag = null;
            }
        }
        // Runs on every path, which covers plain hosts and the case where no tag was recorded.
        mDialogFragment.dismissAllowingStateLoss();
    }

    public void showSafely(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof ThinkFragment) {
            ThinkFragment thinkFragment = (ThinkFragment) fragment;
            if (thinkFragment.isDialogFragmentShowing(tag)) {
                gDebug.d("--> hasShownOrWillShowWhenOnResume, dismiss first, tag:" + tag);
                thinkFragment.dismissDialogFragmentSafely(tag);
            }
            thinkFragment.showDialogFragmentSafely(mDialogFragment, tag);
            mLastShowTag = tag;
        } else {
            // The child manager ties the dialog to this fragment rather than to its activity.
            mDialogFragment.show(fragment.getChildFragmentManager(), tag);
        }
    }

    public void dismissSafely(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof ThinkFragment) {
            ThinkFragment thinkFragment = (ThinkFragment) fragment;
            if (mLastShowTag != null) {
                thinkFragment.dismissDialogFragmentSafely(mLastShowTag);
                mLastShowTag = null;
            }
        }
        mDialogFragment.dismissAllowingStateLoss();
    }
}
