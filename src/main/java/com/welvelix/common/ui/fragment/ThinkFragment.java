/*
 * Gives a fragment the DialogShowDismissHost calls by forwarding each one to a single delegate
 * built in onAttach, so showing and dismissing dialogs and deferring work until resume all go
 * through that one object.
 */
package com.welvelix.common.ui.fragment;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvelix.common.activity.DialogShowDismissHost;
import com.welvelix.common.activity.DialogShowDismissHostDelegate;

/**
 * Fragment that shows and dismisses dialog fragments safely through a {@link DialogShowDismissHostDelegate}.
 */
public class ThinkFragment extends Fragment implements DialogShowDismissHost {

    private DialogShowDismissHostDelegate mDialogShowDismissHostDelegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The delegate exists only from onAttach on, so these methods must not be called before
        // attach. It gets the child fragment manager, so dialogs shown here belong to this
        // fragment rather than to its activity.
        mDialogShowDismissHostDelegate = new DialogShowDismissHostDelegate(getChildFragmentManager(), this, getActivity());
    }

    public void delayExecuteUntilResume(Runnable r) {
        // Passes a null throttle tag.
        delayExecuteUntilResume(r, null);
    }

    public void delayExecuteUntilResume(Runnable r, String throttleTag) {
        mDialogShowDismissHostDelegate.delayExecuteUntilResume(r, throttleTag);
    }

    @Override
    public boolean isDialogFragmentShowing(String dialogTag) {
        return mDialogShowDismissHostDelegate.isDialogFragmentShowing(dialogTag);
    }

    @Override
    public void showDialogFragmentSafely(DialogFragment dialogFragment, String tag) {
        mDialogShowDismissHostDelegate.showDialogFragmentSafely(dialogFragment, tag);
    }

    @Override
    public void dismissDialogFragmentSafely(String tag) {
        mDialogShowDismissHostDelegate.dismissDialogFragmentSafely(tag);
    }
}
