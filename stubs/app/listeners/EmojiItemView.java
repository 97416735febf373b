// Stands in for the emoji picker library's EmojiViewHolder (androidx.emoji2:emoji2-emojipicker keeps
// its click listener and bound item private): only the members that the app's merged-lambda
// dispatcher app.listeners.ClickDispatcher (kind 0) reads.
package app.listeners;

import androidx.emoji2.emojipicker.EmojiViewItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class EmojiItemView {
    public Function2<EmojiItemView, EmojiViewItem, Unit> onEmojiClicked;
    public EmojiViewItem emojiViewItem;
}
