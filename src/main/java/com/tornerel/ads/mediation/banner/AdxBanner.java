/*
 * Wraps a Google PublisherAdView the same way AdMobBanner wraps AdView. The constructor sets the
 * unit id from the server extras, passes the single size from getAdSize to setAdSizes, and
 * attaches the shared mAdListener. loadAd sends the publisher request built by GoogleAdHelper, and
 * lifecycle calls reach the base before the view, except destroy, which touches only the view.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdxBanner extends BaseGoogleBanner {
    private PublisherAdView mAdView;

    public AdxBanner(@NonNull Context context, @NonNull ILineItem lineItem) {
        super(context, lineItem);
        mAdView = new PublisherAdView(context);
        mAdView.setAdUnitId(GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
        mAdView.setAdSizes(getAdSize(lineItem));
        mAdView.setAdListener(mAdListener);
    }

    @Override
    public void loadAd() {
        mAdView.loadAd(GoogleAdHelper.getPublisherAdRequest());
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public void resume() {
        super.resume();
        mAdView.resume();
    }

    @Override
    public void pause() {
        super.pause();
        mAdView.pause();
    }

    @Override
    public void destroy() {
        mAdView.destroy();
    }
}
