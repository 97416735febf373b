/*
 * One class serves many callback interfaces through seventeen shared, immutable instances that
 * differ only in index. The index is read only by dispatch, a(Bundle), apply and onCompleted.
 * Every other method behaves the same for all instances. The methods hold no state and each
 * forwards to a library or SDK call. A caller picks behaviour by choosing which INDEX_ constant to
 * register.
 */
package app.ads5;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.os.Bundle;
import android.util.JsonReader;

import com.velvotra.core.model.AdType;
import com.applovin.impl.a5_2;
import com.applovin.impl.fe_2;
import com.applovin.impl.j8_2;
import com.applovin.impl.l6;
import com.applovin.impl.n8_2;
import com.applovin.impl.o2_2;
import com.applovin.impl.q4_2;
import com.applovin.impl.qh_2;
import com.applovin.impl.tl_2;
import com.applovin.impl.xc_2;
import com.applovin.impl.z6_2;
import com.facebook.appevents.iap.InAppPurchaseManager;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.facebook.internal.FeatureManager;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.fi.CheckedFunctionUtils;

import org.json.JSONObject;

import app.remoteconfig.ConditionEvaluator;
import app.service.ServiceStarter;

/**
 * Stateless callback shared by many listeners; {@code index} selects the behaviour where a
 * method serves more than one of them.
 */
public final class CallbackDispatcher implements
        OnAdInspectorClosedListener,
        AdConfig.AdConfigListener,
        o2_2.a_2,
        q4_2,
        n8_2,
        FeatureManager.Callback,
        SuccessContinuation,
        CheckedFunction,
        ConditionEvaluator.ValueExtractor,
        ServiceStarter.StartCallback {
    /**
     * AdmobAdapter.showMediationDebugger passes this instance as the ad inspector close listener.
     */
    public static final CallbackDispatcher INDEX_0 = new CallbackDispatcher(0);
    public static final CallbackDispatcher INDEX_1 = new CallbackDispatcher(1);
    public static final CallbackDispatcher INDEX_2 = new CallbackDispatcher(2);
    public static final CallbackDispatcher INDEX_3 = new CallbackDispatcher(3);
    public static final CallbackDispatcher INDEX_4 = new CallbackDispatcher(4);
    public static final CallbackDispatcher INDEX_5 = new CallbackDispatcher(5);
    public static final CallbackDispatcher INDEX_6 = new CallbackDispatcher(6);
    public static final CallbackDispatcher INDEX_7 = new CallbackDispatcher(7);
    public static final CallbackDispatcher INDEX_8 = new CallbackDispatcher(8);
    public static final CallbackDispatcher INDEX_9 = new CallbackDispatcher(9);
    public static final CallbackDispatcher INDEX_10 = new CallbackDispatcher(10);
    public static final CallbackDispatcher INDEX_11 = new CallbackDispatcher(11);
    public static final CallbackDispatcher INDEX_12 = new CallbackDispatcher(12);
    public static final CallbackDispatcher INDEX_13 = new CallbackDispatcher(13);
    public static final CallbackDispatcher INDEX_14 = new CallbackDispatcher(14);
    public static final CallbackDispatcher INDEX_15 = new CallbackDispatcher(15);
    public static final CallbackDispatcher INDEX_16 = new CallbackDispatcher(16);

    /**
     * Selects the branch in the switching methods; any value without a case takes the default
     * branch.
     */
    public final int index;

    public CallbackDispatcher(int index) {
        this.index = index;
    }

    @Override
    public void onAdInspectorClosed(AdInspectorError adInspectorError) {
        // A null error means the inspector closed normally, and null is then logged.
        AdmobAdapter.log.d(adInspectorError != null ? adInspectorError.toString() : null, null);
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener adsEventListener) {
        // Index 1 reports a banner load; every other index, including 0, reports an interstitial
        // load.
        switch (index) {
            case 1: {
                adsEventListener.onAdLoaded(AdType.Banner);
                break;
            }
            default: {
                adsEventListener.onAdLoaded(AdType.Interstitial);
                break;
            }
        }
    }

    @Override
    public o2_2 a(Bundle bundle) {
        // Index 3 goes to a5_2.b and index 5 to l6.f.b; every other index falls through to
        // qh_2.f.b.
        switch (index) {
            case 3: {
                return a5_2.b(bundle);
            }
            case 5: {
                return l6.f.b(bundle);
            }
        }
        return qh_2.f.b(bundle);
    }

    @Override
    public j8_2[] a() {
        // Returns the same result for every index.
        return xc_2.i();
    }

    /**
     * For every index the argument is cast to z6_2.a_2 and its a() is called; any other type
     * throws ClassCastException.
     */
    @Override
    public void accept(Object o) {
        ((z6_2.a_2) o).a();
    }

    @Override
    public Object apply(Object o) {
        // Index 4 casts the argument to tl_2 and passes it to fe_2.y; every other index passes it
        // unchanged to CheckedFunctionUtils.c.
        switch (index) {
            case 4: {
                return fe_2.y((tl_2)o);
            }
        }
        return CheckedFunctionUtils.c(o);
    }

    @Override
    public Task then(Object o) {
        // The argument must be a FetchResponse; the cast fails for any other type.
        return FirebaseRemoteConfig.c((ConfigFetchHandler.FetchResponse)o);
    }

    @Override
    public Object extract(JSONObject object, String s) {
        // opt returns null for a missing key instead of throwing, so an absent key yields null.
        return object.opt(s);
    }

    @Override
    public void onResult(boolean bl) {
        // ToolbarService's start callback: the start result needs no further step.
    }

    @Override
    public void onCompleted(boolean z) {
        // Every index acts only on true, so a false call does nothing.
        switch (index) {
            case 9: {
                // The SDK's instrument feature: crash and error reporting start once it is enabled.
                if (z) {
                    InstrumentManager.start();
                }
                // Returning here keeps case 9 from falling into the default branch.
                return;
            }
            case 10: {
                if (z) {
                    // Starts the on-device model download and refresh.
                    ModelManager.enable();
                }
                return;
            }
            // Every index other than 9 and 10, including 0, lands in this branch.
            default: {
                if (z) {
                    // The SDK's in-app purchase logging; it tracks purchases only while automatic
                    // app-event logging is on.
                    InAppPurchaseManager.enableAutoLogging();
                }
            }
        }
    }
}
