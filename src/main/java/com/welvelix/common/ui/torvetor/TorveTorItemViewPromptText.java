/*
 * A row that pairs a prompt label with content text and an optional operation icon. The
 * constructor values and the colour, size and bold settings are only stored here; initData writes
 * them all into the views in one pass.
 */
package com.welvelix.common.ui.torvetor;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public class TorveTorItemViewPromptText extends TorveTorItemView {

    public TorveTorItemViewPromptText(Context context) {
        this(context, -1, null, null);
    }

    public TorveTorItemViewPromptText(Context context, int id, String prompt, String content) {
        this(context, id, prompt, content, null);
    }

    public TorveTorItemViewPromptText(Context context, int id, String prompt, String content, Drawable operationIconDrawable) {
        super(context, id);

        mPrompt = prompt;
        mContent = content;
        mOperationIconDrawable = operationIconDrawable;
    }

    private final String mPrompt;
    private final String mContent;
    /**
     * initData applies these defaults when no setter has run before it; the size is in dip.
     */
    private int mTextColor = 0xFF666666;
    private float mTextSize = 16;
    private boolean mIsBold = false;
    private final Drawable mOperationIconDrawable;
    private TextView mContentTextView;

    @Override
    protected int getLayout() {
        return R.layout.th_torvetor_item_view_prompt_text;
    }

    @Override
    protected void initData() {
        super.initData();

        TextView promptTextView = findViewById(R.id.th_tv_list_item_prompt);
        mContentTextView = findViewById(R.id.th_tv_list_item_text);

        promptTextView.setText(mPrompt);
        mContentTextView.setText(mContent);
        mContentTextView.setTextColor(mTextColor);
        // The size is interpreted in dip, not in the sp unit that the single-argument setTextSize
        // would use.
        mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);

        if (mIsBold) {
            // Keeps the current typeface family and adds bold. When mIsBold is false, no style is
            // changed.
            Typeface typeface = mContentTextView.getTypeface();
            mContentTextView.setTypeface(typeface, Typeface.BOLD);
        }

        // The operation icon view is made visible only when a drawable was passed to the
        // constructor.
        if (mOperationIconDrawable != null) {
            ImageView iconImageView = findViewById(R.id.iv_operation);
            iconImageView.setVisibility(VISIBLE);
            iconImageView.setImageDrawable(mOperationIconDrawable);
        }
    }

    /**
     * Only stores the colour, which reaches the view when initData runs afterwards. A call made
     * after initData does not change the shown text.
     */
    public void setTextColor(@ColorInt int color) {
        mTextColor = color;
    }

    public void setTextBold(boolean isBold) {
        mIsBold = isBold;
    }

    public void setTextSizeInDip(float sizeInDip) {
        mTextSize = sizeInDip;
    }

    /**
     * Valid only after initData, which assigns mContentTextView. Returns the displayed text, not
     * the constructor string.
     */
    public String getContent() {
        return mContentTextView.getText().toString();
    }
}
