// Stands in for androidx.percentlayout's PercentFrameLayout (not served): a FrameLayout whose
// children may size themselves by app:layout_widthPercent, app:layout_heightPercent (of the
// parent) and app:layout_aspectRatio (width to height), given as "NN%".
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        float widthPercent = -1f, heightPercent = -1f, aspectRatio = -1f;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            widthPercent = percent(attrs, "layout_widthPercent");
            heightPercent = percent(attrs, "layout_heightPercent");
            aspectRatio = percent(attrs, "layout_aspectRatio");
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Only a raw attribute string ending in "%" counts here, so a resource reference gives -1
         * (unset); the library resolves these values as fractions.
         */
        private static float percent(AttributeSet attrs, String name) {
            String value = attrs.getAttributeValue(NS, name);
            if (value == null || !value.endsWith("%")) {
                return -1f;
            }
            try {
                return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
            } catch (NumberFormatException e) {
                return -1f;
            }
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // The computed sizes stay in the child's params after measuring, and margin
            // percentages are never read; the library's helper applies margin percents too and
            // restores the original sizes after layout.
            if (params.widthPercent >= 0) {
                params.width = Math.round(width * params.widthPercent);
            }
            if (params.heightPercent >= 0) {
                params.height = Math.round(height * params.heightPercent);
            }
            if (params.aspectRatio > 0) {
                if (params.widthPercent >= 0 && params.heightPercent < 0) {
                    params.height = Math.round(params.width / params.aspectRatio);
                } else if (params.heightPercent >= 0 && params.widthPercent < 0) {
                    params.width = Math.round(params.height * params.aspectRatio);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
