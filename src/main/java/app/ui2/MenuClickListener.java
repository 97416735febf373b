/*
 * Handles clicks for two kinds of views, set by which constructor was used. For a title bar
 * overflow button, it builds a popup menu from the title bar's button list, starting at the stored
 * index. Each row shows an item's icon, name, tint and highlight dot, and the popup appears
 * anchored to the clicked view. Each row gets a PopupMenuItemClickListener, which closes the popup
 * stored on the title bar and calls the item's own listener. Dismissal is reported through
 * PopupDismissListener. For a color preview button, the click goes to the color picker adapter.
 */
package app.ui2;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;

import java.util.List;
import java.util.Objects;

import app.service.AppUtils;
import xyz.fenvaria.messenger.adapter.ColorPickerAdapter;
import xyz.fenvaria.messenger.view.ColorPreviewButton;

public final class MenuClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;
    /**
     * For the menu, the first list position that goes into the popup, with earlier items skipped.
     * For a color button, the color's index passed to the adapter.
     */
    public final int index;

    // Constructor for the TitleBar overflow menu
    public MenuClickListener(TitleBar target, List menuItems, int index) {
        this.type = 0;
        this.target = target;
        this.extra = menuItems;
        this.index = index;
    }

    // Constructor for a color item of ColorPickerAdapter
    public MenuClickListener(ColorPreviewButton target, int index, ColorPickerAdapter adapter) {
        this.type = 1;
        this.target = target;
        this.index = index;
        this.extra = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                TitleBar titleBar = (TitleBar) this.target;
                List<TitleBar.TitleButtonInfo> menuItems = (List<TitleBar.TitleButtonInfo>) this.extra;
                int startIndex = this.index;
                // A fresh popup layout is inflated on every click, so rows from an earlier opening
                // are never reused.
                FrameLayout popupView = (FrameLayout) View.inflate(titleBar.getContext(), R.layout.th_popup_actionbar, null);
                LinearLayout popupViewContainer = (LinearLayout) popupView.findViewById(R.id.popup_view_container);
                // Zero or negative padding on the title bar counts as unset. It is filled from the
                // layout's own padding the first time, then kept, so later openings use the same
                // values.
                if (titleBar.popupPaddingStart <= 0) {
                    titleBar.popupPaddingStart = popupViewContainer.getPaddingStart();
                }
                if (titleBar.popupPaddingTop <= 0) {
                    titleBar.popupPaddingTop = popupViewContainer.getPaddingTop();
                }
                if (titleBar.popupPaddingEnd <= 0) {
                    titleBar.popupPaddingEnd = popupViewContainer.getPaddingEnd();
                }
                if (titleBar.popupPaddingBottom <= 0) {
                    titleBar.popupPaddingBottom = popupViewContainer.getPaddingBottom();
                }
                // Removes any child views the layout file placed in the container before the menu
                // rows are added.
                popupViewContainer.removeAllViewsInLayout();
                popupViewContainer.setPadding(titleBar.popupPaddingStart, titleBar.popupPaddingTop, titleBar.popupPaddingEnd, titleBar.popupPaddingBottom);
                LayoutInflater layoutInflater = LayoutInflater.from(titleBar.getContext());
                int itemCount = menuItems.size();
                // Example: with 5 items and startIndex 3, rows are built for items 3 and 4 only.
                // With startIndex at or past the list size, the popup has no rows.
                for (int itemIndex = startIndex; itemIndex < itemCount; itemIndex++) {
                    TitleBar.TitleButtonInfo menuItem = (TitleBar.TitleButtonInfo) menuItems.get(itemIndex);
                    LinearLayout menuItemView = (LinearLayout) layoutInflater.inflate(R.layout.th_popup_action_menu_item, popupViewContainer, false);
                    // A negative popupMenuWidth leaves each row at its own minimum width.
                    if (titleBar.popupMenuWidth >= 0) {
                        menuItemView.setMinimumWidth(titleBar.popupMenuWidth);
                    }
                    Objects.requireNonNull(menuItem);
                    ImageView iconImageView = (ImageView) menuItemView.findViewById(R.id.iv_menu_item_icon);
                    // The icon view is hidden when the item has no icon holder or the holder
                    // yields no drawable.
                    if (menuItem.iconHolder != null) {
                        Drawable iconDrawable = menuItem.iconHolder.loadDrawable(titleBar.getContext());
                        if (iconDrawable != null) {
                            iconImageView.setImageDrawable(iconDrawable);
                        } else {
                            iconImageView.setVisibility(View.GONE);
                        }
                    } else {
                        iconImageView.setVisibility(View.GONE);
                    }
                    // useColorFilter tints both icon and name with the popup menu colors;
                    // otherwise they keep their own colors.
                    if (menuItem.useColorFilter) {
                        iconImageView.setColorFilter(titleBar.getResources().getColor(R.color.th_popup_menu_icon_tint));
                    }
                    TextView menuItemNameTextView = (TextView) menuItemView.findViewById(R.id.tv_menu_item_name);
                    menuItemNameTextView.setText(menuItem.nameHolder.resolveName(titleBar.getContext()));
                    if (menuItem.useColorFilter) {
                        menuItemNameTextView.setTextColor(titleBar.getResources().getColor(R.color.th_popup_menu_text_color));
                    }
                    // itemIndex is the item's position in the full list, not its row number in the
                    // popup.
                    menuItemView.setOnClickListener(new PopupMenuItemClickListener(titleBar, menuItem, itemIndex));
                    if (!TextUtils.isEmpty(null)) {
                        TextView highlightTextView = (TextView) menuItemView.findViewById(R.id.tv_highlight_text);
                        highlightTextView.setVisibility(View.VISIBLE);
                        highlightTextView.setText((CharSequence) null);
                    } else if (menuItem.highlight) {
                        menuItemView.findViewById(R.id.iv_highlight_dot).setVisibility(View.VISIBLE);
                    }
                    popupViewContainer.addView(menuItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                // Measuring with unspecified specs gives the width the content wants, and that
                // becomes the popup width; the height stays wrap content.
                popupView.measure(0, 0);
                int w = popupView.getMeasuredWidth();
                int h = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Stored on the title bar so a row click can dismiss the popup and clear the
                // field.
                titleBar.popupWindow = new PopupWindow(popupView, w, h);
                // A background drawable is set so that touches outside the popup can dismiss it.
                titleBar.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                boolean isRtl = AppUtils.isRtl(titleBar.getContext());
                // One row or fewer uses the single-item animation; for example, 4 items from index
                // 3 leave 1 row. Right-to-left layouts pick the mirrored styles.
                if (itemCount - startIndex <= 1) {
                    titleBar.popupWindow.setAnimationStyle(isRtl ? R.style.th_title_bar_menu_popup_animation_single_rtl : R.style.th_title_bar_menu_popup_animation_single);
                } else {
                    titleBar.popupWindow.setAnimationStyle(isRtl ? R.style.th_title_bar_menu_popup_animation_rtl : R.style.th_title_bar_menu_popup_animation);
                }
                // Offsetting by minus the anchor's height lines the popup's top up with the
                // anchor's top instead of its bottom.
                int yOffset = -v.getHeight();
                // 8388693 = Gravity.BOTTOM | Gravity.END
                titleBar.popupWindow.showAsDropDown(v, 0, yOffset, 8388693);
                // These flags are set after the popup is shown, so update() is needed for them to
                // take effect.
                titleBar.popupWindow.setFocusable(true);
                titleBar.popupWindow.setTouchable(true);
                titleBar.popupWindow.setOutsideTouchable(true);
                titleBar.popupWindow.update();
                titleBar.popupWindow.setOnDismissListener(new PopupDismissListener(titleBar));
                return;
            default:
                // The button and index identify which color the adapter handles.
                ColorPickerAdapter.onColorClick((ColorPreviewButton) this.target, this.index, (ColorPickerAdapter) this.extra, v);
                return;
        }
    }
}
