/*
 * Packs many single-method callback interfaces into one class that holds a target object and a
 * kind. Each method casts target to the type its interface path expects and forwards to a static
 * helper on that type. Only then(Task) and onComplete look at kind; every other method ignores it.
 * The creator must pair the target with the interface the instance is registered under, since a
 * mismatched target fails with ClassCastException when the callback runs.
 */
package app.ads5;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.tl_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.ub.UbId;
import com.smaato.sdk.core.util.fi.Predicate;

import java.util.Map;
import java.util.concurrent.Callable;

import ads.debug.BaseAppOpenLandingActivity;
import ads2.AdRetryHelper;
import app.background.ModeAdapter;
import app.consent.ConsentCallback;
import com.velvotra.core.AdsManager;
import xyz.fenvaria.messenger.activity.GetStartActivity;
import xyz.fenvaria.messenger.activity.SetSecurityActivity;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.fragment.BlockContactFragment;
import xyz.fenvaria.messenger.model.PattenModel;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;

public final class CallbackDispatcher2 implements AdRetryHelper.RetryCallback,
        fa.l_2.b,
        Continuation,
        SuccessContinuation,
        Predicate,
        ModeAdapter.ModeListener,
        ConsentCallback,
        AdsManager.NativeAdLoadedCallback,
        androidx.activity.result.ActivityResultCallback,
        PrivateSelectDialog.OnPatternChangedListener {

    /**
     * Selects the branch in then(Task) and onComplete only; the rewarded provider builds its retry
     * callbacks with 0.
     */
    public final int kind;
    public final Object target;

    public CallbackDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always reloads with false, so a retry is skipped if an ad became ready meanwhile; it does
     * not reset the retry helper, unlike loadAd.
     */
    @Override // AdRetryHelper.RetryCallback
    public void onRetry() {
        ((AdmobRewardedAdProvider.LoadCallback) target).getProvider().doLoadAd(false);
    }

    @Override // the AppLovin SDK's mapper
    public Object apply(Object o) {
        return AppLovinNativeAdImpl.d(target, (tl_2) o);
    }

    @Override // Continuation
    public Object then(Task task) throws Exception {
        // kind 5 runs target as a Callable once the previous task has finished. Any other kind treats target as a Task for remote
        // config.
        switch (kind) {
            case 5:
                return ((Callable) target).call();
            default:
                return FirebaseRemoteConfig.h((Task) target, task);
        }
    }

    @Override // SuccessContinuation
    public Task then(Object task) {
        // Here target is the fetch response captured at creation, and the incoming value is the
        // config container produced by the previous step.
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) target, (ConfigContainer) task);
    }

    @Override
    public boolean test(Object obj) {
        return UbCache.b((UbId) target, (AdMarkup) obj);
    }

    @Override
    public void onComplete() {
        // Kind 1 routes consent completion to the landing activity; any other kind, including 0,
        // routes it to GetStartActivity.
        switch (kind) {
            case 1:
                BaseAppOpenLandingActivity.callHandleUmpComplete((BaseAppOpenLandingActivity) target);
                break;
            default:
                GetStartActivity.onUmpComplete((GetStartActivity) target);
                break;
        }
    }

    @Override
    public void onNativeAdLoaded() {
        SetSecurityActivity.showAdsInContainer((SetSecurityActivity) target);
    }

    @Override
    public void onActivityResult(Object activityResult) {
        // The activity result is cast to a Map, so the registered contract must produce one.
        CarBluetoothManagerActivity.onPermissionsResult((CarBluetoothManagerActivity) target, (Map) activityResult);
    }

    @Override
    public void onPatternClick(PattenModel pattenModel) {
        BlockContactFragment.onBlacklistTypeSelected((BlockContactFragment) target, pattenModel);
    }
}
