/*
 * Sets the calls a host offers for its DialogFragments. Callers show, dismiss and query each
 * dialog by the same tag.
 */
package com.welvelix.common.activity;

import androidx.fragment.app.DialogFragment;

/**
 * An activity or fragment that shows its dialogs safely: a show requested while its state is saved
 * waits for the next resume, and a tag stays "showing" while it waits.
 */
public interface DialogShowDismissHost {
    boolean isDialogFragmentShowing(String tag);

    void showDialogFragmentSafely(DialogFragment dialogFragment, String tag);

    void dismissDialogFragmentSafely(String tag);
}
