/*
 * Fragment that passes dialog showing, dismissing and deferred work to a DialogHostDelegate built
 * from its child fragment manager, itself and its activity. The delegate is created in onAttach,
 * so the other methods must be called only after attachment; before that the field is null and
 * they throw NullPointerException.
 */
package dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import activity.DialogHostDelegate;

public class SafeDialogFragment extends Fragment {
    private DialogHostDelegate mDialogShowDismissHostDelegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each attach builds a new delegate that replaces the earlier one.
        mDialogShowDismissHostDelegate = new DialogHostDelegate(getChildFragmentManager(), this, getActivity());
    }

    public void showDialogFragmentSafely(DialogFragment manager, String tag) {
        mDialogShowDismissHostDelegate.showDialogSafely(manager, tag);
    }

    public boolean isDialogFragmentShowing(String tag) {
        return mDialogShowDismissHostDelegate.isDialogShowing(tag);
    }

    public void delayExecuteUntilResume(Runnable runnable) {
        // Passes no dialog tag, only the runnable.
        delayExecuteUntilResume(runnable, null);
    }

    public void delayExecuteUntilResume(Runnable runnable, String dialogTag) {
        mDialogShowDismissHostDelegate.addDelayedShow(runnable, dialogTag);
    }

    public void dismissDialogFragmentSafely(String tag) {
        mDialogShowDismissHostDelegate.dismissSafely(tag);
    }

    public final <T extends View> T findViewById(int resID) {
        View view = getView();
        // Null while the view is not yet created or already destroyed; the result is cast to T
        // unchecked.
        return view != null ? view.findViewById(resID) : null;
    }
}
