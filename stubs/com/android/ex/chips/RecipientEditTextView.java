// Stands in for the app's version of AOSP chips' RecipientEditTextView (not served): a field where
// the user types a name or number; the chosen suggestion or the contact the code adds (O, P, Q)
// becomes a chip in place of the typed text, shown ahead of what is typed next; the keyboard's
// done makes a chip of the typed text; D, or deleting at the start of an empty field, removes one.
// The RecipientEditListener hears of each add and delete. W tells the code to show its recent
// contacts while the field is empty.
package com.android.ex.chips;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import avatar.AvatarInfo;
import avatar.RecipientEditListener;

public class RecipientEditTextView extends AppCompatMultiAutoCompleteTextView {
    public interface i_2 {
    }

    /** Whether the recent contacts should show while the field is empty. */
    public boolean W;
    private final List<DrawableRecipientChip> chips = new ArrayList<>();
    private final int basePaddingStart;
    private Tokenizer tokenizer;
    private RecipientEditListener recipientEditListener;
    private boolean showDropMenu = true;

    public RecipientEditTextView(Context context) {
        this(context, null);
    }

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingStart = getPaddingLeft();
        setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof RecipientEntry) {
                addChip((RecipientEntry) item);
            }
        });
    }

    @Override
    public void setTokenizer(Tokenizer tokenizer) {
        this.tokenizer = tokenizer;
        super.setTokenizer(tokenizer);
    }

    public Tokenizer getTokenizer() {
        return tokenizer;
    }

    public void setRecipientEditListener(RecipientEditListener listener) {
        this.recipientEditListener = listener;
    }

    public void setShowDropMenu(boolean show) {
        this.showDropMenu = show;
    }

    public void setNeedShouldRecentView(boolean need) {
        this.W = need;
    }

    @Override
    public void showDropDown() {
        if (showDropMenu) {
            super.showDropDown();
        }
    }

    public DrawableRecipientChip[] getRecipients() {
        return chips.toArray(new DrawableRecipientChip[0]);
    }

    public DrawableRecipientChip getLastChip() {
        return chips.isEmpty() ? null : chips.get(chips.size() - 1);
    }

    /** Adds a chip for a name and number. */
    public void O(String name, String phone) {
        addChip(new RecipientEntry(name, phone, null));
    }

    /** Adds a chip for a name and number with the contact's photo. */
    public void P(String name, String phone, Uri photo) {
        addChip(new RecipientEntry(name, phone, photo));
    }

    /** Adds a chip for a contact known by its avatar info. */
    public void Q(AvatarInfo info) {
        addChip(new RecipientEntry(info.name, info.destination, null));
    }

    /** Removes a chip. */
    public void D(DrawableRecipientChip chip) {
        if (chips.remove(chip)) {
            chipsChanged();
            if (recipientEditListener != null) {
                recipientEditListener.onRecipientDeleteComplete();
            }
        }
    }

    /**
     * Unlike the chips library, which swaps the typed token for an image span that stays in the
     * text, a chip lives only in this list and the field is emptied, so getText() never holds
     * recipients.
     */
    private void addChip(RecipientEntry entry) {
        chips.add(new DrawableRecipientChip(entry));
        if (length() > 0) {
            // the typed text became the chip; the field now holds a recipient, so no recent contacts
            boolean showRecent = W;
            W = false;
            setText("");
            W = showRecent;
        }
        chipsChanged();
        if (recipientEditListener != null) {
            recipientEditListener.onRecipientAddComplete();
        }
    }

    private String chipsLabel() {
        if (chips.isEmpty()) {
            return "";
        }
        List<String> names = new ArrayList<>();
        for (DrawableRecipientChip chip : chips) {
            String name = chip.getEntry().getDisplayName();
            names.add(TextUtils.isEmpty(name) ? chip.getEntry().getDestination() : name);
        }
        return TextUtils.join(", ", names) + ", ";
    }

    /** Makes room ahead of the typed text for the chips' names. */
    private void chipsChanged() {
        // Chips are drawn as plain comma-separated text, not as chip images. For example, a chip
        // "Ann" plus an unnamed chip for 555 gives the label "Ann, 555, ". The start padding then
        // grows by that label's measured width, so typing starts after it.
        int width = (int) Math.ceil(getPaint().measureText(chipsLabel()));
        setPadding(basePaddingStart + width, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String label = chipsLabel();
        if (!label.isEmpty() && getLayout() != null) {
            int baseline = getExtendedPaddingTop() + getLayout().getLineBaseline(0);
            getPaint().setColor(getCurrentTextColor());
            canvas.drawText(label, getScrollX() + basePaddingStart, baseline, getPaint());
        }
    }

    @Override
    public void onEditorAction(int actionCode) {
        String typed = getText().toString().trim();
        if (actionCode == EditorInfo.IME_ACTION_DONE && !typed.isEmpty()) {
            addChip(new RecipientEntry(typed, typed, null));
            return;
        }
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && getSelectionStart() == 0 && getSelectionEnd() == 0 && !chips.isEmpty()) {
            D(getLastChip());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
