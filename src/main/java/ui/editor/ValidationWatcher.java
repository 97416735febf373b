/*
 * After every edit of a MaterialEditText, calls d(), clears the error text unless O is set, and
 * then redraws the view.
 */
package ui.editor;

import android.text.Editable;
import android.text.TextWatcher;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Objects;

public class ValidationWatcher implements TextWatcher {
    public final MaterialEditText editText;

    public ValidationWatcher(MaterialEditText originalView) {
        this.editText = originalView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.d();
        if (editText.O) {
            Objects.requireNonNull(editText);
        } else {
            editText.setError(null);
        }

        // postInvalidate schedules a redraw instead of drawing at once, so the cleared error shows
        // on the next frame.
        editText.postInvalidate();
    }
}
