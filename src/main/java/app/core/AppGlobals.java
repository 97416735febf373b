/*
 * Holds process-wide statics that MainApplication fills at start-up, together with stateless
 * helpers. The helpers cover colour maths (an L*-to-Y conversion and its constants), colour
 * drawables, launching the message core's main page, OAuth-style percent-encoding, creating the
 * Play app-update manager and toggling a saved web-app shortcut. Of these, only getConfig and
 * launchActivity use the shared state, and launchActivity needs mConfig to be set first.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.welvelix.message.common.model.MessageCoreConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.jvm.functions.Function1;

/**
 * Process-wide state set at start-up (application, main handler, message core config) and
 * small helpers shared by the screens.
 */
public final class AppGlobals {

    /** Set in MainApplication.onCreate. */
    public static Application application;
    /** Handler of the main thread, set in MainApplication.onCreate. */
    public static Handler mainHandler;
    /** Set by the application in onInitMessageCoreLib before the message core starts. */
    public static MessageCoreConfig mConfig;

    /** D65 standard illuminant white point (XYZ, Y = 100). */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** XYZ to cone responses (CAM16 RGB). */
    public static final float[][] XYZ_TO_CONE_RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /**
     * Returns null until the application has set mConfig.
     */
    public static MessageCoreConfig getConfig() {
        return mConfig;
    }

    /**
     * Relative luminance Y (0..100) of a CIE lightness L* (0..100).
     */
    public static float yFromLstar(float lstar) {
        // Example: L* = 50 gives ((50+16)/116)^3*100 ≈ 18.4, and L* = 4 takes the linear branch,
        // 4/903.3*100 ≈ 0.44. Both branches give about 0.886 at L* = 8, so the curve has no jump.
        float ke = 8.0f;
        if (lstar > ke) {
            double cube = (lstar + 16.0) / 116.0;
            return (float) (cube * cube * cube * 100.0);
        } else {
            return (float) (lstar / (24389.0 / 27.0) * 100.0);
        }
    }

    /**
     * Background drawable of one colour or a top-to-bottom gradient of several ("#RRGGBB"
     * strings). Null when there is no colour or one can't be parsed.
     */
    public static Drawable createColorsDrawable(String[] colors) {
        if (colors == null || colors.length == 0) {
            return null;
        }
        // Every entry is parsed before any drawable is built, so a single null or unparseable
        // entry makes the result null for the whole array.
        int[] values = new int[colors.length];
        try {
            for (int i = 0; i < colors.length; i++) {
                values[i] = Color.parseColor(colors[i]);
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        // A size of its own, so views that draw it through a bitmap (the round colour previews) can.
        drawable.setSize(48, 48);
        // One colour gives a solid fill. Two or more are spread evenly from top to bottom, with
        // the first colour at the top.
        if (values.length == 1) {
            drawable.setColor(values[0]);
        } else {
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            drawable.setColors(values);
        }
        return drawable;
    }

    /**
     * Starts the main page of the message core, with the intent changed by intentModifier.
     */
    public static void launchActivity(Activity activity, Function1<Intent, Intent> intentModifier) {
        // Fails if mConfig is still unset. A null main page class makes the call do nothing. The
        // modifier's return value is the intent that gets started, so it may add extras or return
        // a new intent.
        Class<? extends Activity> mainPageClass = mConfig.getCallback().getMainPageClass();
        if (mainPageClass == null) {
            return;
        }
        Intent intent = new Intent(activity, mainPageClass);
        if (intentModifier != null) {
            intent = intentModifier.invoke(intent);
        }
        activity.startActivity(intent);
    }

    /**
     * Percent-encodes a string as RFC 3986 (OAuth 1.0a) asks: space as %20, '*' as %2A, '~' kept.
     */
    public static String percentEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Example: "a b*~+" becomes "a+b*%7E%2B" through URLEncoder and then "a%20b%2A~%2B". A
            // literal plus is already %2B at that point, so the first replace only touches spaces.
            return URLEncoder.encode(value, "UTF-8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached.
            throw new IllegalStateException(e);
        }
    }

    public static AppUpdateManager createAppUpdateManager(Context context) {
        return AppUpdateManagerFactory.create(context);
    }

    /**
     * Adds the site url to the saved web-app shortcuts, or removes it when it is there already.
     * True when it was added.
     */
    public static boolean registerApp(Context context, String url) {
        // Example: with saved [{url:a},{url:b}], url b gives [{url:a}] and false, and url c then
        // gives [{url:a},{url:c}] and true. Every entry with the url is dropped, the others keep
        // their order, and a new entry goes at the end.
        org.json.JSONArray saved = new org.json.JSONArray();
        String json = app.util.AppUtils.getShortCutInfo(context);
        boolean removed = false;
        if (json != null) {
            // url must not be null. If the saved JSON can't be read, or one entry is not an
            // object, everything read so far is thrown away, and the saved result holds only the
            // new url.
            try {
                org.json.JSONArray old = new org.json.JSONArray(json);
                for (int i = 0; i < old.length(); i++) {
                    org.json.JSONObject item = old.getJSONObject(i);
                    if (url.equals(item.optString("url"))) {
                        removed = true;
                    } else {
                        saved.put(item);
                    }
                }
            } catch (org.json.JSONException e) {
                saved = new org.json.JSONArray();
            }
        }
        if (!removed) {
            try {
                saved.put(new org.json.JSONObject().put("url", url));
            } catch (org.json.JSONException e) {
                return false;
            }
        }
        app.util.AppUtils.saveShortCutInfo(context, saved.toString());
        return !removed;
    }
}
