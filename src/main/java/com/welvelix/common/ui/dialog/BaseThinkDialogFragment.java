/*
 * Applies a frameless style taken from the host theme's thNoFrameDialogTheme attribute, falling
 * back to ThDialogFragment. emptyDialogAndDismiss lets onCreateDialog bail out with a placeholder
 * dialog. The static helpers write into known view ids of an AlertDialog, and do nothing for other
 * dialog types or when the view is absent.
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

import com.welvelix.common.ui.R;

public abstract class BaseThinkDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // setStyle must run before the dialog is created, hence onCreate; with no activity,
            // the default style stays.
            setStyle(DialogFragment.STYLE_NO_FRAME, getThNoFrameDialogThemeResId(activity));
        }
    }

    public Dialog emptyDialogAndDismiss() {
        // Dismissal is posted to the main looper so it runs after the current onCreateDialog
        // returns. It is skipped once the fragment is detached or gone, and an
        // IllegalStateException from the transaction is ignored.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getActivity() == null) {
                return;
            }
            if (isAdded() && !isDetached()) {
                try {
                    dismissAllowingStateLoss();
                } catch (IllegalStateException ignored) {
                }
            }
        });
        // Returns a bare dialog so the caller still has a Dialog to return.
        return new ThinkDialogFragment.Builder(getActivity()).create();
    }

    private int getThNoFrameDialogThemeResId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.thNoFrameDialogTheme, typedValue, true);
        int thDialogFragmentResId = typedValue.resourceId;
        // A resource id of 0 means the theme gave no reference for the attribute.
        if (thDialogFragmentResId == 0) {
            thDialogFragmentResId = R.style.ThDialogFragment;
        }
        return thDialogFragmentResId;
    }

    public static void setMessage(Dialog dialog, String text) {
        if (dialog instanceof AlertDialog) {
            TextView body = dialog.findViewById(R.id.tv_message);
            if (body != null) {
                body.setText(text);
            }
        }
    }

    public static void setComment(Dialog dialog, String text) {
        if (dialog instanceof AlertDialog) {
            TextView commentTextView = dialog.findViewById(R.id.tv_comment);
            if (commentTextView != null) {
                commentTextView.setText(text);
            }
        }
    }

    public static void setTitle(Dialog dialog, String text) {
        if (dialog instanceof AlertDialog) {
            TextView title = dialog.findViewById(R.id.tv_title);
            if (title != null) {
                title.setText(text);
            }
        }
    }

    public static void setTitleVisibility(Dialog dialog, int visibility) {
        if (dialog instanceof AlertDialog) {
            TextView title = dialog.findViewById(R.id.tv_title);
            if (title != null) {
                title.setVisibility(visibility);
            }
        }
    }

    /**
     * Null for other dialog types, or when the layout has no checkbox.
     */
    public static CheckBox getCheckbox(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            return dialog.findViewById(R.id.checkbox);
        }
        return null;
    }
}
