/*
 * Inflates view_select_emoji into itself once, at construction, and wires all input in init. The
 * view keeps no state besides the binding and the listener.
 */
package xyz.fenvaria.messenger.shared.emoji.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import xyz.fenvaria.messenger.shared.databinding.ViewSelectEmojiBinding
import xyz.fenvaria.messenger.shared.util.listener.EmojiSelectedListener

/**
 * The emoji keyboard of the digital-media panel (view_select_emoji): the AndroidX emoji picker and
 * a delete key tinted with the accent colour. A picked emoji and the delete key go to the
 * listener; hideDeleteKey leaves the picker alone.
 */
class EmojiSelectView(
    context: Context,
    accentColor: Int,
    private val listener: EmojiSelectedListener,
    hideDeleteKey: Boolean
) : FrameLayout(context) {

    /**
     * This property is declared before init because Kotlin runs initializers in declaration order,
     * so binding exists when init wires it. Attach true makes this view the layout's parent.
     */
    private val binding = ViewSelectEmojiBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.emojiPicker.setOnEmojiPickedListener { item -> listener.onEmojiSelected(item.emoji) }
        binding.flDelete.imageTintList = ColorStateList.valueOf(accentColor)
        // GONE also frees the space the key would take in the layout.
        binding.flDelete.visibility = if (hideDeleteKey) View.GONE else View.VISIBLE
        binding.flDelete.setOnClickListener { listener.onDeleteEmoji() }
    }
}
