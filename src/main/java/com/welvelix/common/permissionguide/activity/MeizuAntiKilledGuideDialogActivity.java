/*
 * Shows a dialog that explains how to keep the app from being killed, hosted in a transparent
 * activity that lives only as long as the dialog. setupContent creates the fragment, makes it
 * non-cancelable and shows it under a fixed tag. onCreateDialog reads the app name from the shared
 * AppEnvironment, joins two formatted message strings and sets a custom title layout with its
 * binder. onDismiss then finishes the host, so closing the dialog also closes the activity.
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
 * Shows the guide dialog on keeping the app from being killed on Meizu devices,
 * and finishes when the dialog is dismissed.
 */
public class MeizuAntiKilledGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        final MeizuGuideDialogFragment fragment = new MeizuGuideDialogFragment();
        // Back presses and outside taps do not close a non-cancelable dialog, so the host activity
        // stays open until the dialog is dismissed some other way.
        fragment.setCancelable(false);
        fragment.showSafely(this, "HowToDoDialogFragment");
    }

    public static class MeizuGuideDialogFragment extends ThinkDialogFragment {
        public final static int DEFAULT_FLAG = 0;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppNameProvider nameProvider = AppEnvironment.getInstance().getAppNameProvider();
            final String appName = nameProvider.getAppName();
            // Both strings take the app name as their format argument. The "<br>" between them
            // becomes a line break when Html.fromHtml parses the joined text.
            final String message = getString(R.string.dialog_msg_meizu_how_to_anti_killed_1, appName) + "<br>"
                    + getString(R.string.dialog_msg_meizu_how_to_anti_killed_2, appName);
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            // DEFAULT_FLAG (0) is passed unchanged to the binder, which is set as the builder's
            // content callback next to the custom title layout.
            GuideDialogViewBinder viewBinder = new GuideDialogViewBinder(nameProvider, DEFAULT_FLAG);
            builder.customViewRes = R.layout.dialog_title_anti_killed_meizu;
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

            // getActivity() returns null once the fragment is detached, and the check skips
            // finishing in that case. Otherwise, finishing removes the transparent host together
            // with the dialog.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

    }

}
