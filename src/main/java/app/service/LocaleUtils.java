/*
 * Keeps an optional app-wide locale override in static fields and applies it in one of two ways.
 * It can rewrite the shared resources configuration and the JVM default locale, or wrap a Context
 * in a configuration set to that locale. While appLocale is null both methods change nothing, and
 * getLocale falls back to the default locale.
 */
package app.service;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUtils {
    public static Locale appLocale = null;
    public static Locale fallbackLocale = null;
    public static void applyLocale(Context context) {
        if (appLocale == null) {
            return;
        }

        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        Locale currentLocale = localeList.get(0);
        String currentLanguage = currentLocale.getLanguage();
        String currentCountry = currentLocale.getCountry();
        // Only the first locale's language and country are compared, so a context already on the
        // target locale returns without touching resources or the default locale.
        if (currentLanguage.equals(appLocale.getLanguage()) &&
                currentCountry.equals(appLocale.getCountry())) {
            return;
        }

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        config.setLocale(appLocale);
        config.setLocales(new LocaleList(appLocale));
        context.createConfigurationContext(config);
        // updateConfiguration changes the resources object itself, so every user of these
        // resources sees the new locale.
        resources.updateConfiguration(config, dm);

        Locale.setDefault(appLocale);
    }

    public static Context wrapContext(Context context) {
        if (appLocale == null) {
            return context;
        }

        Resources resources = context.getResources();
        // A copy: the shared configuration keeps its night mode, and uiMode 0 below leaves it as is.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(appLocale);
        config.setLocales(new LocaleList(appLocale));
        config.uiMode = 0;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // The returned context carries the override, and the passed-in context's resources have
        // been updated as well.
        return context.createConfigurationContext(config);
    }

    public static Locale getLocale() {
        return (appLocale != null) ? appLocale : Locale.getDefault() ;
    }
}
