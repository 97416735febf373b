/*
 * WebView subclass with only the standard constructors, plus a holder for web permission requests
 * that await an answer.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

/**
 * WebView of the app's web pages.
 */
public class ThWebView extends WebView {

    public ThWebView(Context context) {
        super(context);
    }

    public ThWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A page's camera or location request waiting for the app's own permission (answered by
     * CameraPermissionCallback / LocationPermissionCallback).
     */
    public static class PermissionRequestHolder {
        /**
         * The page's request, kept until grant or deny is called on it.
         */
        public PermissionRequest pendingPermissionRequest;
        /**
         * Callback that receives the geolocation answer through invoke.
         */
        public GeolocationPermissions.Callback pendingGeolocationCallback;
    }
}
