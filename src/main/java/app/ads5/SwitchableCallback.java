/*
 * Stateless callbacks keyed by an int mode, with nine shared instances, MODE_1 to MODE_9. The mode
 * matters only in apply and onCompleted. apply turns a cursor either into a list of
 * TransportContext objects or into the boolean from a single moveToNext. onCompleted reacts to a
 * feature flag by starting instrumentation, turning on a crash-shielded component, toggling
 * codeless events or sending error reports. dispatch, onResult and extract behave the same in
 * every mode.
 */
package app.ads5;

import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import app.billing.BillingManager;
import app.core.ThinkLog;
import app.remoteconfig.ConditionEvaluator;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SwitchableCallback implements AdConfig.AdConfigListener, FeatureManager.Callback, fa.l_2.b, ConditionEvaluator.ValueExtractor, BillingManager.SkuCheckCallback {
    /**
     * mode is final and the class holds no other state, so each shared instance can be reused by
     * any number of callers.
     */
    public static final SwitchableCallback MODE_1 = new SwitchableCallback(1);
    public static final SwitchableCallback MODE_2 = new SwitchableCallback(2);
    public static final SwitchableCallback MODE_3 = new SwitchableCallback(3);
    public static final SwitchableCallback MODE_4 = new SwitchableCallback(4);
    public static final SwitchableCallback MODE_5 = new SwitchableCallback(5);
    public static final SwitchableCallback MODE_6 = new SwitchableCallback(6);
    public static final SwitchableCallback MODE_7 = new SwitchableCallback(7);
    public static final SwitchableCallback MODE_8 = new SwitchableCallback(8);
    public static final SwitchableCallback MODE_9 = new SwitchableCallback(9);
    public final int mode;

    public SwitchableCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        ThinkLog logger = AdmobNativeAdProvider.logger;
        // In every mode, dispatch reports a native ad loaded to the given listener.
        listener.onAdLoaded(AdType.Native);
    }
    /**
     * Logs the acknowledge outcome under BillingManager.LOG.
     */
    @Override
    public void onResult(String id, boolean success) { android.support.v4.media.b.l("AcknowledgeAsync finished, result: ", success, BillingManager.LOG); }
    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 5: {
                // Mode 5 expects the backend name in column 1, a priority int in column 2 and
                // Base64 extras in column 3; column 0 is not read. Each row becomes one
                // TransportContext, so a cursor with 3 rows gives a list of 3, and an empty cursor
                // gives an empty list.
                Cursor cursor = (Cursor) o;
                ArrayList list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    builder.setBackendName(cursor.getString(1));
                    // PriorityMapping.valueOf maps the stored int back to a Priority value.
                    builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String extras = cursor.getString(3);
                    // A null extras column stays null. Otherwise it is decoded with Base64 flag 0,
                    // which is DEFAULT.
                    byte[] bytes = extras == null ? null : Base64.decode(extras, 0);
                    builder.setExtras(bytes);
                    list.add(builder.build());
                }
                return list;
            }
            default:
                // Every other mode advances the cursor once and returns whether a row was there,
                // boxed as a Boolean.
                return ((Cursor) o).moveToNext();
        }
    }
    @Override
    public Object extract(JSONObject object, String key) { return object.optString(key); }

    @Override
    public void onCompleted(boolean enabled) {
        // Mode 1 forwards the flag on to the SDK's instrument start. Mode 2 acts only when enabling. Mode 3 stores the
        // flag either way. Each guarded step is skipped while CrashShieldHandler has its class
        // disabled, and any throwable goes to CrashShieldHandler.handleThrowable.
        switch (mode) {
            case 1:
                // FacebookSdk's Instrument feature callback (R8 name FacebookSdk.e).
                if (enabled) {
                    InstrumentManager.start();
                }
                return;
            case 2:
                if (enabled) {
                    // Mode 2 runs only if CrashShieldHandler does not already list z7.a_2 as
                    // crashing. The static flag z7.a_2.b is set before instance.b() runs, inside
                    // the same try, so a disabled class leaves the flag untouched.
                    z7.a_2 instance = z7.a_2.a;
                    if (!CrashShieldHandler.isObjectCrashing(z7.a_2.class)) {
                        try {
                            z7.a_2.b = true;
                            instance.b();
                        } catch (Throwable e) {
                            CrashShieldHandler.handleThrowable(e, z7.a_2.class);
                        }
                    }
                }
                return;
            case 3:
                if (enabled) {
                    CodelessManager.enable();
                } else {
                    CodelessManager.disable();
                }
                return;
            default:
                // The default branch only works on enable; the library's error-report sender
                // itself checks that automatic app-event logging is on and data processing is
                // not restricted, lists the report files, keeps the valid ones, sorts them and
                // sends at most 1000.
                if (!enabled) {
                    return;
                }
                ErrorReportHandler.sendErrorReports();
                return;
        }
    }

}
