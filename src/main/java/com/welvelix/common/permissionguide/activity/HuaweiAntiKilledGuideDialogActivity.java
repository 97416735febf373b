/*
 * Transparent host for a non-cancelable how-to dialog with a large custom title layout. The
 * fragment joins two message strings with an HTML line break and renders them with Html.fromHtml.
 * It sets up the title through an ActionDelegate built from the app name provider, and finishes
 * the host when the dialog is dismissed.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import app.ads5.ActionDelegate;
import app.ui4.TransparentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import permission2.AppEnvironment;
import permission2.AppNameProvider;

public class HuaweiAntiKilledGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        HuaweiAntiKilledGuideDialogActivity.HuaweiAntiKilledDialogFragment dialogFragment = new HuaweiAntiKilledGuideDialogActivity.HuaweiAntiKilledDialogFragment();
        // Not cancelable, so back presses and outside touches leave the dialog open.
        dialogFragment.setCancelable(false);
        dialogFragment.showSafely(this, "HowToDoDialogFragment");
    }

    public static class HuaweiAntiKilledDialogFragment extends ThinkDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppNameProvider appNameProvider = AppEnvironment.getInstance().getAppNameProvider();

            // The <br> tag turns into a line break only because the joined text is parsed with
            // Html.fromHtml below.
            String strMessage = getString(R.string.dialog_msg_huawei_how_to_anti_killed_1)
                    + "<br>"
                    + getString(R.string.dialog_msg_huawei_how_to_anti_killed_2);

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            ActionDelegate titleViewInitializer = new ActionDelegate(appNameProvider, 9);
            builder.customViewRes = R.layout.dialog_title_anti_killed_huawei;
            builder.contentCallback = titleViewInitializer;
            builder.imageTitleSize = ThinkDialogFragment.ImageTitleSize.BIG;
            builder.setTitle(R.string.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(strMessage);
            builder.setPositiveButton(R.string.got_it, null);
            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                // Finishing the host when the dialog goes away keeps the transparent activity from
                // staying behind.
                activity.finish();
            }
        }
    }
}
