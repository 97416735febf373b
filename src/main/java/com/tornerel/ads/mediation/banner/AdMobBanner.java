/*
 * Adapts a Google AdView to the shared Google banner base. The constructor sets the view's unit id
 * from the line item's server extras, its size from getAdSize, and the base's mAdListener, so
 * loadAd needs no further setup. resume and pause run the base first and then the view, while
 * destroy releases only the view.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdView;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdMobBanner extends BaseGoogleBanner {
    private AdView mAdView;

    public AdMobBanner(@NonNull Context context, @NonNull ILineItem lineItem) {
        super(context, lineItem);
        mAdView = new AdView(context);
        mAdView.setAdUnitId(GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
        mAdView.setAdSize(getAdSize(lineItem));
        mAdView.setAdListener(mAdListener);
    }

    @Override
    public void loadAd() {
        mAdView.loadAd(GoogleAdHelper.getAdRequest());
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
