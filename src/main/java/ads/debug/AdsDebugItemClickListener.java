/*
 * Reacts to taps on the ads debug screen by switching on the item id and running one diagnostic
 * action against the held activity. The actions open the mediation debugger, inspect or reset UMP
 * consent, show test interstitial, rewarded, banner or native ads, or clear the ad containers. The
 * banner and native branches replace presenters stored in the activity's fields and destroy the
 * old one first, so only one of each is alive. Ids without a case do nothing.
 */
package ads.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ads5.AdmobAdapter;
import app.ads5.AdmobNativeAdListener;
import com.velvotra.core.ump.UmpConfigHost;
import app.consent.UmpConsentHelper;
import app.consent.UmpFormDismissListener;
import app.core.ThinkLog;
import com.velvotra.director.AdConfigHost;
import com.velvotra.core.AdCore;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdsDebugActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.welvelix.message.R;
import torvetor.ThinkItemView;

import java.util.Objects;

public final class AdsDebugItemClickListener
        implements ThinkItemView.ThinkItemClickListener {
    /**
     * Debug activity whose views, consent state and ad fields every branch reads or replaces.
     */
    public final AdsDebugActivity activity;

    public AdsDebugItemClickListener(final AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThinkItemClick(final ThinkItemView thinkItemView, final int position, final int id) {
        final AdsDebugActivity activity = this.activity;
        final ThinkLog log = AdsDebugActivity.LOG;
        Objects.requireNonNull(activity);
        int hasConsentStatus = 0;
        switch (id) {
            case 5: {
                // AdMob debug tools only work with test ads or on a registered test device
                if (!(AdsManager.getInstance().adLoader instanceof AdmobAdapter) || AdConfigHost.isTestAdsEnabled(activity) || new AdRequest.Builder().build().isTestDevice(activity)) {
                    AdCore adLoader;
                    if ((adLoader = AdsManager.getInstance().adLoader) != null) {
                        adLoader.showMediationDebugger(activity);
                        break;
                    }
                    break;
                }
                Toast.makeText(activity, "Please enable Use Test Ads or add your device as Test Device", 1).show();
                break;
            }
            case 18: {
                final String tcString = UmpConsentHelper.getTcString(activity);
                // TextUtils.isEmpty covers both null and an empty string, so either case shows the
                // not-found toast instead of copying.
                if (!TextUtils.isEmpty(tcString)) {
                    ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, tcString));
                    Toast.makeText(activity, "Already copied to ClipBoard.", 0).show();
                    break;
                }
                Toast.makeText(activity, "Ump TC String is not found", 0).show();
                break;
            }
            case 17: {
                // The consent SDK is reset and the stored last status cleared before the list is
                // rebuilt, so the refreshed screen shows the cleared state.
                UserMessagingPlatform.getConsentInformation(activity).reset();
                UmpConfigHost.setLastConsentStatus(activity, null);
                activity.buildDiagnosticList();
                Toast.makeText(activity, "UMP cleared", 0).show();
                break;
            }
            case 16: {
                // A consent status of 0 counts as not yet updated, so the user is asked to update
                // first; the form itself opens only when privacy options are REQUIRED.
                if (UserMessagingPlatform.getConsentInformation(activity).getConsentStatus() != 0) {
                    hasConsentStatus = 1;
                }
                if (hasConsentStatus == 0) {
                    Toast.makeText(activity, "Please update UMP status first", 1).show();
                    break;
                }
                if (UserMessagingPlatform.getConsentInformation(activity).getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                    Toast.makeText(activity, "Failed to show UMP form", 1).show();
                    break;
                }
                UserMessagingPlatform.showPrivacyOptionsForm(activity, new UmpFormDismissListener(activity));
                break;
            }
            case 15: {
                UmpConsentHelper.handleUmp(activity, new com.velvotra.director.UmpCompleteListener(activity));
                break;
            }
            case 14: {
                // Loads a native ad directly through AdLoader with video unmuted. A loaded ad goes
                // to DispatchingCallback with kind 0, which renders it into the native container,
                // and a failure goes to AdsDebugAdListener for logging.
                new AdLoader.Builder(activity, "ca-app-pub-0000000000000000/0000000000").forNativeAd(new DispatchingCallback(activity, 0)).withAdListener(new AdsDebugAdListener(activity)).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build()).build().loadAd(new AdRequest.Builder().build());
                break;
            }
            case 9: {
                AdsManager.getInstance().showInterstitialAd(activity, "I_Test", new com.velvotra.director.InterstitialClosedListener(activity));
                break;
            }
            case 10: {
                AdsManager.getInstance().showRewardedAd(activity, "R_Test", new com.velvotra.director.AdClosedListener(activity));
                break;
            }
            case 7: {
                // The old banner presenter is destroyed and cleared before a new one is created,
                // and the container is made visible (0) before the new presenter is attached to
                // it.
                if (activity.bannerAd != null) {
                    activity.bannerAd.destroy();
                    activity.bannerAd = null;
                }
                final ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.banner_ad_container);
                viewGroup.setVisibility(0);
                activity.bannerAd = AdsManager.getInstance().createBannerAdPresenter(activity, viewGroup, "B_Test", new AdsDebugBannerCallback(activity));
                break;
            }
            case 8: {
                // This branch keeps the native presenter in the interstitialAd field; the previous
                // one is destroyed even when no native ad is available and the branch stops early.
                if (activity.interstitialAd != null) {
                    activity.interstitialAd.destroy();
                    activity.interstitialAd = null;
                }
                if (!AdsManager.getInstance().isAdAvailable(AdType.Native, "N_test")) {
                    break;
                }
                final ViewGroup viewGroup2 = (ViewGroup) activity.findViewById(R.id.native_ad_container);
                final View placeholderView = View.inflate(activity, R.layout.view_ads_native_1_placeholder, null);
                if (placeholderView != null) {
                    viewGroup2.removeAllViews();
                    // The placeholder replaces any earlier views, with width -1 (match parent) and
                    // height -2 (wrap content).
                    viewGroup2.addView(placeholderView, new ViewGroup.LayoutParams(-1, -2));
                }
                activity.interstitialAd = AdsManager.getInstance().createNativeAdPresenter(new AdmobNativeAdListener(activity, viewGroup2, "N_test"));
                break;
            }
            case 11: {
                final ViewGroup viewGroup3 = (ViewGroup) activity.findViewById(R.id.banner_ad_container);
                viewGroup3.removeAllViews();
                // Both containers are emptied and set to GONE (8); presenters held in the activity
                // fields stay as they are until branches 7 or 8 replace them.
                viewGroup3.setVisibility(8);
                final ViewGroup viewGroup4 = (ViewGroup) activity.findViewById(R.id.native_ad_container);
                viewGroup4.removeAllViews();
                viewGroup4.setVisibility(8);
                break;
            }
        }
    }
}
