/*
 * Click handler on the main social screen that opens SocialAppActivity and then sends a
 * "click_more" analytics event.
 */
package app.social.ui;

import android.content.Intent;
import android.view.View;

import com.welvelix.social.main.ui.activity.SocialAppActivity;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

import analytics.Analytics;

public class SocialMainMoreListener implements View.OnClickListener {
    public final SocialMainActivity activity;

    public SocialMainMoreListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity.context, SocialAppActivity.class);
        activity.context.startActivity(it);

        // The event is sent only after startActivity returns, so an exception thrown there would
        // skip it.
        Analytics.getInstance().sendEvent("click_more", null);
    }
}
