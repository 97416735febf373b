/*
 * Base class for one list row. The constructor inflates the subclass's layout into this vertical
 * LinearLayout, sets the given view id and looks up shared views the layout may or may not
 * contain. Subclasses store their own values and apply them in initData. Clicks are reported with
 * the row's position and id, for the whole row here or for parts of the row in subclasses. A
 * divider is created on first need and appended below the row, with margins that start after the
 * icon when a resource flag asks for that.
 */
package com.welvelix.common.ui.torvetor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.welvelix.common.util.AndroidUtils;

public abstract class TorveTorItemView extends LinearLayout {

    /**
     * Called from this class's constructor before any subclass field is assigned. Implementations
     * must therefore return a constant resource and not read instance state.
     */
    @LayoutRes
    protected abstract int getLayout();

    protected ImageView mIconImageView;
    protected TextView mCommentTextView;
    protected View mRedDotView;
    protected AppCompatTextView mRemarkTextView;

    /**
     * Defaults to true. A subclass returning false keeps initData from giving the whole row a
     * click listener and the ripple background.
     */
    protected boolean isWholeViewClickable() {
        return true;
    }

    private View mDividerView;

    public TorveTorItemView(Context context, int id) {
        super(context);

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayout(), TorveTorItemView.this);
        setId(id);

        // findViewById returns null when the inflated layout has no view with that id. The red dot
        // and remark methods check for null; the icon and comment methods assume the layout has
        // those views.
        mIconImageView = findViewById(R.id.iv_list_item_icon);
        mCommentTextView = findViewById(R.id.th_tv_list_item_comment);
        mRedDotView = findViewById(R.id.v_red_dot);
        mRemarkTextView = findViewById(R.id.tv_remark);

    }

    private Object mExtraData;

    public void setExtraData(Object object) {
        mExtraData = object;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    protected OnThinkItemClickListener mThinkItemClickListener = null;

    public interface OnThinkItemClickListener {
        void onThinkItemClick(TorveTorItemView itemView, int position, int id);
    }

    public void setThinkItemClickListener(OnThinkItemClickListener thinkItemClickListener) {
        mThinkItemClickListener = thinkItemClickListener;
    }

    /**
     * The constructor does not call this, so it must run after construction. The listener reads
     * the position and id at click time, so a later setPosition call is reflected in the click
     * report.
     */
    protected void initData() {

        if (isWholeViewClickable()) {
            setOnClickListener(view -> {
                if (mThinkItemClickListener != null) {
                    mThinkItemClickListener.onThinkItemClick(TorveTorItemView.this, getPosition(), getId());
                }
            });
            setBackgroundResource(R.drawable.th_bg_ripple_select);
        }

    }

    public void setComment(CharSequence comment) {
        mCommentTextView.setText(comment);
        mCommentTextView.setVisibility(VISIBLE);
    }

    public void setIcon(@DrawableRes int iconRes) {
        mIconImageView.setImageResource(iconRes);
        mIconImageView.setVisibility(VISIBLE);
    }

    public void setIcon(Drawable iconDrawable) {
        mIconImageView.setImageDrawable(iconDrawable);
        mIconImageView.setVisibility(VISIBLE);
    }

    public void setIconColorFilter(@ColorInt int color) {
        mIconImageView.setColorFilter(color);
    }

    public void hideComment() {
        mCommentTextView.setVisibility(GONE);
    }

    public void showRedDot() {
        if (mRedDotView != null) {
            mRedDotView.setVisibility(VISIBLE);
        }
    }

    public void hideRedDot() {
        if (mRedDotView != null) {
            mRedDotView.setVisibility(GONE);
        }
    }

    /**
     * A null or empty text hides the remark; the tint is applied only when the remark is shown.
     */
    public void setRemarkText(String remarkText, @ColorInt int backgroundTintColor) {
        if (mRemarkTextView == null) {
            return;
        }

        if (TextUtils.isEmpty(remarkText)) {
            mRemarkTextView.setVisibility(GONE);
        } else {
            mRemarkTextView.setVisibility(View.VISIBLE);
            mRemarkTextView.setText(remarkText);
            mRemarkTextView.setBackgroundTintList(ColorStateList.valueOf(backgroundTintColor));
        }
    }

    public void setDividerVisible(boolean dividerVisible) {
        // Deferred onto the view's message queue. showDivider reads the icon's width, which is
        // zero until the icon has been laid out.
        post(() -> {
            if (dividerVisible) {
                showDivider();
            } else {
                hideDivider();
            }

            requestLayout();
            invalidate();
        });
    }

    private void showDivider() {
        Resources resources = getResources();

        // The divider is created once and appended as the last child, so in this vertical layout
        // it sits below the inflated content. Later calls reuse it and only reset its margins.
        if (mDividerView == null) {
            mDividerView = new View(getContext());
            mDividerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.th_list_divider));

            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.th_list_item_divider_height));
            mDividerView.setLayoutParams(layoutParams);

            addView(mDividerView);
        }

        LayoutParams dividerLayoutParams = (LayoutParams) mDividerView.getLayoutParams();
        // Example: with a horizontal margin of 16px, an after-icon margin of 12px and a 24px-wide
        // icon, the left-to-right start margin is 16+12+24=52px and the end margin is 16px. In RTL
        // the two sides swap.
        if (mIconImageView != null
                && mIconImageView.getVisibility() == View.VISIBLE
                && resources.getBoolean(R.bool.th_list_item_divider_after_icon)) {

            if (AndroidUtils.isRTL(getContext())) {
                dividerLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal), 0,
                        resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal)
                                + resources.getDimensionPixelSize(R.dimen.th_list_item_divider_margin_after_icon)
                                + mIconImageView.getWidth(), 0);
            } else {
                dividerLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal)
                                + resources.getDimensionPixelSize(R.dimen.th_list_item_divider_margin_after_icon)
                                + mIconImageView.getWidth(), 0,
                        resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal), 0);

            }

        } else {
            // With no visible icon, or when the resource flag is false, the divider is inset by
            // the horizontal margin on both sides.
            dividerLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal), 0,
                    resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal), 0);
        }

        mDividerView.setLayoutParams(dividerLayoutParams);

        mDividerView.setVisibility(VISIBLE);
    }

    private void hideDivider() {
        if (mDividerView != null) {
            mDividerView.setVisibility(GONE);
        }
    }

    // Position of this item in its list, reported to the click listeners
    private int mPosition;

    /**
     * Package-private. The position is 0 until this is called.
     */
    void setPosition(int position) {
        mPosition = position;
    }

    int getPosition() {
        return mPosition;
    }
}
