/*
 * Reveals a DynamicShowTextView's text piece by piece as an integer animator moves through the
 * indices of textParts.
 */
package app.view;

import android.animation.ValueAnimator;

import com.welvelix.chatai.view.DynamicShowTextView;

public class DynamicTextAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final DynamicShowTextView view;

    public DynamicTextAnimationListener(DynamicShowTextView v) {
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        // The animator must produce Integer values. Repeated values, and values at or past the
        // parts length, are ignored; values 0, 0, 1 over parts He and llo show He, then Hello.
        if (view.shownIndex != animatedValue && animatedValue < view.textParts.length) {
            view.textBuilder.append(view.textParts[animatedValue]);
            view.shownIndex = animatedValue;
            view.setText(view.textBuilder.toString());
        }
    }
}
