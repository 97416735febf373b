/*
 * Fills the content view of a permission guide dialog from an AppNameProvider that it casts to
 * PermissionSlide. The background panel image is tinted with the slide's background colour, and
 * the app image is set from the slide. The type field picks the layout: 0 fills those two views
 * only, while any other value also sets the iv_app_icon view from the slide's icon.
 */
package app.action;

import android.view.View;
import android.widget.ImageView;

import com.welvelix.common.permissionguide.activity.MeizuAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.VivoAntiKilledGuideDialogActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import app.common2.PermissionHelper.PermissionSlide;
import permission2.AppNameProvider;

public final class GuideDialogViewBinder implements ThinkDialogFragment.Builder.ContentViewCallback {
    public final int type;
    public final AppNameProvider appNameProvider;

    /**
     * The provider is kept as its declared type and is cast only when the content is created, so a
     * provider that is not a PermissionSlide fails there, not here.
     */
    public GuideDialogViewBinder(AppNameProvider appNameProvider, int i) {
        this.type = i;
        this.appNameProvider = appNameProvider;
    }

    @Override
    public final void onContentCreated(View view) {
        switch (this.type) {
            case 0:
                AppNameProvider appNameProvider = this.appNameProvider;
                int i = MeizuAntiKilledGuideDialogActivity.MeizuGuideDialogFragment.DEFAULT_FLAG;
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_background_panel);
                // The cast throws ClassCastException for any provider that is not a
                // PermissionSlide. Views are looked up by id, so the inflated layout must contain
                // them, because findViewById returns null for an absent id.
                PermissionSlide permissionSlide = (PermissionSlide) appNameProvider;
                imageView.setColorFilter(permissionSlide.getBackgroundColor());
                ((ImageView) view.findViewById(R.id.iv_app)).setImageDrawable(permissionSlide.getImage());
                return;
            // Every type other than 0 lands here.
            default:
                AppNameProvider appNameProvider2 = this.appNameProvider;
                int i2 = VivoAntiKilledGuideDialogActivity.VivoGuideDialogFragment.DEFAULT_FLAG;
                ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_background_panel);
                PermissionSlide permissionSlide2 = (PermissionSlide) appNameProvider2;
                imageView2.setColorFilter(permissionSlide2.getBackgroundColor());
                ((ImageView) view.findViewById(R.id.iv_app)).setImageDrawable(permissionSlide2.getImage());
                ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageDrawable(permissionSlide2.getIcon());
                return;
        }
    }
}
