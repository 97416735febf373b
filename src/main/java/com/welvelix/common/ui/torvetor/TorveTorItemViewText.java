/*
 * A list row that shows one fixed text value, with a color, a size in dip and a bold weight that
 * callers may adjust. The setters only store values; initData reads them and applies them to the
 * text view, so a setter called after initData has no visible effect until initData runs again.
 */
package com.welvelix.common.ui.torvetor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.welvelix.common.ui.R;

public class TorveTorItemViewText extends TorveTorItemView {
    private final String m_sValue;
    private int m_iTextColor = 0xFF666666;
    private float m_fTextSize = 16f;
    private boolean m_bBold = false;

    public TorveTorItemViewText(Context context, int helpersNeeded, String value) {
        super(context, helpersNeeded);
        m_sValue = value;
    }

    public TorveTorItemViewText(Context context) {
        this(context, -1, null);
    }

    @Override
    protected int getLayout() {
        return R.layout.th_torvetor_item_view_text;
    }

    @Override
    protected void initData() {
        super.initData();
        TextView textView = findViewById(R.id.th_tv_list_item_text);
        textView.setText(m_sValue);
        textView.setTextColor(m_iTextColor);
        // COMPLEX_UNIT_DIP makes the stored 16f mean 16 density-independent pixels, not raw
        // pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, m_fTextSize);
        if (m_bBold) {
            // Keeps the current typeface family and only adds bold.
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
    }

    /**
     * Set text color. Dark grey(0xff666666) by default
     *
     * @param color ARGB
     */
    public void setTextColor(int color) {
        m_iTextColor = color;
    }

    public void setTextBold(boolean isBold) {
        m_bBold = isBold;
    }

    public void setTextSizeInDip(float dip) {
        m_fTextSize = dip;
    }
}
