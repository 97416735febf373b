/*
 * Serves several callback interfaces through fourteen shared, immutable instances that differ only
 * in index. Only then, apply and onCompleted read the index. The other methods ignore it and
 * always do the same forwarding call. No instance keeps state, so one constant can be registered
 * with many callers at once.
 */
package app.ads5;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.util.JsonReader;

import com.velvotra.core.model.AdType;
import com.applovin.impl.a7_2;
import com.applovin.impl.cl_2;
import com.applovin.impl.fe_2;
import com.applovin.impl.j8_2;
import com.applovin.impl.o2_2;
import com.applovin.impl.of_2;
import com.applovin.impl.q4_2;
import com.applovin.impl.tl_2;
import com.facebook.appevents.AppEventsManager;
import com.facebook.internal.FeatureManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.fi.Function;

import app.remoteconfig.RemoteConfigInitializer;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

/**
 * Stateless callback shared by many listeners; {@code index} selects the behaviour where a
 * method serves more than one of them.
 */
public final class EventDispatcher implements AdConfig.AdConfigListener, a7_2.b, o2_2.a_2, q4_2, FeatureManager.Callback, Continuation, Deferred.DeferredHandler, Function, RemoteConfigInitializer.InitDependency {
    public static final EventDispatcher INDEX_0 = new EventDispatcher(0);
    public static final EventDispatcher INDEX_1 = new EventDispatcher(1);
    public static final EventDispatcher INDEX_2 = new EventDispatcher(2);
    public static final EventDispatcher INDEX_3 = new EventDispatcher(3);
    public static final EventDispatcher INDEX_4 = new EventDispatcher(4);
    public static final EventDispatcher INDEX_5 = new EventDispatcher(5);
    public static final EventDispatcher INDEX_6 = new EventDispatcher(6);
    public static final EventDispatcher INDEX_7 = new EventDispatcher(7);
    public static final EventDispatcher INDEX_8 = new EventDispatcher(8);
    public static final EventDispatcher INDEX_9 = new EventDispatcher(9);
    public static final EventDispatcher INDEX_10 = new EventDispatcher(10);
    public static final EventDispatcher INDEX_11 = new EventDispatcher(11);
    public static final EventDispatcher INDEX_12 = new EventDispatcher(12);
    public static final EventDispatcher INDEX_13 = new EventDispatcher(13);

    /**
     * Branch selector; values without a case take the fallback path of each method.
     */
    public final int index;

    public EventDispatcher(int index) {
        this.index = index;
    }

    @Override
    public Object then(Task task) {
        // Index 8 routes the task to DefaultFirebaseAppCheck.c; every other index routes it to
        // FcmBroadcastProcessor.d.
        switch (index) {
            case 8: {
                return DefaultFirebaseAppCheck.c(task);
            }
        }
        return FcmBroadcastProcessor.d(task);
    }

    @Override
    public void handle(Provider provider) {
        // The shared no-op handler: the provider is not used.
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener adsEventListener) {
        // Every index reports a rewarded-interstitial load; the index is not consulted.
        adsEventListener.onAdLoaded(AdType.RewardedInterstitial);
    }

    @Override
    public Object apply(Object o) {
        // Index 3 uses fe_2.v and index 5 uses b.P, both on a tl_2. Every other index expects a
        // ParameterValuePair, and a different type throws ClassCastException.
        switch (index) {
            case 3: {
                return fe_2.v((tl_2)o);
            }
            case 5: {
                return com.applovin.impl.sdk.ad.b.P((tl_2)o);
            }
        }
        return TextUtils.b((UrlQuerySanitizer.ParameterValuePair)o);
    }

    @Override
    public void a_6() {
        // Calls the static a7_2.b.f() whatever the index.
        a7_2.b.f();
    }

    @Override
    public o2_2 a(Bundle bundle) {
        // The bundle goes to cl_2.d for every index.
        return cl_2.d(bundle);
    }

    @Override
    public j8_2[] a() {
        // Returns of_2.h() for every index.
        return of_2.h();
    }

    @Override
    public void onCompleted(boolean z) {
        // Index 6 starts app events on true; every other index goes on to the crash-shielded
        // module below.
        switch (index) {
            case 6: {
                // FacebookSdk's app-events feature callback (R8 name FacebookSdk.b).
                if (z) {
                    AppEventsManager.start();
                }
                return;
            }
        }
        if (z) {
            // A false result skips this block entirely, and so does a module class that
            // CrashShieldHandler already marks as crashing.
            z7.a_2 module = z7.a_2.a;
            if(!CrashShieldHandler.isObjectCrashing(z7.a_2.class)) {
                try {
                    // The flag is set before initialize(), so it stays true even if initialize
                    // throws; the throwable goes to CrashShieldHandler.
                    z7.a_2.b = true;
                    module.b();
                } catch (Throwable t) {
                    // The throwable is handed to CrashShieldHandler and not rethrown, so
                    // onCompleted returns normally.
                    CrashShieldHandler.handleThrowable(t, z7.a_2.class);
                }
            }
        }
    }
}
