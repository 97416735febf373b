/*
 * A FrameLayout that can be declared in XML and creates its EmojiPickerView child in code.
 */
package xyz.fenvaria.messenger.shared.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.emoji2.emojipicker.EmojiPickerView;

/**
 * The emoji picker of the selected-emoji panel (view_selected_emoji): hosts the androidx emoji
 * picker over its whole area.
 */
public class ThEmojiPickerView extends FrameLayout {

    public ThEmojiPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attrs apply to this frame only; the child is built without them and sized to
        // fill the frame.
        addView(new EmojiPickerView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
