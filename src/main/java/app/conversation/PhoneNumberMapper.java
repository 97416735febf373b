/*
 * Raw Function whose behaviour is chosen by kind. Kind 0 (PAIR_MAPPER) builds a
 * BubbleColorSettingItem from a Pair of a colour string and a Drawable, in the same way as
 * ColorPairMapper. Every other kind, including 1 (PHONE_NUMBER_MAPPER), returns the phone number
 * of a Private. Input of the wrong type for the kind throws ClassCastException.
 */
package app.conversation;

import android.graphics.drawable.Drawable;

import java.util.function.Function;

import kotlin.Pair;

import app.background.ConversationBgSettingsAdapter.BubbleColorSettingItem;

import xyz.fenvaria.messenger.shared.data.model.Private;

public final class PhoneNumberMapper implements Function {
    public final static PhoneNumberMapper PAIR_MAPPER = new PhoneNumberMapper(0);
    public final static PhoneNumberMapper PHONE_NUMBER_MAPPER = new PhoneNumberMapper(1);
    public final int kind;


    public PhoneNumberMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        Object obj1;
        switch (kind) {
            case 0:
                obj1 = new BubbleColorSettingItem(
                        new String[]{
                                (String) (((Pair) obj)).getFirst()
                        },
                        (Drawable) (((Pair) obj)).getSecond());
                break;
            // Any kind other than 0 takes this branch.
            default:
                obj1 = ((Private) obj).getPhoneNumber();
                break;
        }
        return obj1;
    }
}
