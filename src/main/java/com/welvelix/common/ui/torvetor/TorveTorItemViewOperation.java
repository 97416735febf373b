/*
 * A row with a title, an optional value, a big icon, a remark image and an arrow. initData keeps
 * the base class's whole-row click handling and then writes the stored title. The other setters
 * change their views at once and make them visible.
 */
package com.welvelix.common.ui.torvetor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class TorveTorItemViewOperation extends TorveTorItemView {

    public TorveTorItemViewOperation(Context context) {
        // -1 equals View.NO_ID. With a null title, initData leaves the title view without text.
        this(context, -1, null);
    }

    public TorveTorItemViewOperation(Context context, int id, String mainText) {
        super(context, id);

        mTitle = mainText;

        mTitleTextView = findViewById(R.id.th_tv_list_item_text);
        mValueTextView = findViewById(R.id.th_tv_list_item_value);
        mRemarkImageView = findViewById(R.id.iv_remark);
        mArrowImageView = findViewById(R.id.iv_arrow);
        mBigIconImageView = findViewById(R.id.iv_list_item_big_icon);

    }

    private String mTitle;
    private final TextView mTitleTextView;
    private final TextView mValueTextView;
    private final ImageView mRemarkImageView;
    private final ImageView mArrowImageView;
    private final ImageView mBigIconImageView;

    @Override
    protected int getLayout() {
        return R.layout.th_torvetor_item_view_text_operation;
    }

    @Override
    protected void initData() {
        // Calling super first keeps the base class's whole-row click listener and ripple
        // background.
        super.initData();

        mTitleTextView.setText(mTitle);
    }

    public void setTitleText(String text) {
        // The text is stored as well as shown, so a later initData writes this text rather than
        // the constructor's.
        mTitle = text;
        mTitleTextView.setText(mTitle);
    }

    public void setValue(CharSequence value) {
        mValueTextView.setText(value);
        mValueTextView.setVisibility(VISIBLE);
    }

    public void setValueTextColor(@ColorInt int color) {
        mValueTextView.setTextColor(color);
    }

    public void setBigIcon(@DrawableRes int iconRes) {
        mBigIconImageView.setImageResource(iconRes);
        mBigIconImageView.setVisibility(VISIBLE);
    }

    public void setBigIcon(Drawable drawable) {
        mBigIconImageView.setImageDrawable(drawable);
        mBigIconImageView.setVisibility(VISIBLE);
    }

    public void setBigIconFilter(@ColorInt int filterColor) {
        mBigIconImageView.setColorFilter(filterColor);
    }

    public void setRemarkImageView(@DrawableRes int drawableId) {
        mRemarkImageView.setImageResource(drawableId);
        mRemarkImageView.setVisibility(VISIBLE);
    }

    /**
     * false maps to GONE, so the hidden arrow takes up no space in the row.
     */
    public void setArrowVisibility(boolean visibility) {
        mArrowImageView.setVisibility(visibility ? VISIBLE : GONE);
    }

}
