/*
 * After each edit of a MaterialEditText, while l is set, calls i(false) on what a returns when
 * text first appears and g() when the field becomes empty.
 */
package ui.editor;

import android.text.Editable;
import android.text.TextWatcher;

import com.rengwuxian.materialedittext.MaterialEditText;

public class HintWatcher implements TextWatcher {
    public final MaterialEditText editText;

    public HintWatcher(MaterialEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.l) {
            if (s.length() == 0) {
                if (editText.I) {
                    editText.I = false;
                    MaterialEditText.a(editText).g();
                }
            } else {
                if (!editText.I) {
                    editText.I = true;
                    MaterialEditText.a(editText).i(false);
                }
            }
        }
    }
}
