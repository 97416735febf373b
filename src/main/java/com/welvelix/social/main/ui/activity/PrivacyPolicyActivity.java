/*
 * Shows the privacy policy page in a WebView under a title bar, using the swipe-refresh layout
 * only as a loading indicator. onCreate configures the title bar, then initView loads the page and
 * sets up the refresh layout. The WebViewClient turns the indicator on when a page starts and off
 * when it finishes, and closes the screen on a load error. onDestroy releases the WebView.
 */
package com.welvelix.social.main.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.w_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui4.BaseThemedActivity;
import app.core.ThinkLog;
import permission.AppInfoHelper;
import ui.PolicyRefreshListener;
import ui.PrivacyPolicyLeftListener;
import app.service.LocaleUtils;

public class PrivacyPolicyActivity extends BaseThemedActivity {
    public static final ThinkLog logger = ThinkLog.forClass(PrivacyPolicyActivity.class);
    public SwipeRefreshLayout swipeRefreshLayout;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBar.Configure configure = ((TitleBar)findViewById(R.id.title_bar)).getConfigure();
        configure.setTitleRes(TitleBar.TitleMode.View, R.string.privacy_policy);
        configure.setLeftButton(new PrivacyPolicyLeftListener(this));
        configure.build();
        initView();
    }

    public final void initView() {
        loadPolicyPage();
        swipeRefreshLayout =  (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new PolicyRefreshListener(this));
        swipeRefreshLayout.setColorSchemeResources(R.color.th_holo_blue_bright,
                R.color.th_holo_green_light,
                R.color.th_holo_orange_light,
                R.color.th_holo_red_light);
        // Pull-to-refresh is turned off, so the layout only shows the spinner driven by the
        // WebViewClient callbacks.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and the field cleared before the activity itself is torn down.
        this.webView.destroy();
        this.webView = null;
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadPolicyPage() {
        this.webView = this.findViewById(R.id.wv_main);
        // The locale supplies the language and country codes, lowercased using that same locale,
        // and the locale for the date formatter.
        Locale locale = LocaleUtils.getLocale();


        String urlFormat = "http://www.vendor.example/doc/privacy/OneMessenger";
        Object[] formatArgs = new Object[5];

        formatArgs[0] = "OneMessenger";


        formatArgs[1] = locale.getLanguage().toLowerCase(locale);
        formatArgs[2] = locale.getCountry().toLowerCase(locale);

        int unset = AppInfoHelper.UNSET;
        formatArgs[3] = -1;
        // Today's date as eight digits in yyyyMMdd form.
        formatArgs[4] = (new SimpleDateFormat("yyyyMMdd", locale)).format(new Date());
        String policyUrl = String.format(urlFormat, formatArgs);

        // An optional anchor extra targets a section of the page; a null or empty extra leaves the
        // address unchanged. Example: an anchor of "cookies" appends "#cookies".
        String anchor = getIntent().getStringExtra("anchor");
        if(!TextUtils.isEmpty(anchor)) {
            policyUrl = policyUrl + "#" + anchor;
        }

        w_2.e("URL: ", policyUrl, logger);

        this.webView.loadUrl(policyUrl);
        this.webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = this.webView.getSettings();
        // A wide viewport follows the page's viewport meta tag, and overview mode off stops the
        // initial zoom from fitting the whole page on screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // This WebViewClient overload is called for failed subresources as well as the
                // main page. Any such error stops the spinner, shows a network-error toast and
                // closes the screen.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(PrivacyPolicyActivity.this, getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                PrivacyPolicyActivity.this.finish();

            }
        });
    }
}
