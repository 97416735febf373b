/*
 * Forwards the selected app's url and name unchanged to the static opener of the web apps screen,
 * using the held activity as the starting context.
 */
package ui;

import app.usage.OnlineAppAdapter;

import com.welvelix.social.main.ui.activity.SocialAppActivity;

/**
 * Web apps screen: a picked app opens in the in-app browser.
 */
public class OnlineAppItemListener implements OnlineAppAdapter.OnOnlineAppSelectedListener {
    public final SocialAppActivity activity;

    public OnlineAppItemListener(SocialAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppSelected(String url, String name) {
        SocialAppActivity.openLiteApp(activity, url, name);
    }
}
