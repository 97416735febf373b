/*
 * Text list item whose whole row is clickable by default and whose title and comment colours show
 * an enabled or disabled state. setViewClickable stores the flag read by isWholeViewClickable. It
 * picks dark colours when the system is in night mode and the base theme is not ALWAYS_LIGHT, and
 * light colours otherwise. Disabling also clears the click listener, so a listener must be set
 * again after re-enabling.
 */
package app.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.TextView;

import torvetor.TextOperationItemView;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme;

public class ThemedTorveTorItem extends TextOperationItemView {
    public boolean clickable = true;

    public TextView titleView2;
    public TextView commentView;

    public ThemedTorveTorItem(Context context, int layoutResId, String text) {
        super(context, layoutResId, text);
        // Looked up here so setViewClickable can recolour the title and the comment.
        titleView2 = findViewById(R.id.th_tv_list_item_text);
        commentView = findViewById(R.id.th_tv_list_item_comment);
    }

    @Override
    public boolean isWholeViewClickable() {
        return clickable;
    }

    @SuppressLint("ResourceAsColor")
    public void setViewClickable(final boolean clickable) {
        this.clickable = clickable;

        //判断系统是暗夜模式还是白天模式 true为暗夜模式
        boolean isDarkTheme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;

        if (clickable) {
            // For example, night mode with base theme ALWAYS_LIGHT still gets the light colours.
            if (isDarkTheme && Settings.INSTANCE.getBaseTheme() != BaseTheme.ALWAYS_LIGHT) {
                titleView2.setTextColor(Color.parseColor("#FFFFFF"));
                // The enabled comment colour is the same in both branches; only the title colour
                // differs.
                commentView.setTextColor(Color.parseColor("#A2A2A2"));
            } else {
                titleView2.setTextColor(Color.parseColor("#1D1B20"));
                commentView.setTextColor(Color.parseColor("#A2A2A2"));
            }
        } else {
            setOnClickListener(null);
            if (isDarkTheme && Settings.INSTANCE.getBaseTheme() != BaseTheme.ALWAYS_LIGHT) {
                titleView2.setTextColor(Color.parseColor("#6F6F71"));
                commentView.setTextColor(Color.parseColor("#4F4E51"));
            } else {
                titleView2.setTextColor(Color.parseColor("#B0AFB1"));
                commentView.setTextColor(Color.parseColor("#E2E2E2"));
            }
        }
        initData();
    }
}
