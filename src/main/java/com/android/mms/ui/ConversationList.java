/*
 * Holds a dialog fragment that shows a version name as its title and a fixed message with an OK
 * button. The version reaches the dialog through the fragment's arguments bundle, which
 * newInstance fills before the fragment is shown.
 */
package com.android.mms.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.welvelix.message.R;

/**
 * Dialogs of the conversation list that other screens open too.
 */
public class ConversationList {

    /** Shows the app's version and what it brought (R.string.whats_new_content). */
    public static class WhatIsNewDialogFragment extends DialogFragment {
        private static final String ARG_VERSION_NAME = "version_name";

        /**
         * Callers should use this factory rather than the constructor, because arguments survive
         * the fragment being recreated, so the title is still there after a configuration change.
         */
        public static WhatIsNewDialogFragment newInstance(String versionName) {
            WhatIsNewDialogFragment fragment = new WhatIsNewDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_VERSION_NAME, versionName);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title is read back from the arguments each time the dialog is built, and the OK
            // button has a null listener, so it only dismisses the dialog.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(getArguments().getString(ARG_VERSION_NAME))
                    .setMessage(R.string.whats_new_content)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
