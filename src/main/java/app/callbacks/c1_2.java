/*
 * Handles a dialog button click using a dialog fragment and a view captured at construction. Every
 * type takes the default branch, which casts them to a Fragment and a NumberPicker.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import com.welvelix.ui.activity.developer.DeveloperActivity;

import app.common2.AppPrefs;

/**
 * Dialog button handler bound to a dialog fragment and one of its views; type selects the action.
 */
public final class c1_2 implements DialogInterface.OnClickListener {

    public final int type;
    public final Object fragment;
    public final Object view;

    public c1_2(Object fragment, Object view, int type) {
        this.type = type;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            default: {
                // "Save" of the developer screen's user random number: the picked number is stored
                // and the info items are shown again.
                Fragment dialogFragment = (Fragment) this.fragment;
                NumberPicker picker = (NumberPicker) this.view;
                AppPrefs.setUserRandomNumber(dialogFragment.getActivity(), picker.getValue());
                // The refresh needs an attached host and assumes that host is a DeveloperActivity;
                // a detached fragment skips it, while the number was already written above.
                if (dialogFragment.getActivity() != null) {
                    ((DeveloperActivity) dialogFragment.getActivity()).setupInfoItems();
                }
                break;
            }
        }
    }
}
