package app.social.ui;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.WebViewActivity;

/**
 * Title bar button handler that passes the activity's current url to its presenter's loadUrl.
 */
public class WebViewTitleListener implements TitleBar.OnButtonClickListener {
    public final WebViewActivity activity;

    public WebViewTitleListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, TitleBar.TitleButtonInfo buttonInfo, int buttonPosition) {
        activity.getPresenter().loadUrl(activity.url);
    }
}
