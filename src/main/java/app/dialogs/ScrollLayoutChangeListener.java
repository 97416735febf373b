/*
 * Compares the old and new heights of the rating dialog's scroll area on every layout change.
 */
package app.dialogs;

import android.view.View;

/**
 * Keeps the rating dialog's "Others" text field in sight: when the scroll area gets shorter (the
 * keyboard opened) while the field is shown, it scrolls to the bottom.
 */
public final class ScrollLayoutChangeListener implements View.OnLayoutChangeListener {
    public final RateAppDialogFragment fragment;

    public ScrollLayoutChangeListener(RateAppDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: a height going from 1200 to 700 px counts as shrinking, while growing back or
        // staying the same does nothing.
        boolean shrank = (bottom - top) < (oldBottom - oldTop);
        if (shrank && fragment.binding.getIsOthersSelected()) {
            // The scroll is posted so it runs after this layout pass, once the new height is in
            // place.
            fragment.binding.scrollView.post(() -> fragment.binding.scrollView.fullScroll(View.FOCUS_DOWN));
        }
    }
}
