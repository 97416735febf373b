/*
 * Framework-side entry to the app's locale settings. setLocale writes LocaleUtils' fields
 * directly, and the other calls forward to LocaleUtils.
 */
package com.welvelix.common.util;

import android.content.Context;

import java.util.Locale;

import app.service.LocaleUtils;

/**
 * The app's chosen UI locale for the framework code; kept in (and applied by) the app's
 * LocaleUtils, so both code paths see one locale.
 */
public class CustomLocaleUtils {

    public static void setLocale(Locale locale) {
        // The device default is captured only on the first call, so later locale changes keep the
        // original default as the fallback.
        if (LocaleUtils.fallbackLocale == null) {
            LocaleUtils.fallbackLocale = Locale.getDefault();
        }
        // Only stored here; a context picks it up through attachBaseContext or applyLocale.
        LocaleUtils.appLocale = locale;
    }

    public static Locale getLocale() {
        return LocaleUtils.getLocale();
    }

    public static Context attachBaseContext(Context context) {
        return LocaleUtils.wrapContext(context);
    }

    public static void applyLocale(Context context) {
        LocaleUtils.applyLocale(context);
    }
}
