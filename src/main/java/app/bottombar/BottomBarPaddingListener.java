/*
 * An animator update listener that copies each animated value into the top padding of a tab's icon
 * and keeps the other three paddings unchanged.
 */
package app.bottombar;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.roughike.bottombar.BottomBarTab;

public class BottomBarPaddingListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomBarTab bar;

    public BottomBarPaddingListener(BottomBarTab tab) {
        this.bar = tab;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ImageView imageView = bar.iconView;
        // The animated value must be an Integer, as produced by ValueAnimator.ofInt. Any other
        // type throws ClassCastException.
        imageView.setPadding(imageView.getPaddingLeft(), (Integer) valueAnimator.getAnimatedValue(), bar.iconView.getPaddingRight(), bar.iconView.getPaddingBottom());
    }

}
