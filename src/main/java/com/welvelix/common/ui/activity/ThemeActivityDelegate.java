/*
 * Applies window and orientation settings to an activity at fixed lifecycle points. BaseActivity
 * calls onSetTheme from setTheme, onPreCreate before super.onCreate, and onPostCreate after it.
 * onSetTheme does nothing.
 */
package com.welvelix.common.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelix.common.util.AndroidUtils;

public class ThemeActivityDelegate {

    public void onSetTheme(Activity activity) {
        // nothing
    }

    public void onPreCreate(Activity activity) {
        // AppCompat activities take the request through supportRequestWindowFeature; other
        // activities use the platform call.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public void onPostCreate(Activity activity, boolean forcePortraitInPhones) {
        try {
            // Tablets get an unspecified orientation whatever the flag says. Phones are locked to
            // portrait only when the flag is true; otherwise their orientation is left untouched.
            if (AndroidUtils.isTablet(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (forcePortraitInPhones) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (IllegalStateException e) {
            // The exception is swallowed and logged only on API level 26; on every other level it
            // is rethrown to the caller.
            if (Build.VERSION.SDK_INT == 26) {
                /* Android 8.0 bug, the activity with transparent background cannot set orientation. */
                Log.w("ThemeActivityDelegate", "Just try catch that for Android 8.0, the activity with transparent background cannot set orientation.");
                Log.w("ThemeActivityDelegate", e);
            } else {
                throw e;
            }
        }
    }
}
