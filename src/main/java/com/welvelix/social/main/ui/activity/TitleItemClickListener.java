/*
 * Title-bar button handler for WebViewActivity that logs click_expand_list and shows
 * ViewMoreDialogFragment, whatever button or position was clicked.
 */
package com.welvelix.social.main.ui.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.view.TitleBar;

import analytics.Analytics;

public class TitleItemClickListener implements TitleBar.OnButtonClickListener{

    public final WebViewActivity activity;

    public TitleItemClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, TitleBar.TitleButtonInfo buttonInfo, int position) {
        Analytics.getInstance().logEvent("click_expand_list", null);
        // WebViewActivity sets context to itself in onCreate, so this cast holds after onCreate.
        new WebViewActivity.ViewMoreDialogFragment().showSafely((FragmentActivity) activity.context, "MoreOnlineAppDialogFragment");
    }

}
