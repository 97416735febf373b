/*
 * Shows a text character by character. setDynamicText splits the text into one-character strings
 * and builds a linear ValueAnimator over their indices. It hands the updates to
 * DynamicTextAnimationListener, which gets this view. The caller has to start the animator.
 */
package com.welvelix.chatai.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import app.view.DynamicTextAnimationListener;

/**
 * A text view that types a reply out one character after another (the robot messages).
 */
public class DynamicShowTextView extends AppCompatTextView {
    public String fullText;
    public String[] textParts = new String[0];
    public final StringBuilder textBuilder = new StringBuilder();
    public int shownIndex = -1;
    public ValueAnimator animator;

    public DynamicShowTextView(Context context) {
        super(context);
    }

    public DynamicShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicShowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Prepares the animator that shows text one character each delayMillis; the caller starts it.
     * Empty text gets no animator and is shown at once.
     */
    public void setDynamicText(String text, long delayMillis) {
        // Stops any earlier animation, so an old reply does not keep typing into the new one.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fullText = text;
        if (text == null || text.isEmpty()) {
            textParts = new String[0];
            setText(text);
            return;
        }
        textParts = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            textParts[i] = String.valueOf(text.charAt(i));
        }
        // Runs over the indices 0 to length−1. For "Hi" with 50 ms that is 0..1 over 100 ms; a
        // single character gives ofInt(0, 0).
        animator = ValueAnimator.ofInt(0, textParts.length - 1);
        animator.setDuration(delayMillis * textParts.length);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new DynamicTextAnimationListener(this));
    }
}
