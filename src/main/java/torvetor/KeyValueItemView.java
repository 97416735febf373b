/*
 * A list row that shows a key label and a value label, with optional color, size and bold styling
 * for them. The setters only store fields; the text and styling reach the views when initData
 * runs, so set them before calling initData.
 */
package torvetor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.welvelix.message.R;

public class KeyValueItemView extends ThinkItemView {

    public String key;
    public String value;
    /**
     * Zero in these fields means the layout's own styling is kept, so the color value 0 (fully
     * transparent) cannot be applied through them.
     */
    public int keyTextColor = 0;
    public int valueTextColor = 0;
    public float valueTextSizeInDip = 0;
    public boolean valueTextBold = false;

    public KeyValueItemView(Context context, int id, String key, String value) {
        super(context, id);

        this.key = key;
        this.value = value;
    }

    @Override
    public boolean isWholeViewClickable() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();

        // Both text views are looked up on each initData call; the layout from getLayout must
        // contain both ids.
        TextView keyTv = findViewById(R.id.th_tv_list_item_text_key);
        keyTv.setText(key);
        if (keyTextColor != 0) {
            keyTv.setTextColor(keyTextColor);
        }

        TextView valueTv = findViewById(R.id.th_tv_list_item_text_value);
        valueTv.setText(value);
        if (valueTextColor != 0) {
            valueTv.setTextColor(valueTextColor);
        }
        if (valueTextSizeInDip != 0) {
            valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, valueTextSizeInDip);
        }
        if (valueTextBold) {
            // Bold is added on top of the current typeface. Setting valueTextBold back to false
            // and calling initData again does not remove it.
            valueTv.setTypeface(valueTv.getTypeface(), Typeface.BOLD);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.th_torvetor_item_view_text_key_value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyTextColor(int keyTextColor) {
        this.keyTextColor = keyTextColor;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void setValueTextSizeInDip(float valueTextSizeInDip) {
        this.valueTextSizeInDip = valueTextSizeInDip;
    }

    public void setValueTextBold(boolean valueTextBold) {
        this.valueTextBold = valueTextBold;
    }
}
