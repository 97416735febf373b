// Stands in for the chips library's recipient edit listener (not served; the code names it
// avatar.RecipientEditListener): told when RecipientEditTextView adds or removes a chip.
package avatar;

public interface RecipientEditListener {
    void onRecipientAddComplete();

    void onRecipientDeleteComplete();
}
