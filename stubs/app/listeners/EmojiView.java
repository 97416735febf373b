// Stands in for the emoji picker library's EmojiView (androidx.emoji2:emoji2-emojipicker keeps its
// bitmap, text and paint private): only the members that the app's merged-lambda dispatcher
// app.listeners.ActionDispatcher (kind 0) uses to draw an emoji into the view.
package app.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.view.View;

public class EmojiView extends View {
    public Bitmap bitmap;
    public CharSequence emojiText;
    public boolean bundledOnly;
    public TextPaint textPaint = new TextPaint();

    public EmojiView(Context context) {
        super(context);
    }
}
