/*
 * Turns the spinner off as soon as the pull starts, so the gesture has no effect beyond its brief
 * animation, and the page content is left untouched.
 */
package ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.social.main.ui.activity.PrivacyPolicyActivity;

/**
 * Pull-to-refresh of the privacy policy page: the page is not reloaded, the spinner is stopped.
 */
public class PolicyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PrivacyPolicyActivity activity;

    public PolicyRefreshListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
