// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

/** The app's native ad layout, inflated from the binder, whose asset views the loader fills. */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;
    private final View mainView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        this.mainView = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, false);
        addView(mainView);
    }

    private <T extends View> T find(int id) {
        return id == 0 ? null : mainView.findViewById(id);
    }

    public View getMainView() { return mainView; }
    public TextView getTitleTextView() { return find(binder.titleTextViewId); }
    public TextView getBodyTextView() { return find(binder.bodyTextViewId); }
    public TextView getAdvertiserTextView() { return find(binder.advertiserTextViewId); }
    public ImageView getIconImageView() { return find(binder.iconImageViewId); }
    public ViewGroup getMediaContentViewGroup() { return find(binder.mediaContentViewGroupId); }
    public ViewGroup getOptionsContentViewGroup() { return find(binder.optionsContentViewGroupId); }
    public Button getCallToActionButton() { return find(binder.callToActionButtonId); }

    /** Fills the asset views with the placeholder's texts; a tap on them is the ad's click. */
    void render(MaxAd ad, OnClickListener onClick) {
        // Only the title, body, advertiser and button get content; the icon, media and options
        // views stay as the layout left them, whereas the SDK fills them from the ad.
        if (getTitleTextView() != null) getTitleTextView().setText("Test Ad");
        if (getBodyTextView() != null) getBodyTextView().setText(ad.getAdUnitId());
        if (getAdvertiserTextView() != null) getAdvertiserTextView().setText(ad.getNetworkName());
        if (getCallToActionButton() != null) {
            getCallToActionButton().setText("Open");
            getCallToActionButton().setOnClickListener(onClick);
        }
        mainView.setOnClickListener(onClick);
    }

    public static void c(MaxNativeAdView owner) { }
}
