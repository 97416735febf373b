/*
 * Click handler for the style page's done button. It saves the style preference, starts the next
 * page through AppGlobals.launchActivity with no extra argument, then finishes the activity.
 */
package appstyle;

import android.app.Activity;
import android.view.View;

import com.welvelix.messageclassic.databinding.ActivityAppStyleBinding;

import app.common2.AppPrefs;
import app.core.AppGlobals;

/**
 * "Done" on the style page: stores whether the classic style was picked, opens the main page and
 * closes the style page.
 */
public final class StyleDoneListener implements View.OnClickListener {
    public final Activity activity;
    public final ActivityAppStyleBinding binding;
    public final int kind;

    public StyleDoneListener(Activity activity, ActivityAppStyleBinding binding, int kind) {
        this.activity = activity;
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The preference is taken from the view's selected flag at click time, so it reflects the
        // user's last toggle.
        AppPrefs.setClassicStyleEnabled(activity, binding.ivAppStyleClassicStatus.isSelected());
        AppGlobals.launchActivity(activity, null);
        activity.finish();
    }
}
