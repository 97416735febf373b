/*
 * A small TextView badge for a bottom-bar tab. setBadgeColor gives it an oval colored background
 * with 1 dp padding, and alignToIcon places it near the right edge of the tab's icon and makes its
 * layout size square. show and hide fade and scale it in or out. The public visible flag changes
 * as soon as show or hide is called, before the 150 ms animation ends.
 */
package app.bottombar;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roughike.bottombar.BottomBarTab;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class BadgeView extends TextView {
    public int badgeCount;
    public boolean visible = false;

    public BadgeView(Context context) {
        super(context);
    }

    public void alignToIcon(BottomBarTab bottomBarTab) {
        ImageView iconView = bottomBarTab.getIconView();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int max = Math.max(getWidth(), getHeight());
        double width = (double) iconView.getWidth();
        // The badge's x is the icon's x plus 80% of the icon's width, because width / 1.25 = 0.8 ×
        // width. For example, an icon 40 px wide at x = 100 puts the badge at x = 132.
        setX(iconView.getX() + ((float) (width / 1.25d)));
        setTranslationY(10.0F);

        // Layout params are rewritten only when they are not already max × max, because
        // setLayoutParams requests a new layout pass.
        if (layoutParams.width != max || layoutParams.height != max) {
            layoutParams.width = max;
            layoutParams.height = max;
            setLayoutParams(layoutParams);
        }
    }

    public void hide() {
        visible = false;
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(BadgeView.this);
        animator.setDuration(150L);
        animator.alpha(0.0f);
        animator.scaleX(0.0f);
        animator.scaleY(0.0f);
        animator.start();
    }

    public void setBadgeColor(int color) {
        int dpToPx = DimensionUtils.dpToPx(getContext(), 1.0f);
        // The oval's intrinsic size is 3 dp on each side, for example 6 px at density 2. The same
        // 1 dp value is used as padding on all four sides.
        int size = dpToPx * 3;
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.setIntrinsicWidth(size);
        shapeDrawable.setIntrinsicHeight(size);
        shapeDrawable.getPaint().setColor(color);
        setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        setBackground(shapeDrawable);
    }

    /**
     * The animation mirrors hide: alpha and scale go back to 1 over 150 ms.
     */
    public void show() {
        visible = true;
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(BadgeView.this);
        animator.setDuration(150L);
        animator.alpha(1.0f);
        animator.scaleX(1.0f);
        animator.scaleY(1.0f);
        animator.start();
    }
}
