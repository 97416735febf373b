package app.ui4;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.a_2;

import app.presenter.Presenter;

/**
 * Base activity without title and transition animations, showing an empty full-screen frame.
 */
public abstract class TransparentActivity<P extends Presenter> extends BaseThemedActivity<P> {

    /**
     * Passing 0 as an animation resource means no animation.
     */
    public static final int NO_ANIMATION = 0;

    @Override
    public void finish() {
        // overridePendingTransition only affects the exit transition when called after finish().
        super.finish();

        // This function should be engaged after finish() has been called.
        overridePendingTransition(NO_ANIMATION, NO_ANIMATION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Disable the enter animation.
        overridePendingTransition(NO_ANIMATION, NO_ANIMATION);

        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but before setContentView, which is the last point a
        // window feature may be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setOnClickListener(new a_2(this, 2));

        setContentView(frameLayout);

        // Runs after the full-screen frame is the content view, so subclasses can add to it or
        // replace it.
        setupContent();
    }

    public abstract void setupContent();
}
