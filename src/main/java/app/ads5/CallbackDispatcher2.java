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
import func.Mapper;
import guard.SyncGuard;
import sync.SyncTask;
import xyz.fenvaria.messenger.activity.GetStartActivity;
import xyz.fenvaria.messenger.activity.SetSecurityActivity;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.fragment.BlockContactFragment;
import xyz.fenvaria.messenger.model.PattenModel;

/**
 * Forwards each callback to a method taking target, cast to the type that callback expects. kind
 * matters only for onComplete and then(Task). A target of the wrong type fails with
 * ClassCastException.
 */
public final class CallbackDispatcher2 implements AdRetryHelper.RetryCallback,
        ConsentCallback,
        Mapper,
        SyncGuard.Action,
        Continuation,
        SuccessContinuation,
        Predicate,
        ModeAdapter.ModeListener,
        com.velvotra.core.b.j_2,
        androidx.activity.result.ActivityResultCallback,
        PrivateSelectDialog.OnPatternChangedListener {

    public final int kind;
    public final Object target;

    public CallbackDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // AdRetryHelper.RetryCallback
    public void onRetry() {
        ((AdmobRewardedAdProvider.LoadCallback) target).getProvider().doLoadAd(false);
    }

    @Override
    public void onComplete() {
        // kind 1 goes to the landing activity. Every other kind, 0 included, goes to
        // GetStartActivity.
        switch (kind) {
            case 1:
                BaseAppOpenLandingActivity.callHandleUmpComplete((BaseAppOpenLandingActivity) target);
                break;
            default:
                GetStartActivity.onUmpComplete((GetStartActivity) target);
                break;
        }
    }

    @Override // Mapper
    public Object apply(Object o) {
        return AppLovinNativeAdImpl.d((Mapper) target, (tl_2) o);
    }

    @Override // SyncGuard.Action
    public Object execute() {
        ((SyncTask) target).store.clear();
        return null;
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
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) target, (ConfigContainer) task);
    }

    @Override
    public boolean test(Object obj) {
        return UbCache.b((UbId) target, (AdMarkup) obj);
    }

    @Override
    public void onPatternClick(PattenModel pattenModel) {
        BlockContactFragment.onBlacklistTypeSelected((BlockContactFragment) target, pattenModel);
    }

    @Override
    public void onNativeAdLoaded() {
        SetSecurityActivity.showAdsInContainer((SetSecurityActivity) target);
    }

    @Override
    public void onActivityResult(Object activityResult) {
        CarBluetoothManagerActivity.onPermissionsResult((CarBluetoothManagerActivity) target, (Map) activityResult);
    }
}
