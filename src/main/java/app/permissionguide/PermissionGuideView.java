/*
 * Holds the guide's layout and the state that every animation listener in this package reads and
 * writes: the child views, the screen density and the running first-phase set.
 */
package app.permissionguide;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvelix.common.runtimepermissionguide.ui.view.RippleView;
import com.welvelix.common.runtimepermissionguide.ui.view.ToggleView;
import com.welvelix.message.R;

public class PermissionGuideView extends RelativeLayout {
    /**
     * Only the first-phase set is kept here, so GuideAnimationRestarter can cancel it before
     * building a new one.
     */
    public AnimatorSet animatorSet;
    /**
     * Multiplier from dp to pixels, used for the hand offsets.
     */
    public float density;
    public ImageView handView;
    public View introView;
    public View grantView;
    public ToggleView toggle;
    public RippleView ripple;

    public boolean ready;

    public PermissionGuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_permissions_guide_tap_enable, this);
        this.introView = findViewById(R.id.v_permission_intro);
        this.grantView = findViewById(R.id.v_grant_permission);
        this.toggle = (ToggleView) findViewById(R.id.toggle_permission);
        this.ripple = (RippleView) findViewById(R.id.ripple_desc_permission);
        this.handView = (ImageView) findViewById(R.id.iv_hand);
        this.density = getResources().getDisplayMetrics().density;
        // Set last, after every child lookup, so GuideAnimationRestarter runs only once the child
        // views are in place.
        this.ready = true;
    }
}
