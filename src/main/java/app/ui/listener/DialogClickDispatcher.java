/*
 * One dialog click listener class serves three screens, choosing the handler by actionId and
 * casting target to match it; a target of the wrong type for its id throws ClassCastException.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;

import xyz.fenvaria.messenger.activity.InitialLoadActivity;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int actionId;
    public final Object target;

    public DialogClickDispatcher(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) this.target;
                // A fragment showing its result reports onResultClosed; otherwise the click counts
                // as a cancel. With no listener the click does nothing.
                if (progressDialogFragment.resultView) {
                    ProgressDialogFragment.ProgressDialogListener progressDialogListener = progressDialogFragment.listener;
                    if (progressDialogListener != null) {
                        progressDialogListener.onResultClosed(progressDialogFragment);
                        return;
                    }
                    return;
                }
                ProgressDialogFragment.ProgressDialogListener progressDialogListener2 = progressDialogFragment.listener;
                if (progressDialogListener2 != null) {
                    progressDialogListener2.onCancelled(progressDialogFragment);
                    return;
                }
                return;
            case 1:
                // The dialog and the clicked button index are passed on unchanged.
                InitialLoadActivity.onDialogClick((InitialLoadActivity) this.target, dialogInterface, i);
                return;
            default:
                // Every id other than 0 and 1 lands here.
                MyAccountFragment.onDialogClick((MyAccountFragment) this.target, dialogInterface, i);
                return;
        }
    }
}
