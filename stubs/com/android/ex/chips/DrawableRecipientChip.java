// Stands in for AOSP chips' DrawableRecipientChip (not served): one chip of a
// RecipientEditTextView, holding its recipient.
package com.android.ex.chips;

/**
 * A plain holder of its entry with no drawing, whereas the chips library's DrawableRecipientChip
 * is an interface over a drawn span.
 */
public class DrawableRecipientChip {
    private final RecipientEntry entry;

    public DrawableRecipientChip(RecipientEntry entry) {
        this.entry = entry;
    }

    public RecipientEntry getEntry() {
        return entry;
    }
}
