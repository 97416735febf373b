/*
 * A bar of icon buttons with an optional menu button that opens a popup list of further actions.
 * Callers describe buttons as ButtonInfo lists through the Configure builder, which only stores
 * settings in the outer fields; apply calls refresh, which rebuilds every bar button from scratch
 * and applies the entrance, top line and background. The popup is built anew from the menu list on
 * each click of the entrance and placed just above it; picking an item closes it before running
 * that item's listener.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvelix.common.ui.R;
import com.welvelix.common.util.AndroidUtils;
import app.service.DensityUtils;

import java.util.List;

/**
 * BottomBar:
 * A bottom bar view with a row of buttons, called BarButtons, and an entrance to a popup menu
 * whose items are called MenuButtons.
 */
public class BottomBar extends FrameLayout {
    /**
     * Root of the inflated th_bottom_bar layout; because inflate attaches to this view and returns
     * the root, it is the BottomBar itself, and refresh paints its background.
     */
    private View mRootView;
    private View mTopLine;
    private int mBarBgColor = Color.WHITE;
    private boolean mBarBgColorSet = false;
    private LinearLayout mBarButtonsContainer;
    private ImageButton mMenuEntranceButton;
    private PopupWindow mPopupWindow;
    /**
     * Read only by refresh, so changes from setShowMenuEntrance or Configure show after the next
     * refresh.
     */
    private boolean mShowMenuEntrance;
    private boolean mShowTopLine = true;

    /**
     * Held by reference: changing these lists or a ButtonInfo affects the bar only at the next
     * refresh, and the menu only at its next opening.
     */
    private List<ButtonInfo> mBarButtonInfos;
    private List<ButtonInfo> mMenuButtonInfos;

    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Created in init and returned by getConfigure, so every builder call writes to this
     * instance's fields.
     */
    private Configure mConfigure;

    private void init(Context context) {
        mConfigure = new Configure();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.th_bottom_bar, this);
        mTopLine = mRootView.findViewById(R.id.v_top_line);
        mBarButtonsContainer = mRootView.findViewById(R.id.ll_bar_buttons);
        mMenuEntranceButton = mRootView.findViewById(R.id.btn_menu_entrance);
        // The menu list is read at click time, so setMenuButtons takes effect on the next opening
        // without a refresh.
        mMenuEntranceButton.setOnClickListener(v -> showDropDownMenu(v, mMenuButtonInfos));
    }

    public void setShowMenuEntrance(boolean isShow) {
        mShowMenuEntrance = isShow;
    }

    public void refresh() {
        // Clears all earlier buttons first, so repeated refreshes do not stack duplicates.
        mBarButtonsContainer.removeAllViews();
        if (mBarButtonInfos != null && mBarButtonInfos.size() > 0) {
            for (ButtonInfo info : mBarButtonInfos) {
                // Hidden entries add no view, so they take no space in the row.
                if (!info.visible) {
                    continue;
                }

                RelativeLayout layoutButton = (RelativeLayout) View.inflate(getContext(), R.layout.th_bottom_bar_button, null);
                ImageButton button = layoutButton.findViewById(R.id.img_btn);
                View highLightDot = layoutButton.findViewById(R.id.iv_highlight_dot);
                highLightDot.setVisibility(info.highLightDot ? View.VISIBLE : View.GONE);
                TextView tvHighlightText = layoutButton.findViewById(R.id.tv_highlight_text);
                // An empty or null highlight text hides the label instead of showing an empty
                // badge.
                if (!TextUtils.isEmpty(info.highlightText)) {
                    tvHighlightText.setText(info.highlightText);
                    tvHighlightText.setVisibility(View.VISIBLE);
                } else {
                    tvHighlightText.setVisibility(View.GONE);
                }
                // Each button is forced to a 50dp square, converted to pixels for the current
                // density.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPxWithContext(getContext(), 50), DensityUtils.dpToPxWithContext(getContext(), 50));
                button.setLayoutParams(params);

                button.setImageResource(info.iconResId);
                int color = ContextCompat.getColor(getContext(), R.color.th_bottom_bar_button);
                button.setColorFilter(color);

                button.setBackgroundResource(R.drawable.th_bg_ripple_select);
                button.setOnClickListener(info.onClickListener);
                mBarButtonsContainer.addView(layoutButton);
            }
        }
        mMenuEntranceButton.setVisibility(mShowMenuEntrance ? VISIBLE : GONE);
        mTopLine.setVisibility(mShowTopLine ? VISIBLE : GONE);
        // Opaque ARGB colors are negative, so a flag tells whether a color was set
        if (!mBarBgColorSet) {
            // Re-read on each refresh while no color was set, so a theme or configuration change
            // is picked up.
            mBarBgColor = ContextCompat.getColor(getContext(), R.color.th_bottom_bar_bg);
        }
        mRootView.setBackgroundColor(mBarBgColor);
    }

    /**
     * Show Popup Menu
     *
     * @param anchor Entrance view where you push it and the popup will show.
     */
    private void showDropDownMenu(View anchor, List<ButtonInfo> menuButtonInfos) {
        // A null or empty menu list opens nothing.
        if (menuButtonInfos == null || menuButtonInfos.size() <= 0) {
            return;
        }

        FrameLayout popupView = (FrameLayout) View.inflate(getContext(), R.layout.th_popup_actionbar, null);
        LinearLayout container = popupView.findViewById(R.id.popup_view_container);
        container.removeAllViewsInLayout();

        int count = menuButtonInfos.size();
        for (int i = 0; i < count; i++) {
            final ButtonInfo info = menuButtonInfos.get(i);
            LinearLayout layoutItem = (LinearLayout) View.inflate(getContext(), R.layout.th_popup_action_menu_item, null);

            ImageView icon = layoutItem.findViewById(R.id.iv_menu_item_icon);
            icon.setImageResource(info.iconResId);
            int color = ContextCompat.getColor(getContext(), R.color.th_menu_front_color);
            icon.setColorFilter(color);

            TextView name = layoutItem.findViewById(R.id.tv_menu_item_name);
            // Menu entries need a name resource; the shorter ButtonInfo constructors set nameResId
            // to 0.
            name.setText(info.nameResId);

            View highLightDot = layoutItem.findViewById(R.id.iv_highlight_dot);
            highLightDot.setVisibility(info.highLightDot ? View.VISIBLE : View.GONE);
            TextView tvHighlightText = layoutItem.findViewById(R.id.tv_highlight_text);
            if (!TextUtils.isEmpty(info.highlightText)) {
                tvHighlightText.setText(info.highlightText);
                tvHighlightText.setVisibility(View.VISIBLE);
            } else {
                tvHighlightText.setVisibility(View.GONE);
            }

            // Dismisses first, so the popup is closed before the item's listener runs; an item
            // with a null listener only closes it.
            layoutItem.setOnClickListener(v -> {
                dismissPopupMenu();
                if (info.onClickListener != null) {
                    info.onClickListener.onClick(v);
                }
            });

            container.addView(layoutItem);
        }

        // Measuring with UNSPECIFIED gives the popup's natural height before it is shown, which
        // showMenu needs to place it above the anchor.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = popupView.getMeasuredHeight();

        // A new window is created on each opening; this field is what dismissPopupMenu closes.
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        showMenu(measuredHeight, anchor);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // update applies the focus and touch flags, which are set only after showAtLocation.
        mPopupWindow.update();
    }

    private void showMenu(int menuHeight, View anchor) {
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // In RTL language the popup menu is shown at the left border, otherwise at the right border.
        int menuMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.th_menu_top_margin);
        int positionX = 0;
        int positionY;
        int[] location = new int[2];
        // Anchor position relative to its window; only the vertical coordinate is used.
        anchor.getLocationInWindow(location);

        if (!AndroidUtils.isRTL(getContext())) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            positionX = dm.widthPixels;
        }

        // Example: anchor top at 1800px, a 400px tall menu and a 12px margin give y = 1800 - 400 +
        // 12 = 1412, so the popup's bottom overlaps the anchor top by the margin.
        positionY = location[1] - menuHeight + menuMargin;
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, positionX, positionY);
    }

    private void dismissPopupMenu() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Cleared so that a second call does nothing.
            mPopupWindow = null;
        }
    }

    public Configure getConfigure() {
        return mConfigure;
    }

    /**
     * Only changes visibility; the content is not rebuilt, so call apply or refresh after
     * configuration changes.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Non-static builder; each setter writes the outer BottomBar fields and returns itself for
     * chaining, and nothing is shown until apply.
     */
    public class Configure {
        /**
         * Buttons in main bar
         */
        public Configure setBarButtons(List<ButtonInfo> buttonInfos) {
            BottomBar.this.mBarButtonInfos = buttonInfos;
            return this;
        }

        /**
         * Buttons in the popup menu
         */
        public Configure setMenuButtons(List<ButtonInfo> buttonInfos) {
            BottomBar.this.mMenuButtonInfos = buttonInfos;
            return this;
        }

        /**
         * Show a menu entrance. The Entrance opens the popup menu.
         */
        public Configure showMenuEntrance() {
            BottomBar.this.mShowMenuEntrance = true;
            return this;
        }

        public Configure hideMenuEntrance() {
            BottomBar.this.mShowMenuEntrance = false;
            return this;
        }

        /**
         * Hide the top line
         */
        public Configure hideTopLine() {
            BottomBar.this.mShowTopLine = false;
            return this;
        }

        /**
         * Set background color
         */
        public Configure setBarBackgroundColor(int color) {
            // The flag records that a color was chosen, so refresh stops loading th_bottom_bar_bg
            // over it.
            BottomBar.this.mBarBgColor = color;
            BottomBar.this.mBarBgColorSet = true;
            return this;
        }

        /**
         * Apply settings above and refresh layout
         *
         * @return BottomBar instance
         */
        public BottomBar apply() {
            BottomBar.this.refresh();
            return BottomBar.this;
        }
    }

    /**
     * Describes one bar button or menu item: icon, optional name resource, highlight dot,
     * highlight text and click listener. Bar buttons ignore the name, and menu items ignore
     * visible, which only refresh checks.
     */
    public static class ButtonInfo {
        public boolean visible = true;
        private final int iconResId;
        private final int nameResId;
        private boolean highLightDot;
        private String highlightText;
        private final View.OnClickListener onClickListener;

        public ButtonInfo(int iconResId, int nameResId, boolean highLightDot, String highlightText, View.OnClickListener onClickListener) {
            this.iconResId = iconResId;
            this.nameResId = nameResId;
            this.highLightDot = highLightDot;
            this.highlightText = highlightText;
            this.onClickListener = onClickListener;
        }

        /**
         * The short constructors fill in defaults: no name, no dot and no highlight text unless
         * given.
         */
        public ButtonInfo(int iconResId, View.OnClickListener listener) {
            this(iconResId, 0, false, null, listener);
        }

        public ButtonInfo(int iconResId, boolean highLightDot, View.OnClickListener listener) {
            this(iconResId, 0, highLightDot, null, listener);
        }

        public ButtonInfo(int iconResId, String highlightText, View.OnClickListener listener) {
            this(iconResId, 0, false, highlightText, listener);
        }

        public ButtonInfo(int iconResId, int nameResId, View.OnClickListener listener) {
            this(iconResId, nameResId, false, null, listener);
        }

        /**
         * Takes effect when the bar is refreshed or the menu is next opened.
         */
        public void setHighlightDotVisibility(boolean isHighLight) {
            highLightDot = isHighLight;
        }

        public void setHighlightText(String text) {
            highlightText = text;
        }
    }
}
