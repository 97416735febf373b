/*
 * Hosts a single web game. onCreate reads the game URL and name from the launching Intent,
 * configures a WebView, and loads the page with a WebViewClient and a WebChromeClient that both
 * receive this activity. Lifecycle methods tie the page to visibility: JavaScript is switched off
 * in onStop and back on in onResume, and the WebView is destroyed in onDestroy. The back key first
 * walks the WebView history. isHomePageUrl matches URLs against prefixes read from remote config,
 * with a built-in list as the default.
 */
package com.welvelix.social.h5game.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;

import app.ads2.AdsInterstitialHelper;
import app.ui4.BaseThemedActivity;
import app.core.ThinkLog;
import app.remoteconfig.RemoteConfigManager;
import web.H5GameBackClickListener;
import h5game.web.H5GameChromeClient;
import h5game.web.H5GameWebViewClient;

import java.util.ArrayList;

/** Shows an H5 game page in a WebView. */
public class H5GameLaunchActivity extends BaseThemedActivity {

    public static final ThinkLog LOG = ThinkLog.forClass(H5GameLaunchActivity.class);
    /**
     * Filled in onCreate from remote config. While it is null, isHomePageUrl reports no match.
     */
    public String[] homePagePrefixUrls;
    public String gameUrl;
    public String gameName;
    public WebView webView;
    public WebSettings webSettings;
    public boolean loaded = false;

    public TitleBar titleBar;

    @Override
    public void onBackPressed() {
        AdsInterstitialHelper.canShowInterstitial(this, "I_H5GameExit");
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_web);

        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String[] defaultPrefixUrls = {"https://www.ulikegame.com/#/?site_id=", "https://www.gamezop.com/?id=", "https://partner.example/?id="};
        // The key name passes through buildKey before the lookup. The three built-in prefixes
        // apply when remote config returns no array for it.
        homePagePrefixUrls = remoteConfigManager.getStringArray(remoteConfigManager.buildKey("H5GameHomePagePrefixUrls"), defaultPrefixUrls);

        Intent intent = getIntent();
        String gameUrl = intent.getStringExtra("url");
        String gameName = intent.getStringExtra("game_name");
        // finish() only schedules the activity to close, so the setup below still runs after the
        // toast, with gameUrl left unset.
        if (gameUrl != null) {
            this.gameUrl = gameUrl;
        } else {
            Toast.makeText(this, R.string.msg_failed_to_launch_game, Toast.LENGTH_SHORT).show();
            finish();
        }
        // A missing game_name falls back to the localized games string, so gameName is set from
        // here on.
        if (gameName != null)
            this.gameName = gameName;
        else
            this.gameName = getString(R.string.games);

        ArrayList<TitleBar.TitleButtonInfo> titleButtons = new ArrayList<>();
        String title = this.gameName == null ? getString(R.string.games) : this.gameName;
        titleBar = findViewById(R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, title);
        configure.setViewButtons(titleButtons);
        configure.setLeftButton(new H5GameBackClickListener(this));
        configure.build();
        // The title bar is fully configured, with H5GameBackClickListener as its left button, but
        // it starts hidden.
        titleBar.setVisibility(View.GONE);

        webView = findViewById(R.id.web_view);
        ProgressBar webBar = findViewById(R.id.web_bar);

        // SRC_IN keeps the progress drawable's shape and alpha and replaces its colour with blue.
        webBar.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);

        webSettings = webView.getSettings();
        // Wide viewport together with overview mode lays the page out at its declared viewport
        // width and then zooms out so that it fits the screen.
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // Pages loaded from file: URLs get no cross-origin or file access, and
        // setAllowFileAccess(false) below also turns off file access in general.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in zoom support, while the on-screen zoom buttons
        // stay hidden.
        webSettings.setDisplayZoomControls(false);

        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired, and goes to
        // the network only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted for this WebView instance only, because the setting is
        // made per WebView.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // An https page may not load any http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebViewClient(new H5GameWebViewClient(this));
        webView.setWebChromeClient(new H5GameChromeClient(this));
        webView.loadUrl(this.gameUrl);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean forcePortraitInPhones() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates the WebView's history first. Only when the history is empty does the key
        // reach the default handling, which ends in onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {
        super.onResume();
        LOG.i("onResume " + gameUrl);
        // Restores the JavaScript that onStop turns off, so the page's scripting follows the
        // activity's visibility.
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The interstitial is requested on every start, not only the first. Both callbacks are
        // empty, so nothing here waits for the ad.
        AdsInterstitialHelper.showInterstitial(this, "I_H5GameExit", new AdsInterstitialHelper.InterstitialCallback() {
            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClosed(boolean isAdLoadSuccess) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        webSettings.setJavaScriptEnabled(false);
    }

    // Whether the url starts with one of the home page prefixes.
    public static boolean isHomePageUrl(H5GameLaunchActivity activity, String url) {
        // A null or empty url, or a prefix list not yet loaded, counts as no match. For example,
        // the prefix "p/?id=" matches "p/?id=7" but not "p/game".
        if (TextUtils.isEmpty(url) || activity.homePagePrefixUrls == null) {
            return false;
        }

        for (String prefixUrl: activity.homePagePrefixUrls) {
            if (url.startsWith(prefixUrl))
                return true;
        }

        return false;
    }

}
