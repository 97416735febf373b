/*
 * Raw Function whose behaviour is chosen by kind. Kind 0 (PAIR_MAPPER) turns a Pair of a String
 * array and a Drawable into a ColorSettingItemImpl. Every other kind, including 1
 * (CONTACT_MAPPER), passes a Contact to ContactListFragment.toConversation. Input of the wrong
 * type for the kind throws ClassCastException.
 */
package app.conversation;

import android.graphics.drawable.Drawable;

import java.util.function.Function;

import kotlin.Pair;

import app.background.ConversationBgSettingsAdapter.ColorSettingItemImpl;

import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.shared.data.model.Contact;

public final class ItemMapper implements Function {
    public final static ItemMapper PAIR_MAPPER = new ItemMapper(0);
    public final static ItemMapper CONTACT_MAPPER = new ItemMapper(1);
    public final int kind;

    public ItemMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return new ColorSettingItemImpl(
                        (String[]) ((Pair) obj).getFirst(),
                        (Drawable) ((Pair) obj).getSecond());
            // Catches every non-zero kind, not only 1.
            default:
                return ContactListFragment.toConversation((Contact) obj);
        }
    }
}
