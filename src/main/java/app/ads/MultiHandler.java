/*
 * Implements many single-method callback interfaces from several libraries in one class, and each
 * call forwards to a library or app routine. Eighteen shared instances, VARIANT_0 through
 * VARIANT_17, differ only in kind. apply, onCompleted and the no-argument a() switch on kind;
 * every other method ignores it. Which instance goes where is up to the callers, and each caller
 * must choose one whose kind fits the interface it uses.
 */
package app.ads;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.app.Activity;
import android.database.Cursor;
import android.util.JsonReader;
import android.util.Log;

import app.suppliers.AppWhitelistProvider;
import com.velvotra.core.model.AdType;
import com.applovin.impl.d9_2;
import com.applovin.impl.fe_2;
import com.applovin.impl.gc_2;
import com.applovin.impl.j8_2;
import com.applovin.impl.q4_2;
import com.applovin.impl.nf_2;
import com.applovin.impl.q0_2;
import com.applovin.impl.qh_2;
import com.applovin.impl.tl_2;
import com.applovin.impl.wa_2;
import com.facebook.GraphRequest;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentData;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.smaato.sdk.core.errorreport.Report;
import com.smaato.sdk.core.remoteconfig.publisher.Param;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.CompanionAdsParser;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import events.EventHandler;
import com.facebook.GraphRequestBatch;
import com.facebook.internal.instrument.InstrumentUtility;
import app.service.ServiceStarter;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import fa.l_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;

// Shared callback implementation; kind selects the behaviour of each callback.
public final class MultiHandler implements AdConfig.AdConfigListener, gc_2.a_2, q4_2, EventHandler, wa_2.a_2, FeatureManager.Callback,
        l_2.b, Transformer, SuccessContinuation, Function,
        CheckedFunction, IInvocationCallbackInvoker, ServiceStarter.StartCallback {
    /**
     * Fixed instances, one for each kind from 0 to 17; the public constructor still allows any
     * other int.
     */
    public static final MultiHandler VARIANT_0 = new MultiHandler(0);
    public static final MultiHandler VARIANT_1 = new MultiHandler(1);
    public static final MultiHandler VARIANT_2 = new MultiHandler(2);
    public static final MultiHandler VARIANT_3 = new MultiHandler(3);
    public static final MultiHandler VARIANT_4 = new MultiHandler(4);
    public static final MultiHandler VARIANT_5 = new MultiHandler(5);
    public static final MultiHandler VARIANT_6 = new MultiHandler(6);
    public static final MultiHandler VARIANT_7 = new MultiHandler(7);
    public static final MultiHandler VARIANT_8 = new MultiHandler(8);
    public static final MultiHandler VARIANT_9 = new MultiHandler(9);
    public static final MultiHandler VARIANT_10 = new MultiHandler(10);
    public static final MultiHandler VARIANT_11 = new MultiHandler(11);
    public static final MultiHandler VARIANT_12 = new MultiHandler(12);
    public static final MultiHandler VARIANT_13 = new MultiHandler(13);
    public static final MultiHandler VARIANT_14 = new MultiHandler(14);
    public static final MultiHandler VARIANT_15 = new MultiHandler(15);
    public static final MultiHandler VARIANT_16 = new MultiHandler(16);
    public static final MultiHandler VARIANT_17 = new MultiHandler(17);
    /**
     * Set once in the constructor; only apply, onCompleted and a() read it.
     */
    public final int kind;

    public MultiHandler(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // Only kinds 3, 9, 11, 13 and 14 have cases. Every other kind falls to default, which
        // casts value to String, so a non-String value there throws ClassCastException.
        switch (this.kind) {
            case 3:
                return fe_2.t((tl_2) value);
            case 9: {
                Cursor cursor = (Cursor) value;
                Encoding encoding = l_2.ENCODING;
                // Gives a Boolean: true when the cursor has at least one row, so a count of 0
                // gives false and a count of 3 gives true.
                return cursor.getCount() > 0;
            }
            case 11:
                // Returns the metric's serialized protobuf bytes.
                return ((PerfMetric) value).toByteArray();
            case 13:
                return Report.b((Param) value);
            case 14:
                // Casts value to Activity and returns what AppWhitelistProvider.forActivity gives
                // for it.
                return AppWhitelistProvider.forActivity((Activity) value);
            default:
                return CompanionAdsParser.c((String) value);
        }
    }

    @Override
    public void onCompleted(boolean enabled) {
        switch (this.kind) {
            case 6:
                // One of FacebookSdk's own private feature-flag lambdas, merged here by R8; the served
                // FacebookSdk registers and runs its own copy, and the flag it sets has no public setter.
                return;
            case 7:
                // The app-event metadata (AAM) feature: its indexer starts on the SDK executor.
                if (enabled) {
                    MetadataIndexer.enable();
                }
                return;
            // Reached by every kind except 6 and 7; for any kind, enabled false does nothing.
            default:
                // The crash-report feature: crash reports, then crash-shield analysis and the
                // shield itself when that feature is on too.
                if (enabled) {
                    CrashHandler.Companion.enable();
                    // The crash-shield steps run only when CrashShield is also enabled; crash
                    // reporting alone is turned on regardless.
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        ExceptionAnalyzer.enable();
                        CrashShieldHandler.enable();
                    }
                    FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck);
                }
                return;
        }
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        // Every instance reports a Rewarded load, whatever its kind.
        listener.onAdLoaded(AdType.Rewarded);
    }

    @Override
    public void a(Object value) {
        ((qh_2.c) value).b();
    }

    @Override
    public boolean a(int first, int second, int third, int fourth, int fifth) {
        // The five ints are passed on unchanged, in the same order.
        return nf_2.f(first, second, third, fourth, fifth);
    }

    @Override
    public j8_2[] a() {
        // Kind 2 returns d9_2.e(); any other kind returns q0_2.e().
        switch (this.kind) {
            case 2:
                return d9_2.e();
            default:
                return q0_2.e();
        }
    }

    @Override
    public void onResult(boolean started) {
        // Passes the start result straight to QuickToolbarManager for logging.
        QuickToolbarManager.logAppOpenStartResult(started);
    }

    @Override
    public void invokeCallback(Invocation invocation) {
        SharedInstances.a(invocation);
    }

    @Override
    public Task then(Object value) {
        // value must be a ConfigContainer, or the cast throws ClassCastException.
        return FirebaseRemoteConfig.e((ConfigContainer) value);
    }
}
