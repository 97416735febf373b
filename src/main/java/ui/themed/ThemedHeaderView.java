/*
 * A ViewGroup header that creates its title and subtitle TextViews on first use and styles them
 * from a Theme, so setTheme must come before setTitle or setSubtitle. onMeasure sizes their text
 * from the header's own height, and onLayout centres the title and any icon, then places the
 * subtitle just under them. The icon is never created here and is measured and laid out only when
 * set from outside. The code value is stored for callers and is not used in layout.
 */
package ui.themed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ThemedHeaderView extends ViewGroup {

    public int code;

    public Theme theme;

    public TextView title;
    public TextView subtitle;
    public ImageView icon;

    public ThemedHeaderView(Context context) {
        super(context);
    }

    /**
     * Picks this view's size on one axis: under AT_MOST the larger of the limit and the minimum
     * (limit 300, minimum 100 gives 300), under UNSPECIFIED the minimum, and otherwise (EXACTLY)
     * the given size.
     */
    public final int resolveDimension(int measureSpecSize, int size) {
        int specSize = MeasureSpec.getSize(measureSpecSize);
        switch (MeasureSpec.getMode(measureSpecSize)) {
            case MeasureSpec.AT_MOST:
                return Math.max(specSize, size);
            case MeasureSpec.UNSPECIFIED:
                return size;
            default:
                return specSize;
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int myWidth = getMeasuredWidth();
        int myHeight = getMeasuredHeight();
        int offset = 0;
        // Bottom edge of the last placed title or icon; the subtitle is placed relative to it.
        int bottom = 0;

        if (subtitle != null) {
            // Shifts the title and icon up by half the subtitle's height so the group as a whole
            // stays centred; a subtitle 40 px high gives an offset of -20.
            offset = -(int)(subtitle.getMeasuredHeight()/2d);
        }

        if (title != null) {
            // Centres horizontally: with a 400 px header and a 200 px title, the left edge is at
            // 100.
            int titleSide = (myWidth - title.getMeasuredWidth()) / 2;
            int titleTopSide = (myHeight - title.getMeasuredHeight()) / 2 + offset;
            bottom = titleTopSide + title.getMeasuredHeight();
            title.layout(titleSide, titleTopSide, titleSide + title.getMeasuredWidth(), bottom);
        }

        // The icon is centred the same way as the title, so the two overlap if both exist, and
        // bottom then comes from the icon.
        if (icon != null) {
            int titleSide = (myWidth - icon.getMeasuredWidth()) / 2;
            int titleTopSide = (myHeight - icon.getMeasuredHeight()) / 2 + offset;
            bottom = titleTopSide + icon.getMeasuredHeight();
            icon.layout(titleSide, titleTopSide, titleSide + icon.getMeasuredWidth(), bottom);
        }

        if (subtitle != null) {
            int titleSide = (myWidth - subtitle.getMeasuredWidth()) / 2;
            // The subtitle starts 30% of its own height above the bottom edge, so it overlaps the
            // text padding there; with bottom 150 and a 40 px subtitle, its top is 138.
            int titleTopSide = bottom - (int)(subtitle.getMeasuredHeight() * 0.3);
            subtitle.layout(titleSide, titleTopSide, titleSide + subtitle.getMeasuredWidth(), titleTopSide + subtitle.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();

        int myWidth = resolveDimension(widthMeasureSpec, minWidth);
        int myHeight = resolveDimension(heightMeasureSpec, minHeight);

        if (title != null) {
            // Text size follows the header height in pixels: a 120 px header gives a 60 px title
            // and an 18 px subtitle.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(myHeight * 0.5f));
            // measure(0, 0) is UNSPECIFIED on both axes, so the text takes its natural size and
            // can be wider than the header.
            title.measure(0, 0);
        }

        if (icon != null) {
            // The icon is forced to exactly half the header's width and half its height.
            icon.measure(MeasureSpec.makeMeasureSpec((int)(myWidth*0.5f), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int)(myHeight*0.5f), MeasureSpec.EXACTLY));
        }

        if (subtitle != null) {
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(myHeight * 0.15f));
            subtitle.measure(0, 0);
        }

        setMeasuredDimension(myWidth, myHeight);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSubtitle(String subtitle) {
        // Created and styled only on the first call; later calls change only the text, so later
        // theme changes do not restyle it.
        if (this.subtitle == null) {
            this.subtitle = new TextView(getContext());
            this.subtitle.setTextColor(theme.subtitleColor);
            Typeface titleFont = Typeface.create(theme.subtitleFont, Typeface.NORMAL);
            this.subtitle.setTypeface(titleFont);
            this.subtitle.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            this.subtitle.setLayoutParams(params);
            addView(this.subtitle);
        }
        this.subtitle.setText(subtitle);
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
        // Only the background is applied here; a title or subtitle that already exists keeps its
        // earlier colours and fonts.
        setBackgroundResource(theme.backgroundRes);
    }

    public void setTitle(String title) {
        if (this.title == null) {
            this.title = new TextView(getContext());
            this.title.setTextColor(theme.titleColor);
            Typeface titleFont = Typeface.create(theme.titleFont, Typeface.NORMAL);
            this.title.setTypeface(titleFont);
            this.title.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            this.title.setLayoutParams(params);
            addView(this.title);
        }
        this.title.setText(title);
    }
}
