/*
 * Shows a web page in a WebView under a title bar, for the url and name given in the intent.
 * onCreate builds the title bar with a shortcut button and a view-more button, sets the shortcut
 * icon from the saved shortcut list, configures the WebView and loads the url. JavaScript is
 * disabled in onStop and enabled again in onResume. Interstitials are requested on every start and
 * on back. ViewMoreDialogFragment lists the online apps from SocialAppConstants and replaces this
 * activity with a new one for the app chosen.
 */
package com.welvelix.social.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;
import com.welvelix.social.main.ui.presenter.WebViewPresenter;

import app.usage.OnlineAppAdapter;
import app.ads2.AdsInterstitialHelper;
import analytics.Analytics;
import contract.WebView2;
import contract.WebViewContract;
import app.core.ThinkLog;
import listeners.BackButtonListener;
import listeners.SwipeRefreshListener;
import app.social.ui.WebChromeClientImpl;
import app.social.ui.WebViewClientImpl;
import app.social.ui.WebViewTitleListener;
import model.OnlineApp;
import lifecycle.PresenterBinding;
import app.social.OnlineAppController;
import app.social.SocialAppConstants;
import app.util.AppUtils;
import app.ui4.BaseThemedActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@PresenterBinding(WebViewPresenter.class)
public class WebViewActivity extends BaseThemedActivity<WebViewContract> implements WebView2 {

    public static final ThinkLog LOG = new ThinkLog("SocialWebViewActivity");

    /**
     * Both the page that is loaded and the key matched against saved shortcuts; it is also sent
     * with shortcut events.
     */
    public String url;
    public String name;
    public WebView webView;
    public WebSettings webSettings;
    /**
     * Refers to this activity; TitleItemClickListener reads it to show the dialog.
     */
    public Context context;
    /**
     * The same object sits in the title bar's button list, so changing its icon and calling
     * refreshButtons updates the visible button.
     */
    public TitleBar.TitleButtonInfo shortcutItem;
    public TitleBar titleBar;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * isShortcut picks the highlighted or the plain icon; onCreate passes true for initiative, so
     * setting the first state shows no toast and logs no event.
     */
    public void updateShortcutState(boolean isShortcut, boolean initiative){
        if (isShortcut){
            shortcutItem.iconHolder = new TitleBar.IconResHolder(R.drawable.ic_vector_shortcut_highlight);
            // The highlighted icon is drawn without the color filter; the plain branch leaves
            // useColorFilter as it was.
            shortcutItem.useColorFilter = false;
            if (!initiative){
                Toast.makeText(context, getString(R.string.text_add_to_shortcuts), Toast.LENGTH_SHORT).show();
                Analytics.getInstance().logEvent("add_shortcut", ((Analytics.AnalyticsEvent) null).withParam(url));
            }
        }else {
            shortcutItem.iconHolder = new TitleBar.IconResHolder(R.drawable.ic_vector_shortcut);
            if (!initiative){
                Toast.makeText(context, getString(R.string.text_remove_from_shortcuts), Toast.LENGTH_SHORT).show();
                Analytics.getInstance().logEvent("remove_shortcut", ((Analytics.AnalyticsEvent) null).withParam(url));
            }
        }
        // Redraws the title bar so the new icon appears.
        titleBar.refreshButtons();
    }

    @Override
    public void onBackPressed() {
        Analytics.getInstance().logEvent("back_to_app_from_lite", null);

        // The callbacks are empty, so back handling goes on at once rather than after the ad
        // closes.
        AdsInterstitialHelper.showInterstitial(this, "I_LiteAppWebExit", new AdsInterstitialHelper.InterstitialCallback() {
            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClosed(boolean isComplete) {

            }
        });

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTheme();
        setContentView(R.layout.activity_app_web);
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        context = WebViewActivity.this;
        ArrayList<TitleBar.TitleButtonInfo> buttonInfoList = new ArrayList<>();

        // Starts with the plain icon; the saved list read below decides the final state.
        shortcutItem = new TitleBar.TitleButtonInfo(
                new TitleBar.IconResHolder(R.drawable.ic_vector_shortcut),
                new TitleBar.NameResHolder(R.string.short_cut),
                new WebViewTitleListener(this));

        buttonInfoList.add(shortcutItem);

        buttonInfoList.add(new TitleBar.TitleButtonInfo(
                new TitleBar.IconResHolder(R.drawable.ic_vector_quick_visit),
                new TitleBar.NameResHolder(R.string.view_more),
                new TitleItemClickListener(this)));

        // With no name extra the app name is used, both as the title and as the site analytics
        // value.
        String title = name != null ? name : getString(R.string.app_name);
        HashMap<String, Object> params = new HashMap<>();
        params.put("site", title);
        Analytics.getInstance().logEvent("open_lite_app_web", params);

        titleBar = findViewById(R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View,title);
        configure.setViewButtons(buttonInfoList);
        configure.setLeftButton(new BackButtonListener(this));
        configure.build();

        webView = findViewById(R.id.web_view);

        // The stored info is parsed as a JSON array of objects that each hold a url; null means
        // none are stored, so the plain icon is set.
        String json = AppUtils.getShortCutInfo(context);
        if (json == null){
            updateShortcutState(false, true);
        }else {
            try {
                boolean added = false;
                JSONArray shortcutAppList = new JSONArray(json);
                // Linear scan with exact string equality, e.g. a saved url ending in a slash does
                // not match the same address without one.
                for (int i = 0; i < shortcutAppList.length(); i++) {
                    JSONObject shortcutApp = (JSONObject) shortcutAppList.get(i);
                    String shortcutUrl = shortcutApp.getString("url");
                    if (shortcutUrl.equals(url)) {
                        added = true;
                        break;
                    }
                }
                updateShortcutState(added, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        // Any cached copy is used, even an expired one, before the network is tried.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The WebView cannot open files on the device through file URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        //支持第三方cookie
        webSettings.setDomStorageEnabled(true);
        // Third-party cookies are accepted for this WebView, and the DOM storage setting above
        // lets pages keep local storage.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // HTTPS pages may not load HTTP subresources; they are blocked.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        swipeRefreshLayout = findViewById(R.id.swipe_fresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary);

        // Both clients receive this activity and are set before loadUrl, so the first load goes
        // through them.
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));

        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when there is none does the default key handling
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onResume() {
        super.onResume();

        LOG.debug("onResume " + url);
        // Re-enabled here because onStop turns it off, so scripts are off while the activity is
        // not visible.
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Requested on every onStart, including returns from other screens, not only the first
        // start.
        AdsInterstitialHelper.showInterstitial(this, "I_LiteAppWebEnter", new AdsInterstitialHelper.InterstitialCallback() {
            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClosed(boolean isComplete) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        webSettings.setJavaScriptEnabled(false);
    }

    /**
     * Bottom dialog that lists online apps in a 5-column grid; choosing one opens a new
     * WebViewActivity for it and finishes the current one.
     */
    public static class ViewMoreDialogFragment extends ThinkDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A window feature must be requested before the dialog's content is set, which is why
            // this comes first.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            // No view is returned when the fragment has no activity; the cast requires the host to
            // be a WebViewActivity.
            WebViewActivity activity = (WebViewActivity)getActivity();
            if (activity == null){
                return null;
            }
            View customView = inflater.inflate(R.layout.view_more_online_bottom_dialog, container, false);
            ImageView cancel = customView.findViewById(R.id.iv_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSafely(getActivity());
                }
            });

            ThinkRecyclerView recyclerView = customView.findViewById(R.id.rlv_online_content);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));

            Objects.requireNonNull(OnlineAppController.getInstance());

            // The three arrays are paired by index, and the loop follows iconList, so urls and
            // labels need at least as many entries or get throws IndexOutOfBoundsException.
            List<Integer> iconList = Arrays.asList(SocialAppConstants.iconResIds);
            List<String> urlList = Arrays.asList(SocialAppConstants.urls);
            List<String> labelList = Arrays.asList(SocialAppConstants.labels);

            List<OnlineApp> onlineApps = new ArrayList<>();
            for (int i = 0; i < iconList.size(); i++) {
                OnlineApp apps = new OnlineApp();
                apps.iconResId = iconList.get(i);
                apps.url = urlList.get(i);
                apps.label = labelList.get(i);
                onlineApps.add(apps);
            }

            OnlineAppAdapter onlineAppAdapter = new OnlineAppAdapter(onlineApps);
            onlineAppAdapter.listener = new OnlineAppAdapter.OnOnlineAppSelectedListener() {
                @Override
                public void onAppSelected(String url, String name) {
                    // The current activity finishes after starting the new one, so choosing apps
                    // one after another does not stack web activities.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("name", name);
                    activity.startActivity(intent);
                    activity.finish();
                }
            };
            recyclerView.setAdapter(onlineAppAdapter);

            return customView;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Set in onStart, when the dialog window exists: gravity pins it to the bottom and its
            // width is the full screen width in pixels.
            final Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setWindowAnimations(R.style.DialogAnimation);
                final WindowManager.LayoutParams lP = window.getAttributes();
                lP.gravity = Gravity.BOTTOM;
                lP.width = getResources().getDisplayMetrics().widthPixels;
                window.setAttributes(lP);
            }
        }
    }
}
