/*
 * Ties one banner ad presenter to the lifecycle of a LifecycleOwner and decides, on each
 * loadAndShowAd call, whether a banner should appear at all. The constructor registers an observer
 * that forwards resume and pause to the current presenter and destroys it on ON_DESTROY. When the
 * owner is alive, the user is not pro, an ad is available and the host's own check passes, a
 * placeholder is inflated and the presenter is created. The presenter's callbacks then swap the
 * placeholder out and set isShowingAd. In every other case the banner container is hidden and the
 * host is told no ad is needed.
 */
package xyz.fenvaria.messenger.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.account.ProRestoreChecker;
import app.core.ThinkLog;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

public final class BannerAdHelper {
    private static final ThinkLog gDebug = new ThinkLog("BannerAdHelper");

    private final LifecycleOwner mLifecycleOwner;
    /**
     * Null until loadAndShowAd starts a load and again after destroyAd; the lifecycle handlers
     * skip it while null.
     */
    private AdsManager.BannerAdPresenter mAdPresenter;
    /**
     * True only after onAdShowed, until a failure, destroyAd or the next loadAndShowAd resets it.
     */
    private boolean isShowingAd = false;

    /**
     * Host hooks: an extra gate checked after ad availability, the layout inflated as placeholder,
     * and a notice when no ad will be loaded.
     */
    public interface BannerAdLoadAndShowCallback {
        boolean isShouldShowAdWithExternalCustomCheck();

        int getPlaceholderLayoutResId();

        void onNoNeedToLoadAd();
    }

    public BannerAdHelper(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;

        // The method reference is cast so it registers as a LifecycleEventObserver; the observer
        // stays registered for the owner's lifetime, and ON_DESTROY releases the presenter.
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) this::onLifecycleEvent);
    }

    public static BannerAdHelper newInstance(LifecycleOwner lifecycleOwner) {
        return new BannerAdHelper(lifecycleOwner);
    }

    public void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            gDebug.logDebugMessage("LifecycleOwner is resumed: AdPresenter.resume()");
            if (mAdPresenter != null) {
                mAdPresenter.resume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            gDebug.logDebugMessage("LifecycleOwner is paused: AdPresenter.pause()");
            if (mAdPresenter != null) {
                mAdPresenter.pause();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            gDebug.logDebugMessage("LifecycleOwner is destroyed: NativeAdHelper start destroyAd");
            destroyAd();
        }
    }

    /**
     * Nulls the presenter after destroying it, so later lifecycle events do nothing; a second call
     * only logs and clears the flag.
     */
    public void destroyAd() {
        gDebug.logDebugMessage("destroyAd");
        if (mAdPresenter != null) {
            mAdPresenter.destroy();
            mAdPresenter = null;
        }
        isShowingAd = false;
    }

    public boolean isShowingAd() {
        return isShowingAd;
    }

    public void loadAndShowAd(final FragmentActivity activity, String adPlacement, ViewGroup bannerAdContainer, ViewGroup placeHolderAdContainer, boolean collapsible, BannerAdLoadAndShowCallback loadAndShowCallback) {
        gDebug.logDebugMessage("loadAndShowAd enter");
        // Cleared first so a flag from an earlier ad does not survive a new request that shows
        // nothing.
        isShowingAd = false;

        // Check lifecycle
        if (mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            gDebug.logDebugMessage("Not Show NativeAd: LifecycleOwner is destroyed");
            return;
        }

        if (!checkIsProUser(activity)) {
            // not pro user
            if (AdsManager.getInstance().isAdAvailable(AdType.Banner, adPlacement) && loadAndShowCallback.isShouldShowAdWithExternalCustomCheck()) {
                gDebug.logDebugMessage("loadAndShowAd: start load");
                bannerAdContainer.setVisibility(View.VISIBLE);
                // Drops any placeholder left from an earlier call before adding a fresh one.
                placeHolderAdContainer.removeAllViews();
                placeHolderAdContainer.setVisibility(View.VISIBLE);
                // Inflated with attachToRoot false so it takes the container's layout params, then
                // added explicitly below.
                final View placeholderView = LayoutInflater.from(activity).inflate(loadAndShowCallback.getPlaceholderLayoutResId(), placeHolderAdContainer, false);
                placeholderView.setOnClickListener(view -> ProLicenseUpgradeActivity.start(activity, "banner_ad"));
                placeHolderAdContainer.addView(placeholderView);

                // The presenter is given the placeholder container, so the ad and the placeholder
                // view share the same parent.
                mAdPresenter = AdsManager.getInstance().createBannerAdPresenter(activity, placeHolderAdContainer, adPlacement, new AdsManager.BannerCallback() {
                    @Override
                    public void onAdShowed() {
                        // INVISIBLE rather than GONE keeps the placeholder's space in the layout
                        // under the ad.
                        placeholderView.setVisibility(View.INVISIBLE);
                        bannerAdContainer.setVisibility(View.VISIBLE);
                        isShowingAd = true;
                    }

                    @Override
                    public void onAdFailedToShow() {
                        // The banner container stays visible on failure; the placeholder reappears
                        // in place of the ad.
                        AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, adPlacement, "failed_to_show");
                        placeholderView.setVisibility(View.VISIBLE);
                        isShowingAd = false;
                    }

                    @Override
                    public boolean isCollapsible() {
                        return collapsible;
                    }
                });
            } else {
                gDebug.logDebugMessage("loadAndShowAd: not need load");
                bannerAdContainer.setVisibility(View.GONE);
                loadAndShowCallback.onNoNeedToLoadAd();
                AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, adPlacement, "should_not_show");
            }
        } else {
            gDebug.logDebugMessage("loadAndShowAd: not need load");
            bannerAdContainer.setVisibility(View.GONE);
            loadAndShowCallback.onNoNeedToLoadAd();
            AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, adPlacement, "should_not_show");
        }
    }

    private boolean checkIsProUser(Context context) {
        return ProRestoreChecker.getInstance(context).isProRestoreActive();
    }
}
