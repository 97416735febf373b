/*
 * Pairs a native ad layout with a placeholder layout and builds NativeAdViewIds for the native
 * layout. Each ad part (media container, icon, title, subtitle, body, options, call-to-action) is
 * mapped to a fixed view id, and the same seven ids are used whatever nativeLayoutId is.
 */
package com.velvotra.director;

import com.velvotra.core.NativeAdViewIds;

/**
 * A native ad layout with its placeholder layout. The view_ads_native_* layouts share one set of
 * view ids, which create() names for the ad presenters.
 */
public class NativeAdViewIdsGenerator {

    public final int nativeLayoutId;
    /**
     * Not used by create; it is only exposed to callers.
     */
    public final int placeholderLayoutId;

    public NativeAdViewIdsGenerator(int nativeLayoutId, int placeholderLayoutId) {
        this.nativeLayoutId = nativeLayoutId;
        this.placeholderLayoutId = placeholderLayoutId;
    }

    public NativeAdViewIds create() {
        // Builds a new NativeAdViewIds on each call.
        return new NativeAdViewIds.Builder(nativeLayoutId)
                .mainImageViewContainer(R.id.v_mediaViewContainer)
                .iconImageView(R.id.iv_icon)
                .titleTextView(R.id.tv_title)
                .subTitleTextView(R.id.tv_subtitle)
                .bodyTextView(R.id.tv_body)
                .optionsViewContainer(R.id.v_options)
                .ctaButton(R.id.btn_cta)
                .build();
    }
}
