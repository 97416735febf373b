/*
 * Shows a non-cancelable guide dialog whose second message line depends on the platform version,
 * inside a transparent activity that finishes when the dialog is dismissed. setupContent creates
 * the fragment and shows it under a fixed tag. onCreateDialog formats the app name into both
 * message parts, picks one of two variants for the second part, and attaches a custom title layout
 * with its callback. onDismiss closes the host.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import app.ui4.TransparentActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import permission2.AppEnvironment;
import permission2.AppNameProvider;

import ads2.ListenerAdapter;

/**
 * Shows the guide dialog on keeping the app from being killed on Oppo devices,
 * and finishes when the dialog is dismissed.
 */
public class OppoAntiKilledGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        final OppoGuideDialogFragment fragment = new OppoGuideDialogFragment();
        fragment.setCancelable(false);
        fragment.showSafely(this, "HowToDoDialogFragment");
    }

    public static class OppoGuideDialogFragment extends ThinkDialogFragment.HostedDialogFragment<OppoAntiKilledGuideDialogActivity> {
        public final static int DEFAULT_FLAG = 0;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppNameProvider nameProvider = AppEnvironment.getInstance().getAppNameProvider();
            final String appName = nameProvider.getAppName();
            // The first part always ends with "<br>", so whichever second part is appended starts
            // on a new line after HTML parsing.
            String message = getString(R.string.dialog_msg_oppo_how_to_anti_killed_1, appName) + "<br>";
            // API level 26 is the cut-off. On API 25 the message is part one plus the 2_1 variant;
            // on API 26 or higher it is part one plus the 2_2 variant. Both variants receive the
            // app name.
            if (Build.VERSION.SDK_INT < 26) {
                message = message + getString(R.string.dialog_msg_oppo_how_to_anti_killed_2_1, appName);
            } else {
                message += getString(R.string.dialog_msg_oppo_how_to_anti_killed_2_2, appName);
            }
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            // The name provider and the literal 12 are passed to the callback that the builder
            // runs for the custom title layout.
            ListenerAdapter viewBinder = new ListenerAdapter(nameProvider, 12);
            builder.customViewRes = R.layout.dialog_title_anti_killed_oppo;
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

            // getActivity() can be null once the fragment is detached, so finishing is skipped in
            // that case.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

    }
}
