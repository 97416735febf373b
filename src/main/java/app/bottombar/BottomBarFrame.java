/*
 * A plain FrameLayout subclass, used as the badge's parent by OneShotLayoutListener.
 */
package app.bottombar;

import android.content.Context;
import android.widget.FrameLayout;

public class BottomBarFrame extends FrameLayout {
    public BottomBarFrame(Context context) {
        super(context);
    }
}
