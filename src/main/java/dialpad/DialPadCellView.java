/*
 * A vertical, centered, clickable key view that builds its title and subtitle TextViews lazily on
 * first use and styles them from a Theme. setTheme restyles the views that already exist, and each
 * new view styles itself from the current theme. Theme and texts can therefore be set in either
 * order and give the same look. The code is only stored here for callers to read back.
 */
package dialpad;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.themed.Theme;

/**
 * One key of the dial pad: a title (the digit) over an optional subtitle (the letters), or an
 * icon, on the themed background. The code is what the pad reports when the key is pressed.
 */
public class DialPadCellView extends LinearLayout {
    public ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private Theme theme;
    private int code;

    public DialPadCellView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
        // A null theme fails here because backgroundRes is read at once; the text views are
        // restyled only if they already exist.
        setBackgroundResource(theme.backgroundRes);
        if (titleView != null) {
            applyTitleStyle();
        }
        if (subtitleView != null) {
            applySubtitleStyle();
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        // The view is created once; later calls only replace the text.
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            applyTitleStyle();
            // The title always sits above the subtitle.
            addView(titleView, 0);
        }
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        if (subtitleView == null) {
            subtitleView = new TextView(getContext());
            subtitleView.setGravity(Gravity.CENTER);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            applySubtitleStyle();
            // Appended at the end, so it lands below the title whether that title was added before
            // or after it.
            addView(subtitleView);
        }
        subtitleView.setText(subtitle);
    }

    private void applyTitleStyle() {
        // Without a theme yet, the text keeps its default color and font until setTheme applies
        // them.
        if (theme != null) {
            titleView.setTextColor(theme.titleColor);
            titleView.setTypeface(Typeface.create(theme.titleFont, Typeface.NORMAL));
        }
    }

    private void applySubtitleStyle() {
        if (theme != null) {
            subtitleView.setTextColor(theme.subtitleColor);
            subtitleView.setTypeface(Typeface.create(theme.subtitleFont, Typeface.NORMAL));
        }
    }
}
