/*
 * Follows the same selector-plus-target pattern as j_2: one Runnable class holds many deferred
 * actions, picked by an integer fixed at construction. Unlike j_2, no case 0 exists. A selector of
 * 0 therefore reaches the default branch, which casts the target to RetryableCallback, as do
 * negatives and values above 28. Most branches forward the cast target to a static helper. A few
 * do their work inline: a crash-guarded call, a reflective poll, a consent update and a timer
 * tick.
 */
package androidx.activity;

import app.analytics.FirebaseTrackHandler;

import app.billing.BillingManager;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.login.DeviceAuthDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.storage.StorageTask;
import com.inmobi.media.M5;
import com.inmobi.media.c7_2;
import com.inmobi.media.f1_2;
import com.inmobi.media.v8_2;
import com.inmobi.media.y1_2;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.BaseFullscreenAd$play$2;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;
import com.vungle.ads.internal.presenter.MRAIDPresenter;

import java.util.EnumMap;

import timer.CountUpTimer;

import xyz.fenvaria.messenger.activity.main.MainOnStartDelegate;
import xyz.fenvaria.messenger.activity.share.QuickSharePage;
import xyz.fenvaria.messenger.api.implementation.LoginActivity;
import xyz.fenvaria.messenger.api.implementation.retrofit.RetryableCallback;

/**
 * Runs one of several deferred actions on the captured target, selected by type.
 */
public  final class q_2 implements Runnable {


    /**
     * Values 1 to 28 have cases; 0, negatives and anything above 28 go to the default branch.
     */
    public final int type;
    /**
     * Must match the type the selected branch casts to; nothing checks this until run() executes.
     */
    public final Object target;

    public q_2(Object target, final int type) {
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch (this.type) {
            case 1:
            AppLovinFullscreenActivity.b((AppLovinFullscreenActivity)target);
            break;
            case 2:
            com.applovin.impl.adview.a_2.p((com.applovin.impl.adview.a_2)target);
            break;
            case 3:
            com.applovin.impl.sdk.d_2.a((com.applovin.impl.sdk.d_2)target);
            break;
            case 4:
            MaxAdPlacer.b((MaxAdPlacer)target);
            break;
            case 5: {
            r7.d_2 tracker = (r7.d_2)target;
            // The call is skipped entirely once the handler flags r7.d_2 as crashing. Any
            // Throwable from c() is reported to the handler instead of escaping run(), so the
            // thread running this task does not fail because of it.
            if (!CrashShieldHandler.isObjectCrashing(r7.d_2.class)) {
                try {
                    tracker.c();
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(e, r7.d_2.class);
                }
            }
            break;
            }
            case 6:
            // The device login dialog polls the server for the user's confirmation; the poll step
            // is private in the Facebook SDK.
            try {
                // getDeclaredMethod finds the no-argument private method declared on
                // DeviceAuthDialog itself, and setAccessible lifts the private check. Exceptions
                // thrown inside poll arrive wrapped in InvocationTargetException. A missing method
                // raises NoSuchMethodException. Both are ReflectiveOperationException subtypes, so
                // either way run() throws IllegalStateException.
                java.lang.reflect.Method poll = DeviceAuthDialog.class.getDeclaredMethod("poll");
                poll.setAccessible(true);
                poll.invoke(target);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            break;
            case 7:
            {
            // Writes the crash reporter's user data again for the current session.
            UserMetadata userMetadata = (UserMetadata)target;
            // The value written is the one just read, so only the setter's side effects have any
            // effect.
            userMetadata.setUserId(userMetadata.getUserId());
            }
            break;
            case 8:
            ((FirebaseInstallations)target).getId();
            break;
            case 9:
            TransportManager.d((TransportManager)target);
            break;
            case 10:
            StorageTask.f((StorageTask)target);
            break;
            case 11:
            M5.c((M5)target);
            break;
            case 12:
            c7_2.a((c7_2)target);
            break;
            case 13:
            // The cast type, com.inmobi.media.k_2, differs from the class that owns the static
            // helper, f1_2.
            f1_2.b((com.inmobi.media.k_2)target);
            break;
            case 14:
            v8_2.b((v8_2)target);
            break;
            case 15:
            y1_2.g((y1_2)target);
            break;
            case 16:
            RewardedAdDelegate.l((RewardedAdDelegate)target);
            break;
            case 17:
            ((CommonGuideDialogActivity)target).finish();
            break;
            case 18: {
            FirebaseTrackHandler firebaseTracker = (FirebaseTrackHandler)target;
            // Grant every consent type to Firebase Analytics.
            EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent =
                    new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            FirebaseAnalytics.ConsentStatus status = FirebaseAnalytics.ConsentStatus.GRANTED;
            consent.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, status);
            consent.put(FirebaseAnalytics.ConsentType.AD_STORAGE, status);
            consent.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status);
            consent.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status);
            firebaseTracker.firebaseAnalytics.setConsent(consent);
            break;
            }
            case 19:
            ((BillingManager.PurchaseCallback)target).onPurchaseError(6);
            break;
            case 20: {
            CountUpTimer timer = (CountUpTimer)target;
            // Advance one second, carrying into minutes every 60 seconds.
            if (++timer.seconds >= 60) {
                timer.seconds = 0;
                timer.minutes++;
            }
            // Runs after both fields are final for this tick, so the update sees a consistent
            // minutes and seconds pair.
            timer.updateTime();
            break;
            }
            case 21:
            CommonInitAwaitingGetHeaderBiddingToken.a((CommonInitAwaitingGetHeaderBiddingToken)target);
            break;
            case 22:
            UnityAdsImplementation.a((IUnityAdsTokenListener)target);
            break;
            case 23:
            BaseFullscreenAd$play$2.a((BaseFullscreenAd)target);
            break;
            case 24:
            NativeAd$adPlayCallback$1.a((NativeAd)target);
            break;
            case 25:
            MRAIDPresenter.f((MRAIDPresenter)target);
            break;
            case 26:
            MainOnStartDelegate.runStartTask((MainOnStartDelegate)target);
            break;
            case 27:
            QuickSharePage.runShareTask((QuickSharePage)target);
            break;
            case 28:
            LoginActivity.runLoginTask((LoginActivity)target);
            break;
            default:
            // Also receives selector 0, since this class has no case for it.
            RetryableCallback.retry((RetryableCallback)target);
            break;
        }
    }

}
