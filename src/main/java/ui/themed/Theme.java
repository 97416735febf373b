/*
 * Holds the default look for ThemedHeaderView: a white sans-serif-light title, a sans-serif
 * subtitle in white at alpha 150 of 255, and a fixed background drawable; all fields are public
 * and can be changed after construction.
 */
package ui.themed;

import android.content.Context;
import android.graphics.Color;

import com.welvelix.message.R;

import androidx.core.content.ContextCompat;

public class Theme {
    public int backgroundRes;
    public int titleColor;
    public String titleFont;
    public boolean visible;
    public String subtitleFont;
    public int subtitleColor;

    public Theme(Context context) {
        titleColor = ContextCompat.getColor(context, R.color.white);
        titleFont = "sans-serif-light";
        visible = true;
        subtitleColor = Color.argb(150, 255, 255, 255);
        subtitleFont = "sans-serif";
        backgroundRes = R.drawable.th_bg_dialpad_cell_default_select;
    }

}
