/*
 * Button that hands its flash effect to a FlashDelegate it owns. Every constructor initialises the
 * delegate with the context and this view, setFlashEnabled switches the effect, and the delegate
 * draws on each frame and is told when the view leaves the window.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button with a light band sweeping across it (drawn by FlashDelegate) while flashing is enabled.
 */
public class FlashButton extends AppCompatButton {
    private final FlashDelegate flashDelegate = new FlashDelegate();

    public FlashButton(Context context) {
        super(context);
        flashDelegate.init(context, this);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        flashDelegate.init(context, this);
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flashDelegate.init(context, this);
    }

    public void setFlashEnabled(boolean enabled) {
        flashDelegate.setFlashEnabled(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so the band lies on top of the background and the text.
        flashDelegate.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The delegate hears of the detach before the view's own detach work runs.
        flashDelegate.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }
}
