/*
 * Shows a non-cancelable guide dialog with a large image title and one formatted message, hosted
 * in a transparent activity that finishes when the dialog is dismissed. setupContent creates and
 * shows the fragment under a fixed tag. onCreateDialog assembles the dialog from the app name, an
 * image resource and the message. onDismiss then ties the activity's lifetime to the dialog.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import app.ui4.TransparentActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import permission2.AppEnvironment;
import permission2.AppNameProvider;

/**
 * Shows the guide dialog on keeping the app from being killed on MIUI devices,
 * and finishes when the dialog is dismissed.
 */
public class MiuiAntiKilledGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        final MiuiGuideDialogFragment fragment = new MiuiGuideDialogFragment();
        fragment.setCancelable(false);
        fragment.showSafely(this, "HowToDoDialogFragment");
    }

    public static class MiuiGuideDialogFragment extends ThinkDialogFragment.HostedDialogFragment<MiuiAntiKilledGuideDialogActivity> {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppNameProvider nameProvider = AppEnvironment.getInstance().getAppNameProvider();
            final String appName = nameProvider.getAppName();
            // A single string carries the whole message, with the app name substituted into its
            // format placeholder. It is parsed as HTML further down.
            final String message = getString(R.string.dialog_msg_miui_how_to_anti_killed_new, appName);
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            // This dialog uses an image resource as its title artwork rather than a custom title
            // layout with a content callback.
            builder.setImageRes(R.drawable.img_miui_anti_kill);
            builder.imageTitleSize = ThinkDialogFragment.ImageTitleSize.BIG;
            builder.setTitle(R.string.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(message);
            builder.setPositiveButton(R.string.got_it, null);

            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // Finishing is skipped when the fragment is already detached and getActivity() returns
            // null.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

    }
}
