/*
 * Routes a view click to one of two actions on an object captured at construction. Type 8 confirms
 * an app-exit dialog, and any other type finishes the captured activity. The target is cast to
 * whatever the type expects, so a type paired with the wrong kind of target throws
 * ClassCastException on click.
 */
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.app.Activity;
import android.view.View;

import app.dialogs.ExitAppDialogFragment;

/**
 * Click handler shared by several screens; type selects the action on the captured target.
 */
public final class c implements View.OnClickListener {

    public final int type;
    public final Object target;

    public c(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 8: {
                // "Exit" of the exit dialog: the dialog closes and its listener ends the app's
                // screen.
                ExitAppDialogFragment dialog = (ExitAppDialogFragment) this.target;
                // Dismissal comes first and tolerates state that is already saved. The exit
                // listener is optional, so a dialog without one just closes.
                dialog.dismissAllowingStateLoss();
                if (dialog.exitListener != null) {
                    dialog.exitListener.onExitConfirmed();
                }
                break;
            }
            default:
                // The back button of a screen closes it.
                ((Activity) this.target).finish();
                break;
        }
    }
}
