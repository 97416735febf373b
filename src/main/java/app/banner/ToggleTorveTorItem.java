/*
 * Toggle list item that enables or disables its toggle button and greys the title to match.
 * setToggleButtonEnable reads the system night-mode bit on every call, so the colours follow the
 * configuration at the time of the call, not at construction.
 */
package app.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import com.welvelix.common.ui.view.ThinkToggleButton;
import com.welvelix.message.R;

import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme;

public class ToggleTorveTorItem extends com.welvelix.common.ui.torvetor.TorveTorItemViewToggle {
    public ThinkToggleButton toggleButton;

    public ToggleTorveTorItem(Context context, int layoutResId, String title, boolean isChecked) {
        super(context, layoutResId, title, isChecked);

        toggleButton = findViewById(R.id.th_toggle_button);
    }

    public void setToggleButtonEnable(boolean enable) {
        // Unlike ThemedTorveTorItem, disabling here keeps the click listener and changes only the
        // button state and the title colour.
        toggleButton.setEnabled(enable);
        //判断系统是暗夜模式还是白天模式 true为暗夜模式
        boolean isDarkTheme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;

        if (enable) {
            // Dark colours need system night mode and a base theme other than ALWAYS_LIGHT. The
            // four title colours match those in ThemedTorveTorItem, so keep both in step.
            if (isDarkTheme && Settings.INSTANCE.getBaseTheme() != BaseTheme.ALWAYS_LIGHT) {
                setTitleTextColor(Color.parseColor("#FFFFFF"));
            } else {
                setTitleTextColor(Color.parseColor("#1D1B20"));
            }
        } else {
            if (isDarkTheme && Settings.INSTANCE.getBaseTheme() != BaseTheme.ALWAYS_LIGHT) {
                setTitleTextColor(Color.parseColor("#6F6F71"));
            } else {
                setTitleTextColor(Color.parseColor("#B0AFB1"));
            }
        }
    }
}
