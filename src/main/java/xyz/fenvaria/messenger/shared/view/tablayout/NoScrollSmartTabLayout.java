/*
 * A TabLayout locked from construction to fixed tabs that fill the width.
 */
package xyz.fenvaria.messenger.shared.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab strip whose tabs share the full width and never scroll sideways (view_audio).
 */
public class NoScrollSmartTabLayout extends TabLayout {

    /**
     * Only the two-argument form exists, which is the one XML inflation calls.
     */
    public NoScrollSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_FIXED);
        setTabGravity(GRAVITY_FILL);
    }
}
