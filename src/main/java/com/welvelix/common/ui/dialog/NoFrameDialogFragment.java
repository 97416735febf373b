/*
 * Gives dialog fragments a frameless style whose theme comes from the host theme's
 * thNoFrameDialogTheme attribute or a fallback style, and offers static helpers that read or fill
 * views by id inside an AlertDialog. onCreate sets the style before any dialog is built. When a
 * subclass cannot build its dialog, emptyDialogAndDismiss returns a plain builder dialog at once
 * and posts a dismissal to the main thread. That dismissal runs through dismissSafely2 and
 * dismissIfAdded and acts only while the fragment is still attached.
 */
package com.welvelix.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.yalantis.ucrop.R;

/**
 * Base for dialog fragments shown without a frame. The static helpers act only on dialogs of type
 * AlertDialog.
 */
public abstract class NoFrameDialogFragment extends DialogFragment {

    /**
     * Returns null if the dialog is not an AlertDialog or has no checkbox view.
     */
    public static CheckBox getCheckbox(Dialog dialog) {
        CheckBox checkbox = null;
        if (dialog instanceof AlertDialog) {
            // The checkbox id is taken from the uCrop library's R class, not from the message
            // module's R used by the setters below.
            checkbox = dialog.findViewById(R.id.checkbox);
        }
        return checkbox;
    }

    /**
     * This and the setters below do nothing unless the dialog is an AlertDialog and contains the target
     * view.
     */
    public static void setComment(Dialog dialog, String comment) {
        if (dialog instanceof AlertDialog) {
            TextView commentTextView = dialog.findViewById(com.welvelix.message.R.id.tv_comment);
            if (commentTextView != null) {
                commentTextView.setText(comment);
            }
        }
    }

    public static void setMessage(Dialog dialog, String message) {
        if (dialog instanceof AlertDialog) {
            TextView messageTextView = dialog.findViewById(com.welvelix.message.R.id.tv_message);
            if (messageTextView != null) {
                messageTextView.setText(message);
            }
        }
    }

    public static void setTitle(Dialog dialog, String title) {
        if (dialog instanceof AlertDialog) {
            TextView titleTextView = dialog.findViewById(com.welvelix.message.R.id.tv_title);
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
        }
    }

    public static void setTitleVisibility(Dialog dialog, int visibility) {
        if (dialog instanceof AlertDialog) {
            TextView titleTextView = dialog.findViewById(com.welvelix.message.R.id.tv_title);
            if (titleTextView != null) {
                titleTextView.setVisibility(visibility);
            }
        }
    }

    public Dialog emptyDialogAndDismiss() {
        // The dismissal is posted rather than run here, because this is called while the dialog is
        // still being created. The returned dialog only gives the fragment something to show until
        // the posted dismissal runs.
        new Handler(Looper.getMainLooper()).post(() -> dismissSafely2(this));
        return new ThinkDialogFragment.Builder(getActivity()).create();
    }

    private void dismissIfAdded() {
        // A fragment that has lost its activity, was never added, or is detached is left alone, so
        // a late posted dismissal does nothing.
        if (getActivity() == null) {
            return;
        }
        if (!(this.isAdded() && !this.isDetached())) {
            return;
        }
        try {
            // The state-loss variant lets the dismissal run after the activity has saved its
            // state, and any remaining IllegalStateException is swallowed.
            dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            // ignore
        }
    }

    private int getThNoFrameDialogThemeResId(Context context) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(com.welvelix.message.R.attr.thNoFrameDialogTheme, outValue, true);
        // The resource id stays 0 when the theme does not define the attribute as a reference,
        // which selects the ThDialogFragment fallback.
        int theme = outValue.resourceId;
        if (theme == 0) {
            theme = com.welvelix.message.R.style.ThDialogFragment;
        }

        return theme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // setStyle must happen before the dialog is created, which is why it is done in
            // onCreate; with no activity the default style is kept.
            setStyle(STYLE_NO_FRAME, getThNoFrameDialogThemeResId(activity));
        }
    }

    public static void dismissSafely2(NoFrameDialogFragment fragment) {
        fragment.dismissIfAdded();
    }
}
