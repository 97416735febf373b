/*
 * Base for ConstraintLayout helpers that pass their own visibility and elevation on to the views
 * they reference. init records whether visibility or elevation was given in the layout XML. When
 * the helper attaches to its window, only those recorded properties are copied to each referenced
 * view. Afterwards, setVisibility, setElevation and each pre-layout pass through updatePreLayout
 * hand off to ConstraintHelper.applyLayoutFeatures.
 */
package app.view2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.constraintlayout.widget.R;

/**
 * 用于对一个或多个View统一设置可见性或者海拔的Helper。
 */
public abstract class ReferencedViewsHelper extends ConstraintHelper {
    /**
     * Set only by init when android:elevation appears in the XML attributes; stays false for
     * helpers built without attributes.
     */
    public boolean hasElevation;
    public boolean hasVisibility;

    public ReferencedViewsHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload has an empty body, so a call with a widget container does nothing.
     */
    public void updatePreLayout(ConstraintWidgetContainer container, int widgetId, int measureSpec) {
    }

    @Override
    public void updatePreLayout(ConstraintLayout container) {
        applyLayoutFeatures(container);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            // The styleable is read only to detect which attributes are present; their values are
            // taken later from the helper's own getVisibility and getElevation.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.ConstraintLayout_Layout_android_visibility) {
                    hasVisibility = true;
                } else if (attr == R.styleable.ConstraintLayout_Layout_android_elevation) {
                    hasElevation = true;
                }
            }
            // Must come after the loop, since the TypedArray can't be read once recycled.
            a.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped entirely when neither attribute was given in XML.
        if (hasVisibility || hasElevation) {
            ViewParent viewParent = getParent();
            if (viewParent instanceof ConstraintLayout) {
                ConstraintLayout parent = (ConstraintLayout) viewParent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // Apply this helper's visibility and elevation to each referenced view
                for (int i = 0; i < mCount; i++) {
                    int viewId = mIds[i];
                    View view = parent.getViewById(viewId);
                    // Ids with no matching view in the parent are skipped.
                    if (view != null) {
                        if (hasVisibility) {
                            view.setVisibility(visibility);
                        }
                        // Elevation is added to each view's existing translationZ, and only when
                        // positive; a view at translationZ 2 with helper elevation 4 ends at 6.
                        if (hasElevation && elevation > 0) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        // super runs first so that the helper already holds the new value when it is passed on.
        applyLayoutFeatures();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyLayoutFeatures();
    }
}
