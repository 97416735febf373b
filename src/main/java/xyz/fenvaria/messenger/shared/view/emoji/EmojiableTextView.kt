/*
 * A text view that turns on its AppCompat emoji processing when it is built.
 */
package xyz.fenvaria.messenger.shared.view.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view for message and conversation text. AppCompatTextView already draws emoji through
 * EmojiCompat once it is initialized (see EmojiInitializer), so the chosen emoji style shows here.
 */
class EmojiableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Set in init so that every constructor path, XML inflation included, gets it.
        isEmojiCompatEnabled = true
    }
}
