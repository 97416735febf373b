/*
 * Shows a non-cancelable guide dialog with a custom title layout and a two-part message, hosted in
 * a transparent activity that is finished when the dialog is dismissed. setupContent creates the
 * fragment and shows it under a fixed tag. onCreateDialog joins two fixed strings and attaches a
 * content callback for the title layout. onDismiss ends the host activity.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import app.action.GuideDialogViewBinder;
import app.ui4.TransparentActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import permission2.AppEnvironment;
import permission2.AppNameProvider;

/**
 * Shows the guide dialog on keeping the app from being killed on vivo devices,
 * and finishes when the dialog is dismissed.
 */
public class VivoAntiKilledGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        final VivoGuideDialogFragment fragment = new VivoGuideDialogFragment();
        fragment.setCancelable(false);
        fragment.showSafely(this, "HowToDoDialogFragment");
    }

    public static class VivoGuideDialogFragment extends ThinkDialogFragment.HostedDialogFragment {
        public final static int DEFAULT_FLAG = 0;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppNameProvider nameProvider = AppEnvironment.getInstance().getAppNameProvider();
            // Neither part is formatted with the app name. The "<br>" puts them on separate lines
            // after HTML parsing.
            final String message = getString(R.string.dialog_msg_vivo_how_to_anti_killed_1)
                    + "<br>"
                    + getString(R.string.dialog_msg_vivo_how_to_anti_killed_2);
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            // The binder receives the literal 1 here instead of the DEFAULT_FLAG constant declared
            // above, and it becomes the content callback for the custom title layout.
            GuideDialogViewBinder viewBinder = new GuideDialogViewBinder(nameProvider, 1);
            builder.customViewRes = R.layout.dialog_title_anti_killed_vivo;
            builder.contentCallback = viewBinder;
            builder.imageTitleSize = ThinkDialogFragment.ImageTitleSize.BIG;
            builder.setTitle(R.string.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(message);
            builder.setPositiveButton(R.string.got_it, null);

            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // Finishing is skipped when the fragment is detached and getActivity() returns null.
            // Otherwise, the transparent host closes with the dialog.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
