/*
 * Overwrites the flag on every global layout pass, so the flag reflects the latest layout.
 */
package promotion;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.welvelix.ui.activity.ProPromotionActivity;

/**
 * Watches the layout of the promotion page's price text and records in the page whether the price
 * is on screen (isVisible), as the text changes between loading, trial and plain price.
 */
public class PromotionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ProPromotionActivity activity;

    public PromotionLayoutListener(ProPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.priceText == null) {
            return;
        }
        // isShown needs the text and all its ancestors to be visible; getGlobalVisibleRect also
        // needs part of the text inside the window, so a text scrolled out of view counts as
        // hidden.
        activity.isVisible = activity.priceText.isShown() && activity.priceText.getGlobalVisibleRect(new Rect());
    }
}
