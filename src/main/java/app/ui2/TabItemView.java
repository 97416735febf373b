/*
 * Tab view that inflates a layout with an icon, a title and a red dot into itself. Its setters
 * change the icon and title's image, color, size, visibility and margins. Each margin setter reads
 * the view's current MarginLayoutParams and replaces one side, passing the other three to
 * AppUtils.setMargins2 unchanged.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelix.message.R;

import app.service.AppUtils;
import app.service.DensityUtils;

public class TabItemView extends FrameLayout {

    public ImageView iconView;
    public TextView titleView;
    public View redDotView;

    public TabItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's views directly under this
        // FrameLayout, so the lookups below search them.
        View view = inflater.inflate(R.layout.th_tab, this);

        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        redDotView = view.findViewById(R.id.v_red_dot);
        TextView bubbleTextView = view.findViewById(R.id.tv_bubble);
        TextView redDotTextView = view.findViewById(R.id.tv_red_dot_text);
    }

    public void setIcon(int iconResId) {
        iconView.setImageResource(iconResId);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setIconColorFilter(int color) {
        iconView.setColorFilter(color);
    }

    public void hideIcon() {
        iconView.setVisibility(GONE);
    }

    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(int size) {
        // TextView.setTextSize with a plain number treats it as scaled pixels (sp), so this
        // behaves the same as setTitleTextSizeInSp.
        titleView.setTextSize(size);
    }

    public void setTitleTextSizeInSp(int sizeInSp) {
        titleView.setTextSize(sizeInSp);
    }

    public void setMarginTopOfIcon(int top) {
        // Throws ClassCastException if the icon's layout params are not MarginLayoutParams; only
        // the top margin changes.
        MarginLayoutParams params = (MarginLayoutParams) iconView.getLayoutParams();
        AppUtils.setMargins2(iconView, params.leftMargin, top, params.rightMargin, params.bottomMargin);
    }

    public void setMargeBottomOfText(int bottom) {
        MarginLayoutParams params = (MarginLayoutParams) titleView.getLayoutParams();
        AppUtils.setMargins2(titleView, params.leftMargin, params.topMargin, params.rightMargin, bottom);
    }

    /**
     * Sets a square size; setLayoutParams is called so the new size leads to a new layout pass.
     */
    public void setIconSize(int sizeInPx) {
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = sizeInPx;
        params.height = sizeInPx;
        iconView.setLayoutParams(params);
    }

    public void setIconSizeInDp(int sizeInDp) {
        // Converted to pixels with DensityUtils for this view's context, then applied as a square,
        // as in setIconSize.
        int sizeInPx = DensityUtils.dpToPxWithContext(getContext(), sizeInDp);
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = sizeInPx;
        params.height = sizeInPx;
        iconView.setLayoutParams(params);
    }

    /**
     * Only the icon's bottom margin changes; the value goes to AppUtils.setMargins2 as given.
     */
    public void setMarginBottomOfIconIfTextMissing(int marginInDp) {
        MarginLayoutParams params = (MarginLayoutParams) iconView.getLayoutParams();
        AppUtils.setMargins2(iconView, params.leftMargin, params.topMargin, params.rightMargin, marginInDp);
    }

    /**
     * Only the title's top margin changes; the value goes to AppUtils.setMargins2 as given,
     * keeping the other three margins.
     */
    public void setMarginTopOfText(int marginInDp) {
        MarginLayoutParams params = (MarginLayoutParams) titleView.getLayoutParams();
        AppUtils.setMargins2(titleView, params.leftMargin, marginInDp, params.rightMargin, params.bottomMargin);
    }
}
