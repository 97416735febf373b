/*
 * A text view that shortens multi-line, middle-ellipsized text itself: it keeps the head that fits
 * in the first (maxLines+1)/2 lines, adds "...\n", then a tail that fits the remaining lines. The
 * work runs in onDraw, when layout and width are known, once per setText.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizeTextView extends AppCompatTextView {
    private static final String SYMBOL = "...\n";
    private boolean mNeedTruncate = true;

    public EllipsizeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public EllipsizeTextView(final Context context) {
        this(context, null);
    }

    public EllipsizeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        mNeedTruncate = true;
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNeedTruncate) {
            resetText();
        }

        super.onDraw(canvas);
    }

    private void resetText() {
        // Only MIDDLE ellipsizing with more than one line is handled; other cases draw unchanged.
        if (getEllipsize() == TextUtils.TruncateAt.MIDDLE && getMaxLines() > 1) {
            final String text = getText().toString();
            final int textLength = text.length();
            if (textLength > getVisibleLength()) {
                final int firstHalfLen = getFirstHalfLength();
                final int lastHalfLen = getLastHalfLength();
                if (lastHalfLen > 0) {
                    final Paint paint = getPaint();
                    String textLast = text.substring(textLength - lastHalfLen, textLength);
                    float symbolWidth = paint.measureText(SYMBOL);
                    // Width budget for head plus symbol: (maxLines+1)/2 full content widths; with
                    // 3 lines and 300px of content that is 2 * 300 = 600px.
                    float quarterMaxWidth = (getMaxLines() + 1) / 2 * (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
                    int diff = 0;
                    String textFirst = text.substring(0, firstHalfLen);
                    // Drops one character at a time from the end of the head until head and symbol
                    // fit that budget.
                    while (diff < firstHalfLen) {
                        float requiredWidth = paint.measureText(textFirst, 0, firstHalfLen - diff);
                        if (requiredWidth + symbolWidth <= quarterMaxWidth) {
                            break;
                        }
                        diff++;
                    }
                    if (diff < firstHalfLen) {
                        setText(text.substring(0, firstHalfLen - diff) + SYMBOL + textLast);
                    }
                }
            }
        }
        // Cleared after any setText above, which raises the flag again, so the shortened text is
        // not cut a second time.
        mNeedTruncate = false;
    }

    private int getVisibleLength() {
        final Layout layout = getLayout();
        // Character offset where the last visible line ends; longer text does not fit.
        final int lastVisibleLineNumber = Math.min(getMaxLines(), layout.getLineCount()) - 1;
        return layout.getLineEnd(lastVisibleLineNumber);
    }

    private int getFirstHalfLength() {
        final Layout layout = getLayout();
        // Example: maxLines 3 gives line index 1, so the head is the text of the first two lines.
        final int lastVisibleLineNumber = (getMaxLines() + 1) / 2 - 1;
        return layout.getLineEnd(lastVisibleLineNumber);
    }

    private int getLastHalfLength() {
        if (getMaxLines() <= 1) {
            return 0;
        }

        final String text = getText().toString();
        final Paint paint = getPaint();
        final int quarterMaxWidth = getMaxLines() / 2 * (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        int count = 1;
        while (count < text.length()) {
            float textWidth = paint.measureText(text, text.length() - 1 - count, text.length());
            if (textWidth > quarterMaxWidth) {
                break;
            }
            count++;
        }
        // The loop stops once the last count + 1 characters are wider than maxLines / 2 lines (one
        // line for 3); count - 1 is one less than the longest tail known to fit.
        return count - 1;
    }
}
