/*
 * Clears the Material bottom sheet container's background each time the dialog starts, so only the
 * content's own background shows.
 */
package com.welvelix.common.ui.dialog;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welvelix.common.ui.R;

public abstract class BaseThinkBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public void onStart() {
        super.onStart();

        // Relies on the dialog being the BottomSheetDialog that BottomSheetDialogFragment creates.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        View bottomSheetInternal =
                dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        bottomSheetInternal.setBackgroundResource(R.color.transparent);
    }
}
