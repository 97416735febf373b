/*
 * Presenter for the web view screen. loadUrl hands the URL to UrlCheckTask, which registers it
 * through AppGlobals in the background and passes the boolean result to
 * WebViewActivity.updateShortcutState.
 */
package com.welvelix.social.main.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import app.async.TrackedAsyncTask;

import com.welvelix.social.main.ui.activity.WebViewActivity;

import contract.WebView2;
import contract.WebViewContract;

import app.core.AppGlobals;

import java.lang.ref.WeakReference;

import app.core.ThinkLog;

import app.presenter.BasePresenter;

public class WebViewPresenter extends BasePresenter<WebView2> implements WebViewContract {

    static {
        String defaultTag = ThinkLog.DEFAULT_TAG;
    }

    @Override
    public void loadUrl(String url) {
        WebView2 view = getView();
        if (view == null)
            return;
        // The view's context must be a WebViewActivity, and the URL becomes the task's single
        // parameter.
        UrlCheckTask task = new UrlCheckTask((WebViewActivity) view.getContext());
        task.execute(url);

    }

    /**
     * Holds the activity weakly and uses the application context for the background call, so a
     * closed activity is simply skipped in onResult.
     */
    public static class UrlCheckTask extends TrackedAsyncTask<String, Void, Boolean> {
        @SuppressLint("StaticFieldLeak")
        public Context appContext;
        public WeakReference<WebViewActivity> activityRef;

        public UrlCheckTask(WebViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            appContext = activity.getApplicationContext();
        }

        @Override
        public Boolean runInBackground(String... params) {
            // Only the first parameter is used; the returned flag goes straight to onResult.
            return AppGlobals.registerApp(appContext, params[0]);
        }

        @Override
        public void onResult(Boolean needRefresh) {
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateShortcutState(needRefresh, false);
            }
        }
    }
}
