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
import com.applovin.impl.n8_2;
import com.applovin.impl.nf_2;
import com.applovin.impl.q0_2;
import com.applovin.impl.qh_2;
import com.applovin.impl.tl_2;
import com.applovin.impl.wa_2;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.z_2;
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

import crash.CrashHandler;
import crashreports.CrashShieldReportCallback;
import crashreports.CrashShieldReports;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import events.EventHandler;
import features.AutoFeature;
import features.AutoFeatureTask;
import com.facebook.GraphRequestBatch;
import instrument.InstrumentFlags;
import com.facebook.internal.instrument.InstrumentUtility;
import startup.StartupTask;
import storage.EventStore;
import transport.Codec;
import transport.Transformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;

// Shared callback implementation; kind selects the behaviour of each callback.
public final class MultiHandler implements AdConfig.AdConfigListener, gc_2.a_2, n8_2, EventHandler, wa_2.a_2, FeatureManager.Callback,
        EventStore.QueryFunction, Transformer, SuccessContinuation, Function,
        CheckedFunction, IInvocationCallbackInvoker, StartupTask.StartCallback {
    /**
     * One shared instance per kind, 0 to 17. kind never changes after construction, so each
     * instance keeps one behaviour for every kind-dependent callback.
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
    public final int kind;

    public MultiHandler(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // Kinds not listed here fall to the default, which casts value to String. A non-String
        // value throws ClassCastException.
        switch (this.kind) {
            case 3:
                return fe_2.t((tl_2) value);
            case 9: {
                Cursor cursor = (Cursor) value;
                Codec codec = EventStore.DEFAULT_CODEC;
                // True when the query returned at least one row. No row is read.
                return cursor.getCount() > 0;
            }
            case 11:
                return ((PerfMetric) value).toByteArray();
            case 13:
                return Report.b((Param) value);
            case 14:
                return AppWhitelistProvider.forActivity((Activity) value);
            default:
                return CompanionAdsParser.c((String) value);
        }
    }

    @Override
    public void onCompleted(boolean enabled) {
        // Kinds 6 and 7 have their own branches, and every other kind runs the crash-reporting
        // setup. Apart from kind 6, nothing happens when enabled is false.
        switch (this.kind) {
            case 6:
                FacebookSdk.a(enabled);
                return;
            case 7:
                if (enabled) {
                    AutoFeature feature = AutoFeature.INSTANCE;
                    // Skipped while the crash shield marks AutoFeature as crashing. Any throwable
                    // from scheduling goes to the shield instead of propagating.
                    if (!CrashShieldHandler.isObjectCrashing(AutoFeature.class)) {
                        try {
                            try {
                                FacebookSdk sdk = FacebookSdk.INSTANCE;
                                FacebookSdk.getExecutor().execute(AutoFeatureTask.INSTANCE);
                            } catch (Exception e) {
                                // Exceptions are caught here first, so the outer catch only sees
                                // Errors and other non-Exception throwables.
                                z_2.H("p7.b", e);
                            }
                        } catch (Throwable e) {
                            CrashShieldHandler.handleThrowable(e, AutoFeature.class);
                        }
                    }
                }
                return;
            default:
                if (enabled) {
                    CrashHandler.Companion companion = CrashHandler.COMPANION;
                    // Locking on the companion lets only one caller at a time send stored reports
                    // and check instance. A repeat call therefore never wraps a second handler
                    // around the first.
                    synchronized (companion) {
                        FacebookSdk sdk = FacebookSdk.INSTANCE;
                        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                            companion.sendStoredReports();
                        }
                        if (CrashHandler.instance != null) {
                            CrashHandler.Companion companionRef = CrashHandler.COMPANION;
                            Log.w(CrashHandler.TAG, "Already enabled!");
                        } else {
                            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                            // The previous default handler is handed to the new one, which becomes
                            // the default for every thread.
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance = new CrashHandler(defaultUncaughtExceptionHandler,
                                    null));
                        }
                    }
                    FeatureManager featureManager = FeatureManager.INSTANCE;
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        InstrumentFlags.crashShieldEnabled = true;
                        // Stored reports are uploaded only when automatic event logging is on.
                        if (FacebookSdk.getAutoLogAppEventsEnabled() && !z_2.B()) {
                            File reportsDir = InstrumentUtility.getInstrumentReportDir();
                            File[] files;
                            // A missing directory and a failed listing both become an empty array,
                            // so no requests and no batch are made.
                            if (reportsDir == null) {
                                files = new File[0];
                            } else {
                                files = reportsDir.listFiles(CrashShieldReports.FILE_FILTER);
                                if (files == null) {
                                    files = new File[0];
                                }
                            }
                            ArrayList<GraphRequest> list = new ArrayList<>();
                            int length = files.length;
                            int i = 0;
                            while (i < length) {
                                File reportFile = files[i];
                                i++;
                                InstrumentData data = InstrumentData.Builder.load(reportFile);
                                // Files whose data isn't valid produce no request.
                                if (data.isValid()) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("crash_shield", data.toString());
                                        GraphRequest.Companion graphRequestCompanion = GraphRequest.Companion;
                                        Object[] formatArgs = new Object[1];
                                        FacebookSdk sdk = FacebookSdk.INSTANCE;
                                        formatArgs[0] = FacebookSdk.getApplicationId();
                                        // An application id of 123 gives the path
                                        // "123/instruments".
                                        String path = String.format("%s/instruments", Arrays.copyOf(formatArgs, 1));
                                        list.add(graphRequestCompanion.newPostRequest(null, path, object, new CrashShieldReportCallback(data)));
                                    } catch (JSONException e) {
                                        // Reports that cannot be serialized are skipped
                                    }
                                }
                            }
                            // All requests go out as one batch, and nothing is sent when the list
                            // is empty.
                            if (!list.isEmpty()) {
                                GraphRequestBatch batch = new GraphRequestBatch(list);
                                GraphRequest.Companion.executeBatchAsync(batch);
                            }
                        }
                        CrashShieldHandler shieldHandler = CrashShieldHandler.INSTANCE;
                        // Set only when the CrashShield feature is on, after any stored reports
                        // have been queued.
                        CrashShieldHandler.enable();
                    }
                    FeatureManager manager = FeatureManager.INSTANCE;
                    FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck);
                }
                return;
        }
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        // Always reports AdType.Rewarded, whatever the kind.
        listener.onAdLoaded(AdType.Rewarded);
    }

    @Override
    public void a(Object value) {
        ((qh_2.c) value).b();
    }

    /**
     * The five ints pass through unchanged, and kind plays no part.
     */
    @Override
    public boolean a(int first, int second, int third, int fourth, int fifth) {
        return nf_2.f(first, second, third, fourth, fifth);
    }

    @Override
    public j8_2[] a() {
        // Kind 2 takes d9_2's array; every other kind takes q0_2's.
        switch (this.kind) {
            case 2:
                return d9_2.e();
            default:
                return q0_2.e();
        }
    }

    @Override
    public void onResult(boolean started) {
        QuickToolbarManager.logAppOpenStartResult(started);
    }

    @Override
    public void invokeCallback(Invocation invocation) {
        SharedInstances.a(invocation);
    }

    @Override
    public Task then(Object value) {
        return FirebaseRemoteConfig.e((ConfigContainer) value);
    }
}
