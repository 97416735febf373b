/*
 * On focus changes of a MaterialEditText, and only while both l and m are set, runs i(false) on
 * what b returns when focus is gained and g() when it is lost. The event is then passed on to r0
 * whenever r0 is not null.
 */
package ui.editor;

import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

public class FocusHintListener implements View.OnFocusChangeListener {
    public final MaterialEditText editText;

    public FocusHintListener(MaterialEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (editText.l && editText.m)
            if (hasFocus) {
                MaterialEditText.b(editText).i(false);
            } else {
                MaterialEditText.b(editText).g();
            }

        if (editText.r0 != null)
            editText.r0.onFocusChange(view, hasFocus);
    }
}
