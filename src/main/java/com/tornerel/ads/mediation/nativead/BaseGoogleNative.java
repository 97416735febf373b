/*
 * Wraps a Google Mobile Ads unified native ad as a CustomNative. The constructor initializes the
 * helper from the line item's server extras and builds one AdLoader. That loader's native-ad
 * callback stores each loaded ad, and its AdListener maps SDK events onto the framework listener.
 * Once an ad is loaded, getAdView copies its assets into the caller's NativeAdLayout, wraps the
 * layout's root in a UnifiedNativeAdView, registers the interactive views and binds the ad. The ad
 * a load replaced is kept until the next getAdView or destroy, so it is released only after a
 * newer one is bound.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

import java.util.List;

abstract class BaseGoogleNative extends CustomNative {
  /**
   * Used to create the MediaView, the root UnifiedNativeAdView and the label view, so those views
   * use whatever context was passed in.
   */
  private Context mContext;

  private AdListener mAdListener;
  /**
   * The most recently loaded ad; getFeedType, getAdView and hasMedia all read it directly.
   */
  private UnifiedNativeAd mUnifiedNativeAd;
  /**
   * The ad that mUnifiedNativeAd replaced, held so it can be destroyed after the new one is bound.
   */
  private UnifiedNativeAd mLastAd;

  /**
   * Built once in the constructor and package-private; no method in this class calls loadAd on it.
   */
  AdLoader mAdLoader;

  BaseGoogleNative(Context context, ILineItem lineItem) {
    super(context, lineItem);
    mContext = context;
    GoogleAdHelper.init(context, lineItem.getServerExtras());

    // Video creatives start muted; these options reach the loader through withNativeAdOptions
    // below.
    VideoOptions videoOptions = new VideoOptions.Builder()
        .setStartMuted(true)
        .build();

    NativeAdOptions adOptions = new NativeAdOptions.Builder()
        .setVideoOptions(videoOptions)
        .build();

    // The ad unit ID comes from the same server extras used for init above.
    AdLoader.Builder builder = new AdLoader.Builder(mContext, GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
      @Override
      public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // A null ad is reported as a no-fill failure and leaves both stored ads unchanged.
        if (unifiedNativeAd == null) {
          getAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError("onUnifiedNativeAdLoaded But ad is Null"));
          return;
        }
        // The current ad moves to mLastAd before it is replaced, so it is not lost while it may
        // still be bound to a view; getAdView destroys it after binding the new one.
        mLastAd = mUnifiedNativeAd;
        mUnifiedNativeAd = unifiedNativeAd;
        LogUtil.i(TAG, "on UnifiedAd Loaded");
        getAdListener().onAdLoaded();
      }
    });

    mAdListener = new AdListener() {
      // Clicks are not forwarded here; onAdOpened below is what reports onAdClicked to the
      // framework listener.
      @Override
      public void onAdClicked() {
      }

      @Override
      public void onAdImpression() {
        getAdListener().onAdShown();
      }

      @Override
      public void onAdOpened() {
        getAdListener().onAdClicked();
      }

      @Override
      public void onAdLeftApplication() {
        LogUtil.d(TAG, "onAdLeftApplication");
      }

      @Override
      public void onAdClosed() {
        getAdListener().onAdClosed();
      }

      // Load success is reported from the unified native callback above instead, which also
      // receives the ad itself.
      @Override
      public void onAdLoaded() {
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(errorCode));
      }
    };

    mAdLoader = builder.withNativeAdOptions(adOptions)
        .withAdListener(mAdListener)
        .build();
  }

  /**
   * Requires a loaded ad, since mUnifiedNativeAd is dereferenced. Returns VIDEO only when the
   * controller exists and reports video content; an image-only ad gives LARGE_IMAGE.
   */
  @Override
  public FeedType getFeedType() {
    VideoController videoController = mUnifiedNativeAd.getVideoController();
    if (videoController != null && videoController.hasVideoContent()) {
      return FeedType.VIDEO;
    }
    return FeedType.LARGE_IMAGE;
  }

  @Override
  public View getAdView(NativeAdLayout adLayout) {
    // Requires a loaded ad; each text asset is handed to the layout exactly as the SDK returns it.
    adLayout.setTitle(mUnifiedNativeAd.getHeadline());
    adLayout.setBody(mUnifiedNativeAd.getBody());
    adLayout.setAdvertiser(mUnifiedNativeAd.getAdvertiser());
    adLayout.setCallToAction(mUnifiedNativeAd.getCallToAction());

    // Icon
    NativeAd.Image icon = mUnifiedNativeAd.getIcon();
    if (icon != null) {
      // A drawable is preferred, and the URI string is used only when there is no drawable; an
      // icon with neither sets nothing.
      if (icon.getDrawable() != null)
        adLayout.setIcon(icon.getDrawable());
      else if (icon.getUri() != null)
        adLayout.setIcon(icon.getUri().toString());
    }

    // MediaView
    MediaView mediaView = null;
    // A MediaView is created only when the layout has a slot for it and hasMedia finds an image or
    // video; otherwise mediaView stays null and is not registered below.
    if (adLayout.hasMediaViewLayout() && hasMedia()) {
      mediaView = new MediaView(mContext);
      adLayout.setMediaView(mediaView);
    }

    // AdChoicesView
    adLayout.setAdChoicesView(getAdChoicesView());

    // StarRating
    Double starRating = mUnifiedNativeAd.getStarRating();
    // The rating is set only when present, while price and store are passed on even when null.
    if (starRating != null) {
      adLayout.setRating(starRating);
    }
    adLayout.setPrice(mUnifiedNativeAd.getPrice());
    adLayout.setStore(mUnifiedNativeAd.getStore());

    // Root UnifiedNativeAdView
    UnifiedNativeAdView rootView = new UnifiedNativeAdView(mContext);

    // The root layout is detached first because Android throws when adding a view that still has a
    // parent, as happens when the layout was used for an earlier ad.
    ViewUtil.removeFromParent(adLayout.getRootLayout());
    rootView.addView(adLayout.getRootLayout());

    // Only the views the layout marks as interactive are registered with the SDK as asset views.
    InteractiveArea interactiveArea = adLayout.getInteractiveArea();
    if (interactiveArea.hasTitle()) {
      rootView.setHeadlineView(adLayout.getTitle());
    }
    if (interactiveArea.hasBody()) {
      rootView.setBodyView(adLayout.getBody());
    }
    if (interactiveArea.hasAdvertiser()) {
      rootView.setAdvertiserView(adLayout.getAdvertiser());
    }
    if (interactiveArea.hasCallToAction()) {
      rootView.setCallToActionView(adLayout.getCallToAction());
    }
    if (interactiveArea.hasIconLayout()) {
      rootView.setIconView(adLayout.getIconLayout());
    }
    if (mediaView != null) {
      rootView.setMediaView(mediaView);
    }
    if (interactiveArea.hasStore()) {
      rootView.setStoreView(adLayout.getStore());
    }
    if (interactiveArea.hasPrice()) {
      rootView.setPriceView(adLayout.getPrice());
    }
    // Either a rating text or a rating bar causes the single rating view to be registered.
    if (interactiveArea.hasRatingTextView() || interactiveArea.hasRatingBar()) {
      rootView.setStarRatingView(adLayout.getRatingView());
    }

    // Binding comes after all asset views are registered on the root view.
    rootView.setNativeAd(mUnifiedNativeAd);

    // The replaced ad is destroyed only now, once the new ad is bound; mLastAd keeps its reference
    // afterwards.
    if (mLastAd != null) {
      mLastAd.destroy();
    }
    return rootView;
  }

  /**
   * Checks only the first image: true if it has a drawable or a non-empty URI, otherwise true only
   * if the controller reports video. For example, a first image with no drawable and a null URI,
   * plus no video, gives false.
   */
  private boolean hasMedia() {
    List<NativeAd.Image> images = mUnifiedNativeAd.getImages();
    if (images != null && !images.isEmpty()) {
      NativeAd.Image firstImage = images.get(0);
      if (firstImage.getDrawable() != null
          || (firstImage.getUri() != null && !TextUtils.isEmpty(firstImage.getUri().toString()))) {
        return true;
      }
    }

    VideoController videoController = mUnifiedNativeAd.getVideoController();
    return videoController != null && videoController.hasVideoContent();
  }

  /**
   * Builds a plain "AD" label with 6dp horizontal and 2dp vertical padding and 10dp text. The
   * label is set as the layout's AdChoices view, and a new view is made on every call.
   */
  private View getAdChoicesView() {
    TextView textView = new TextView(mContext);
    textView.setPadding(ScreenUtil.dp2px(mContext, 6), ScreenUtil.dp2px(mContext, 2),
        ScreenUtil.dp2px(mContext, 6), ScreenUtil.dp2px(mContext, 2));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    textView.setTextColor(Color.parseColor("#03AECD"));
    textView.setText("AD");
    textView.setBackgroundColor(Color.parseColor("#EAEAEA"));
    return textView;
  }

  /**
   * Releases both the current ad and the one it replaced, each only when non-null.
   */
  @Override
  public void destroy() {
    if (mLastAd != null) {
      mLastAd.destroy();
    }

    if (mUnifiedNativeAd != null) {
      mUnifiedNativeAd.destroy();
    }
  }
}
