/*
 * One stateless class serves as a shared implementation of several functional interfaces, with an
 * integer mode set at construction. Only dispatch and apply(Object) branch on mode; the other
 * methods always forward to one fixed helper regardless of mode. The preset constants cover modes
 * 2 to 13, so modes 0 and 1, which matter to dispatch, come only from direct construction.
 */
package app.ads5;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.util.JsonReader;

import com.velvotra.core.model.AdType;
import com.applovin.impl.tl_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.StorageTask;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.ad.VerificationResourceMapper;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.tracking.VastBeaconTrackerCreator;

import java.util.HashMap;

import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;
import app.service.ServiceStarter;

public final class FunctionAdapter implements AdConfig.AdConfigListener,
        fa.l_2.b,
        Continuation,
        com.google.firebase.storage.b.a_2,
        Predicate, Function, BiFunction, CheckedFunction,
        ServiceStarter.StartCallback {

    /**
     * apply(Object) handles only modes 2, 3, 4, 5 and 11 specially. Every other mode, including 6
     * and 9, falls through to the VAST beacon branch.
     */
    public static final FunctionAdapter AD_MARKUP_CONVERTER = new FunctionAdapter(2);
    public static final FunctionAdapter CURSOR_LONG_OR_ZERO = new FunctionAdapter(3);
    public static final FunctionAdapter CURSOR_LONG_OR_NULL = new FunctionAdapter(4);
    public static final FunctionAdapter DISPLAY_METRICS_DP = new FunctionAdapter(5);
    public static final FunctionAdapter UB_CACHE_PREDICATE = new FunctionAdapter(6);
    public static final FunctionAdapter FIREBASE_APP_CHECK_TASK = new FunctionAdapter(7);
    public static final FunctionAdapter CRASHLYTICS_JSON_READER = new FunctionAdapter(8);
    public static final FunctionAdapter STORAGE_PAUSED_HANDLER = new FunctionAdapter(9);
    public static final FunctionAdapter VERIFICATION_RESOURCE_MAPPER = new FunctionAdapter(10);
    public static final FunctionAdapter STRING_TO_INT = new FunctionAdapter(11);
    public static final FunctionAdapter SMAATO_BEACON_CREATOR = new FunctionAdapter(12);
    public static final FunctionAdapter ACTIVITY_RESULT_HANDLER = new FunctionAdapter(13);

    /**
     * Fixed at construction; instances hold no other state, so the shared constants can be reused
     * anywhere.
     */
    public final int mode;

    public FunctionAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        // Mode 0 reports a rewarded load; every other mode, including all presets, reports a
        // native load.
        switch (mode) {
            case 0:
                listener.onAdLoaded(AdType.Rewarded);
                break;
            default:
                listener.onAdLoaded(AdType.Native);
                break;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (mode) {
            case 2:
                return com.applovin.impl.sdk.ad.b.B((tl_2) obj);
            case 3:
                Cursor cursor = (Cursor) obj;
                // Reads column 0 of the next row; an empty cursor gives 0L here while mode 4 gives
                // null. moveToNext advances the cursor, so a second call reads the following row.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
            case 4:
                Cursor cursor2 = (Cursor) obj;
                if (cursor2.moveToNext()) {
                    return Long.valueOf(cursor2.getLong(0));
                }
                return null;
            case 5:
                return UIUtils.a((DisplayMetrics) obj);
            case 11:
                // Example: "42" yields 42 boxed as Integer; "4x" or null throws
                // NumberFormatException.
                return Integer.parseInt((String) obj);
            default:
                return VastBeaconTrackerCreator.a((VastBeacon) obj);
        }
    }

    @Override
    public void onResult(boolean success) {
        // Passes the success flag and a message prefix to a logging helper along with the toolbar
        // manager's log.
        android.support.v4.media.b.l("start toolbar service with priority, success: ", success, QuickToolbarManager.log);
    }

    @Override
    public Object then(Task task) {
        return DefaultFirebaseAppCheck.e(task);
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        // Casts the second argument to HashMap, so callers must supply that concrete type, not
        // just any Map.
        return VerificationResourceMapper.b((Verification) obj, (HashMap) obj2);
    }

    /**
     * Forwards the pause: obj is the listener and obj2 the task's ProvideError.
     */
    @Override
    public void f(Object obj, Object obj2) {
        ((OnPausedListener) obj).onPaused((StorageTask.ProvideError) obj2);
    }

    @Override
    public boolean test(Object obj) {
        // Ignores mode; every instance, whatever its constant name, tests the markup the same way.
        return UbCache.a((AdMarkup) obj);
    }
}
