/*
 * Wraps one arbitrary object and reads it as a different type depending on which method is called.
 * It reads the object as a log tag in the LevelLogger methods, as a billing activity in
 * onActivityResult, as a zzab in then(), and as a LoaderConfig in the two attribute methods. The
 * shared instance from getInstance wraps a HashMap, which TrackedAsyncTask uses as its map of live
 * tasks. Each instance is good for only the roles its wrapped object fits; calling any other
 * role's method throws ClassCastException.
 */
package app.async;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.activity.result.ActivityResult;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.naturallanguage.translate.internal.zzab;

import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Level;

import loader.LoaderConfig;

import logging.LevelLogger;

import provider.ValueProvider;

import reflect.DimensionUtils;

import theme.LoaderTheme;

import wrapper.Wrapper;

public class SharedRegistry implements androidx.activity.result.ActivityResultCallback, Continuation, LevelLogger, Wrapper, ValueProvider {

    public Object wrapped;

    /**
     * The lazily created shared instance, whose wrapped object is always the HashMap from the
     * no-argument constructor.
     */
    public static SharedRegistry instance;

    public SharedRegistry() {
        wrapped = new HashMap();
    }

    public SharedRegistry(Object o) {
        wrapped = o;
    }

    /**
     * The null check runs twice, once outside and once inside the class lock, so that concurrent
     * first callers create only one instance.
     */
    public static SharedRegistry getInstance() {
        if (instance == null) {
            synchronized (SharedRegistry.class) {
                if (instance == null) {
                    instance = new SharedRegistry();
                }
            }
        }

        return instance;
    }

    @Override
    public void log(Level level, String message) {

        // Level.OFF suppresses output entirely. Any other level is mapped to an Android priority,
        // and the wrapped String is used as the tag.
        if (level != Level.OFF) {
            Log.println(toAndroidLevel(level), (String) wrapped, message);
        }
    }

    @Override
    public void logWithThrowable(Level level, String message, Throwable throwable) {

        if (level != Level.OFF) {
            Log.println(toAndroidLevel(level), (String) this.wrapped, message + "\n" +
                    Log.getStackTraceString(throwable));
        }
    }

    @Override
    public void onActivityResult(Object o) {
        // These casts fail unless this instance wraps a ProxyBillingActivityV2 and receives an
        // ActivityResult.
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) wrapped;
        androidx.activity.result.ActivityResult activityResult = (ActivityResult) o;
        Objects.requireNonNull(proxyBillingActivityV2);
        Intent intent = activityResult.getData();
        int intValueZzf = zze.zzf(intent, "ProxyBillingActivityV2").getResponseCode();
        // The billing library keeps the activity's result receiver private and answers it itself;
        // this case only logs the outcome and finishes the activity.
        int i = activityResult.getResultCode();
        // A log line is written only when the result code is not RESULT_OK (-1) or the billing
        // response code is non-zero. Either way, the activity is then finished.
        if (i != -1 || intValueZzf != 0) {
            zze.zzl("ProxyBillingActivityV2", String.format("External offer dialog finished with resultCode: %s and billing's responseCode: %s", Integer.valueOf(i), Integer.valueOf(intValueZzf)));
        }
        proxyBillingActivityV2.finish();
    }

    /**
     * Maps java.util.logging levels onto android.util.Log priorities: below FINE (500) gives
     * VERBOSE, below INFO (800) gives DEBUG, INFO to below WARNING (900) gives INFO, and below
     * SEVERE (1000) gives WARN. For example, WARNING is 900, which fails the first three checks
     * and returns 5 (WARN), while SEVERE returns 6 (ERROR).
     */
    public int toAndroidLevel(Level level) {
        int intValue = level.intValue();
        if (intValue < 800) {
            if (intValue < 500) {
                return 2;
            }
            return 3;
        }
        if (intValue < 900) {
            return 4;
        }
        if (intValue < 1000) {
            return 5;
        }
        return 6;
    }


    @Override
    public Object get() {
        return wrapped;
    }

    @Override
    public Object getWrapped() {
        return wrapped;
    }

    @Override
    public Object then(Task task) throws Exception {
        // Acts as a Task continuation whose result comes entirely from the wrapped zzab.
        return ((zzab) wrapped).zze(task);
    }

    public void applyLoaderAttributes(TypedArray a) {

        // Attributes missing from the array take their defaults: a 3000 delay, with cancelable and
        // blockTouch both true.
        int delay = a.getInteger(9, 3000);
        boolean cancelable = a.getBoolean(1, true);
        boolean blockTouch = a.getBoolean(0, true);

        // getDimension returns float pixels, and the int cast truncates, so 12.7 becomes 12.
        // Elevation falls back to -1000 when absent.
        int radius = (int) a.getDimension(10, 0.0f);
        int height  = (int) a.getDimension(13, 0.0f);
        int elevation = (int) a.getDimension(12, -1000.0f);

        int direction = a.getInt(11, 0);
        int padding = a.getInt(14, 0);

        // All attributes are read before this cast, so a wrong wrapped type fails only after the
        // reads.
        LoaderConfig config = (LoaderConfig) wrapped;
        config.delay = delay;
        config.blockTouch = blockTouch;
        config.cancelable = cancelable;
        config.radius = radius;
        config.height = height;
        config.elevation = elevation;
        config.direction = direction;
        config.padding = padding;
    }

    public void applyColorAttributes(TypedArray a) {

        int stroke = a.getColor(4, Color.parseColor("#8C6C6D72"));

        int color = a.getColor(2, Color.parseColor("#8C18171C"));

        // If the attribute is absent, the corner size falls back to DimensionUtils.dpToPx(8.0f),
        // truncated to int.
        int corners = (int) a.getDimension(5, DimensionUtils.dpToPx(8.0f));

        int progressColor = a.getInt(3, 0);
        int loaderSize = a.getInt(7, 0);
        int padding = a.getInt(6, 0);
        int direction = a.getInt(8, 0);

        LoaderTheme theme = ((LoaderConfig) this.wrapped).theme;
        theme.strokeColor = stroke;
        theme.fillColor = color;

        LoaderTheme theme2 = ((LoaderConfig) this.wrapped).theme;
        theme2.radiusX = corners;
        theme2.radiusY = corners;

        ((LoaderConfig) this.wrapped).progressColor = progressColor;

        ((LoaderConfig) this.wrapped).theme.size = loaderSize;

        ((LoaderConfig) this.wrapped).theme.padding = padding;

        ((LoaderConfig) this.wrapped).orientation = direction;

        ((LoaderConfig) this.wrapped).theme.cornerRadius = corners;

        LoaderTheme theme3 = ((LoaderConfig) this.wrapped).theme;
        // The halving comes after radiusX, radiusY and cornerRadius have taken the full value, so
        // moving it earlier would shrink them too. Integer division rounds down: 9 gives an
        // innerRadius of 4.
        corners /= 2;
        theme3.innerRadius = corners;
    }
}
