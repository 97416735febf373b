/*
 * Transparent host that shows one fixed guide dialog, with a title, an illustration, a message and
 * an OK button, and finishes itself when that dialog is dismissed.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.ui4.TransparentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

public class DataDocumentGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        DocumentGuideDialogFragment dialogFragment = new DocumentGuideDialogFragment();
        // All dialog content comes from resources, so no intent extras are read here.
        dialogFragment.showSafely(this, "DocumentGuideDialogFragment");
    }

    public static class DocumentGuideDialogFragment extends ThinkDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.setTitle(R.string.dialog_title_how_to_do);
            builder.setImageRes(R.drawable.img_document_access_guide);
            builder.setMessage(R.string.dialog_msg_click_bottom_button);
            builder.setPositiveButton(R.string.ok, null);
            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            Activity activity = getActivity();
            // getActivity is null once the fragment is detached; otherwise finishing removes the
            // transparent host together with the dialog.
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
