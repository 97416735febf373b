/*
 * A row with a text label, an action button and an optional comment with an icon. The title and
 * button text are fixed at construction and written to their views in initData. Button taps go to
 * a listener along with the row's position and id.
 */
package com.welvelix.common.ui.torvetor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TorveTorItemViewButton extends TorveTorItemView {

    public TorveTorItemViewButton(Context context) {
        // -1 equals View.NO_ID. A null title and null button text leave both views without text
        // once initData runs.
        this(context, -1, null, null);
    }

    public TorveTorItemViewButton(Context context, int id, String textToShow, String buttonText) {
        super(context, id);

        mTitle = textToShow;
        mButtonText = buttonText;

        mActionButton = findViewById(R.id.th_btn_list);
        mCommentIconView = findViewById(R.id.th_iv_list_item_comment_icon);
        mCommentLayout = findViewById(R.id.th_ll_list_item_comment);
    }

    private final String mTitle;
    private final String mButtonText;
    private final Button mActionButton;
    private final ImageView mCommentIconView;
    private final LinearLayout mCommentLayout;

    @Override
    protected int getLayout() {
        return R.layout.th_torvetor_item_view_text_button;
    }

    public interface OnTorveTorButtonClickListener {
        boolean onButtonClick(View button, int position, int id);
    }

    private OnTorveTorButtonClickListener mButtonClickListener;

    /**
     * Does not call super.initData, so the whole row gets no click listener or ripple background;
     * only the button reports clicks.
     */
    @Override
    protected void initData() {
        TextView textTextView = findViewById(R.id.th_tv_list_item_text);

        textTextView.setText(mTitle);
        mActionButton.setText(mButtonText);
        mActionButton.setOnClickListener(view -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onButtonClick(view, getPosition(), getId());
            }
        });
    }

    public void setButtonClickListener(OnTorveTorButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    @Override
    public void setComment(CharSequence comment) {
        mCommentTextView.setText(comment);
        mCommentIconView.setVisibility(GONE);
        mCommentLayout.setVisibility(VISIBLE);
    }

    public void setComment(String comment, Drawable iconDrawable) {
        mCommentTextView.setText(comment);
        mCommentIconView.setImageDrawable(iconDrawable);
        mCommentIconView.setVisibility(VISIBLE);
        mCommentLayout.setVisibility(VISIBLE);
    }

    @Override
    public void hideComment() {
        // Hides the whole comment layout, icon included, and not just the text view.
        mCommentLayout.setVisibility(GONE);
    }
}
