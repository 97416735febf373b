/*
 * Calls finish() on the held screen directly, so the screen's own back-press handling does not run
 * for this button.
 */
package ui;

import android.view.View;

import com.welvelix.social.main.ui.activity.PrivacyPolicyActivity;

/**
 * Title bar back button of the privacy policy screen: closes it.
 */
public class PrivacyPolicyLeftListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public PrivacyPolicyLeftListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
