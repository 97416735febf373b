// Stands in for the skin-tone popup of androidx emoji2-emojipicker 1.5+ (the served 1.4.0 lacks it):
// only the member that the app's merged click dispatcher names. Its switch icon flips the order in
// which the popup lists the skin-tone variants.
package androidx.emoji2.emojipicker;

import android.view.View;

public class EmojiPickerPopupBidirectionalDesign {
    public boolean reversed;

    public static void onPickerViewClicked(EmojiPickerPopupBidirectionalDesign popup, View view) {
        popup.reversed = !popup.reversed;
    }
}
