/*
 * Shows a list row with a title and a check mark whose visibility marks the row as selected. The
 * constructor stores the title and looks up both views; initData writes the title and a ripple
 * background, and setTitleText and setChecked update the views directly afterwards.
 */
package com.welvelix.common.ui.torvetor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelix.common.ui.R;

public class TorveTorItemViewSelection extends TorveTorItemView {
    private String mTitle;
    private final TextView mTitleTextView;
    private final ImageView mCheckedImageView;

    public TorveTorItemViewSelection(Context context) {
        this(context, -1, null);
    }

    public TorveTorItemViewSelection(Context context, int helpersNeeded, String title) {
        super(context, helpersNeeded);

        mTitle = title;
        mTitleTextView = findViewById(R.id.th_tv_list_item_text);
        mCheckedImageView = findViewById(R.id.th_iv_checked);
        mCheckedImageView.setColorFilter(0xFF9E9C99);
    }

    @Override
    protected int getLayout() {
        return R.layout.th_torvetor_item_view_text_selection;
    }

    @Override
    protected void initData() {
        super.initData();

        mTitleTextView.setText(mTitle);
        setBackgroundResource(R.drawable.th_bg_ripple_select);
    }

    public void setTitleText(String title) {
        mTitle = title;
        mTitleTextView.setText(title);
    }

    public void setChecked(boolean checked) {
        // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when the
        // selection changes.
        mCheckedImageView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

}
