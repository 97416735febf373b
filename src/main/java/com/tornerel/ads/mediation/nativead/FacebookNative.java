/*
 * Delegates a Facebook native ad to one of two implementations, chosen from the native mode in the
 * line item's server extras. Both delegates receive this wrapper's ad listener, so their events
 * reach the same callbacks. Every call is forwarded to that delegate. An unknown mode leaves it
 * null, which loadAd reports as an invalid request and isReady treats as not ready.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.FacebookHelper;

/**
 * A wrapper of CustomNative to incorporate an Facebook native ad.
 */
public class FacebookNative extends CustomNative {
  /**
   * Null when the native mode is neither 0 nor 1.
   */
  private BaseNative mNative;

  public FacebookNative(Context context, final ILineItem lineItem) {
    super(context, lineItem);
    int nativeMode = FacebookHelper.getNativeMode(lineItem.getServerExtras());
    // 0: normal native, 1: banner native
    if (nativeMode == 0) {
      mNative = new FacebookNormalNative(context, lineItem, getAdListener());
    } else if (nativeMode == 1) {
      mNative = new FacebookBannerNative(context, lineItem, getAdListener());
    }
  }

  @Override
  public void loadAd() {
    if (mNative != null) {
      mNative.loadAd();
    } else {
      getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Please Check Your Native Mode In LineItem"));
    }
  }

  @Override
  public boolean isReady() {
    return mNative != null && mNative.isReady();
  }

  /**
   * Dereferences the delegate without a null check, so it is only usable once isReady has returned
   * true.
   */
  @Override
  public View getAdView(NativeAdLayout layout) {
    return mNative.getAdView(layout);
  }

  @Override
  public void destroy() {
    if (mNative != null) {
      mNative.destroy();
    }
  }
}
