/*
 * Reads Audience Network settings from a line item's server extras and starts the SDK once per
 * process. It turns SDK errors into the mediation layer's AdError and wraps a mediation native
 * layout in an Audience Network NativeAdLayout. The static mHasInit flag, checked and set under
 * the class lock, makes every init call after the first a no-op. fillNativeAdLayout places the
 * mediation root inside the SDK wrapper and creates SDK views only for the slots the layout has.
 * It fills the text fields and registers the root for interaction last, then returns the wrapper.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

public class FacebookHelper {
    private static final String TAG = "FacebookHelper";
    private static final String KEY_PLACEMENT_ID = "placement_id";
    private static final String KEY_NATIVE_MODE = "native_mode";

    /**
     * Set by init and never cleared here, so AudienceNetworkAds.initialize runs at most once per
     * process; it is only read and written inside the synchronized init.
     */
    private static boolean mHasInit;

    /**
     * Returns null when extras has no placement_id entry; extras itself must be non-null or the
     * get call throws.
     */
    public static String getPlacementId(Map<String, String> extras) {
        String placementId = extras.get(KEY_PLACEMENT_ID);
        LogUtil.d(TAG, "placement_id: " + placementId);

        return placementId;
    }

    public static int getNativeMode(Map<String, String> extras) {
        String nativeMode = extras.get(KEY_NATIVE_MODE);
        // A missing or blank native_mode yields mode 0. For example " 2 " trims to "2" and parses
        // to 2, while a non-numeric value such as "a" makes Integer.parseInt throw
        // NumberFormatException to the caller.
        nativeMode = null == nativeMode ? "" : nativeMode;
        nativeMode = nativeMode.trim();

        int mode = TextUtils.isEmpty(nativeMode) ? 0 : Integer.parseInt(nativeMode);
        LogUtil.d(TAG, "native_mode: " + mode);

        return mode;
    }

    /**
     * Locking on the class keeps two threads from both seeing mHasInit false and initializing
     * twice.
     */
    public synchronized static void init(Context context) {
        if (!mHasInit) {
            AudienceNetworkAds.initialize(context);
            AudienceNetworkAds.isInAdsProcess(context);
            mHasInit = true;
        }
    }

    /**
     * Groups the listed SDK codes into the four mediation categories, then appends the SDK's own
     * code and message so the detail survives the mapping. A null input still gives a non-null
     * internal error that carries an explanatory message.
     */
    public static AdError getAdError(com.facebook.ads.AdError fbError) {
        AdError error;
        if (fbError != null) {
            switch (fbError.getErrorCode()) {
                case 1000:
                    error = AdError.NETWORK_ERROR();
                    break;
                case 1001:
                    error = AdError.NO_FILL();
                    break;
                case 1002:
                case 1203:
                case 2000:
                case 2001:
                    error = AdError.INVALID_REQUEST();
                    break;
                // These four codes fall through to default and get the same internal-error result
                // as any code not listed.
                case 2002:
                case 2100:
                case 3001:
                case 6003:
                default:
                    error = AdError.INTERNAL_ERROR();
                    break;
            }

            error.appendError(fbError.getErrorCode(), fbError.getErrorMessage());
        } else {
            error = AdError.INTERNAL_ERROR();
            error.appendError("Facebook AdError Is Null");
        }

        return error;
    }

    public static NativeAdLayout fillNativeAdLayout(
            com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout adLayout, NativeAd nativeAd) {
        // The wrapper is built with the root layout's own Context, and the root becomes its child
        // before any field is filled. Android's addView throws IllegalStateException if the root
        // already has a parent. AdOptionsView below takes this wrapper as its container.
        Context context = adLayout.getRootLayout().getContext();
        NativeAdLayout fbNativeAdLayout = new NativeAdLayout(context);
        fbNativeAdLayout.addView(adLayout.getRootLayout());

        adLayout.setTitle(nativeAd.getAdHeadline());
        adLayout.setBody(nativeAd.getAdBodyText());
        adLayout.setAdvertiser(nativeAd.getSponsoredTranslation());
        adLayout.setCallToAction(nativeAd.getAdCallToAction());
        // icon and mediaView stay null when the layout has no matching slot, and those nulls are
        // passed on to registerViewForInteraction.
        MediaView icon = null;
        if (adLayout.hasIconLayout()) {
            icon = new MediaView(context);
            adLayout.setIconView(icon);
        }
        MediaView mediaView = null;
        if (adLayout.hasMediaViewLayout()) {
            mediaView = getMediaView(context);
            adLayout.setMediaView(mediaView);
        }
        if (adLayout.hasAdChoicesLayout()) {
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, fbNativeAdLayout);
            adLayout.setAdChoicesView(adOptionsView);
        }
        // The rating is set only when the SDK supplies one; otherwise the layout's rating is left
        // untouched.
        NativeAdBase.Rating adStarRating = nativeAd.getAdStarRating();
        if (adStarRating != null) {
            adLayout.setRating(adStarRating.getValue());
        }
        adLayout.setStore(nativeAd.getAdSocialContext());

        // Runs after every SDK view has been created and handed to the layout, passing the root as
        // the ad view and the layout's interactive views as the clickable list.
        nativeAd.registerViewForInteraction(
                adLayout.getRootLayout(),
                mediaView,
                icon,
                adLayout.getInteractiveViewList());
        return fbNativeAdLayout;
    }

    /**
     * The attached listener only logs volume, playback and fullscreen events; none of them reaches
     * the mediation listener.
     */
    private static MediaView getMediaView(Context context) {
        MediaView mediaView = new MediaView(context);
        mediaView.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
                LogUtil.d(TAG, "onVolumeChange, v is " + v);
            }

            @Override
            public void onPause(MediaView mediaView) {
                LogUtil.d(TAG, "pause");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                LogUtil.d(TAG, "onComplete");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                LogUtil.d(TAG, "onFullscreenBackground");

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                LogUtil.d(TAG, "onFullscreenForeground");

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                LogUtil.d(TAG, "onExitFullscreen");

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                LogUtil.d(TAG, "onEnterFullscreen");

            }

            @Override
            public void onPlay(MediaView mediaView) {
                LogUtil.d(TAG, "onPlay");

            }
        });
        return mediaView;
    }


}
