/*
 * Presses the update dialog's positive button as soon as the dialog is shown, but only when the
 * version info in the fragment's arguments has auto update enabled. It reads the same versionInfo
 * argument the fragment used to build its view.
 */
package app.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.welvelix.common.appupdate.model.LatestVersionInfo;

public final class OnDialogShowListener implements DialogInterface.OnShowListener {
    public final UpdateDialogFragment fragment;

    public OnDialogShowListener(UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        UpdateDialogFragment current = this.fragment;
        int flag = UpdateDialogFragment.initialFlag;
        Bundle arguments = current.getArguments();
        if (arguments != null) {
            LatestVersionInfo ver = (LatestVersionInfo) arguments.getParcelable("versionInfo");
            if (ver != null && ver.autoUpdateEnabled) {
                Button button = current.positiveButton;
                // positiveButton stays null when the dialog was built without version info, so
                // nothing is clicked then.
                if (button != null) {
                    button.performClick();
                }
            }
        }
    }
}
