/*
 * Adapts Google native ads to the feed-list API. The constructor builds one AdLoader. Its per-ad
 * callback collects ads into a list guarded by a lock and reports load success or failure. A
 * shared AdListener forwards impressions, opens, closes and loader errors to the feed listener.
 * loadAd resets the list and records the requested count before ads arrive. getFeedList wraps the
 * collected ads as Feed objects with extracted FeedData and keeps them so a click can be mapped
 * back to a feed. getView binds an ad into a UnifiedNativeAdView built around the supplied layout,
 * and destroy releases every ad held.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseGoogleFeedList extends CustomFeedList<UnifiedNativeAd> {

    private Context mContext;
    /**
     * Ads delivered for the current request; the loader callback, loadAd, getFeedList and destroy
     * all touch it only while holding mLock.
     */
    private List<UnifiedNativeAd> mNativeAdList = new ArrayList<>();
    private final Object mLock = new Object();
    /**
     * Every Feed handed out by getFeedList, kept so onAdOpened can find the Feed that wraps an ad;
     * each call appends to it and nothing here removes entries.
     */
    private List<Feed<UnifiedNativeAd>> mFeedList = new ArrayList<>();
    /**
     * Package-visible and fully configured by the constructor, including the options and the
     * shared AdListener.
     */
    AdLoader mAdLoader;
    /**
     * Snapshot of getCount() taken in loadAd; the loaded callback treats reaching this size as the
     * end of the batch.
     */
    private int mCount;
    private AdListener mAdListener;

    BaseGoogleFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        GoogleAdHelper.init(mContext, lineItem.getServerExtras());

        // Video creatives start muted; the options reach the loader through NativeAdOptions.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(mContext,
                GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                synchronized (mLock) {
                    // A null ad is skipped, but the completion check below still runs for it.
                    if (unifiedNativeAd != null) {
                        LogUtil.d(TAG, "onUnifiedNativeAdLoaded");
                        mNativeAdList.add(unifiedNativeAd);
                    }

                    // Report once loading has finished or the requested count is reached
                    if (!mAdLoader.isLoading() || mNativeAdList.size() == mCount) {
                        // Example: with mCount 3, the first two ads arrive while the loader is
                        // still busy and nothing is reported; the third makes the size equal 3 and
                        // onAdLoaded fires. If the loader stops after two, the second callback
                        // already sees isLoading false and reports with two ads. The list can only
                        // be empty here when the delivered ad was null and nothing came before it,
                        // which becomes NO_FILL.
                        if (mNativeAdList.isEmpty()) {
                            getFeedAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError("onUnifiedNativeAdLoaded But List is Empty"));
                        } else {
                            getFeedAdListener().onAdLoaded();
                        }
                    }
                }
            }
        });

        mAdListener = new AdListener() {
            @Override
            public void onAdImpression() {
                // Impressions are not tied to a particular ad here, so no Feed is passed.
                getFeedAdListener().onAdShown(null);
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                // The opened ad can be identified only when a single ad was requested: it is the
                // first collected ad, looked up among the feeds handed out so far. With several
                // ads, the click is reported without a Feed.
                if (getCount() == 1 && !mNativeAdList.isEmpty()) {
                    Feed<UnifiedNativeAd> feed = Feed.findFeed(mNativeAdList.get(0), mFeedList);
                    getFeedAdListener().onAdClicked(feed);
                } else {
                    getFeedAdListener().onAdClicked(null);
                }
            }

            @Override
            public void onAdClosed() {
                getFeedAdListener().onAdClosed(null);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Loader-level failures arrive as an integer code, which GoogleAdHelper converts
                // to the feed API's AdError.
                getFeedAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(i));
            }

            // Clicks are reported through onAdOpened and successful loads through the per-ad
            // callback, so these two stay empty.
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
            }
        };

        mAdLoader = builder.withNativeAdOptions(nativeAdOptions)
                .withAdListener(mAdListener)
                .build();
    }

    @Override
    public void loadAd() {
        synchronized (mLock) {
            mNativeAdList.clear();
        }
        mCount = getCount();
    }

    @Override
    public List<Feed<UnifiedNativeAd>> getFeedList() {
        List<Feed<UnifiedNativeAd>> feeds = new ArrayList<>();
        synchronized (mLock) {
            for (UnifiedNativeAd nativeAd : mNativeAdList) {
                Feed<UnifiedNativeAd> feed = new Feed<>(this, nativeAd);
                FeedData feedData = getFeedData(nativeAd);
                feed.setFeedData(feedData);
                feeds.add(feed);
            }
            mFeedList.addAll(feeds);
            return feeds;
        }
    }

    /**
     * Copies the text fields, icon URI, rating, price and store. The feed type becomes LARGE_IMAGE
     * at the first image that has a URI, whose URL is the only one stored. VIDEO then overrides
     * that whenever the ad has video content. With neither, the type stays at FeedData's default.
     */
    private FeedData getFeedData(UnifiedNativeAd unifiedNativeAd) {
        FeedData feedData = new FeedData();
        feedData.setTitle(unifiedNativeAd.getHeadline());
        feedData.setBody(unifiedNativeAd.getBody());
        feedData.setAdvertiser(unifiedNativeAd.getAdvertiser());
        feedData.setCallToAction(unifiedNativeAd.getCallToAction());
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon != null && icon.getUri() != null) {
            feedData.setIconUrl(icon.getUri().toString());
        }

        List<NativeAd.Image> images = unifiedNativeAd.getImages();
        if (images != null && !images.isEmpty()) {
            for (NativeAd.Image image : images) {
                if (image.getUri() != null) {
                    feedData.setImageUrl(image.getUri().toString());
                    feedData.setFeedType(FeedType.LARGE_IMAGE);
                    break;
                }
            }
        }

        VideoController videoController = unifiedNativeAd.getVideoController();
        if (videoController != null && videoController.hasVideoContent()) {
            feedData.setFeedType(FeedType.VIDEO);
        }
        Double starRating = unifiedNativeAd.getStarRating();
        if (starRating != null) {
            // The rating is stored as text; for example, 4.5 becomes "4.5".
            feedData.setRating(starRating.toString());
        }
        feedData.setPrice(unifiedNativeAd.getPrice());
        feedData.setStore(unifiedNativeAd.getStore());
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull UnifiedNativeAd ad) {
        VideoController videoController = ad.getVideoController();
        if (videoController != null && videoController.hasVideoContent()) {
            return FeedType.VIDEO;
        }

        return FeedType.LARGE_IMAGE;
    }

    @Override
    protected View getView(@NonNull UnifiedNativeAd unifiedNativeAd, FeedType feedType, NativeAdLayout adLayout) {
        adLayout.setTitle(unifiedNativeAd.getHeadline());
        adLayout.setBody(unifiedNativeAd.getBody());
        adLayout.setAdvertiser(unifiedNativeAd.getAdvertiser());
        adLayout.setCallToAction(unifiedNativeAd.getCallToAction());
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon != null) {
            if (icon.getDrawable() != null) {
                adLayout.setIcon(icon.getDrawable());
            } else if (icon.getUri() != null) {
                adLayout.setIcon(icon.getUri().toString());
            }
        }
        MediaView mediaView = null;
        // A MediaView is created only when the layout has a slot for it and the ad has an image or
        // a video; otherwise mediaView stays null and is not registered below.
        if (adLayout.hasMediaViewLayout()) {
            if (hasMedia(unifiedNativeAd)) {
                mediaView = new MediaView(mContext);
                adLayout.setMediaView(mediaView);
            }
        }
        adLayout.setAdChoicesView(getAdChoicesView());
        Double starRating = unifiedNativeAd.getStarRating();
        if (starRating != null) {
            adLayout.setRating(starRating);
        }
        adLayout.setPrice(unifiedNativeAd.getPrice());
        adLayout.setStore(unifiedNativeAd.getStore());

        UnifiedNativeAdView nativeAdView = new UnifiedNativeAdView(mContext);
        // The layout root becomes a child of the native ad view, so the asset views registered
        // below sit inside it.
        nativeAdView.addView(adLayout.getRootLayout());
        InteractiveArea interactiveArea = adLayout.getInteractiveArea();
        if (interactiveArea.hasTitle()) {
            nativeAdView.setHeadlineView(adLayout.getTitle());
        }
        if (interactiveArea.hasBody()) {
            nativeAdView.setBodyView(adLayout.getBody());
        }
        if (interactiveArea.hasAdvertiser()) {
            nativeAdView.setAdvertiserView(adLayout.getAdvertiser());
        }
        if (interactiveArea.hasCallToAction()) {
            nativeAdView.setCallToActionView(adLayout.getCallToAction());
        }
        if (mediaView != null) {
            nativeAdView.setMediaView(mediaView);
        }
        if (interactiveArea.hasIconLayout()) {
            nativeAdView.setIconView(adLayout.getIconLayout());
        }
        if (interactiveArea.hasStore()) {
            nativeAdView.setStoreView(adLayout.getStore());
        }
        if (interactiveArea.hasPrice()) {
            nativeAdView.setPriceView(adLayout.getPrice());
        }
        // Either a rating text or a rating bar in the interactive area registers the layout's
        // rating view.
        if (interactiveArea.hasRatingTextView() || interactiveArea.hasRatingBar()) {
            nativeAdView.setStarRatingView(adLayout.getRatingView());
        }

        // 设置这个后，就不用手动绑定 view 到 OnClickListener 了
        nativeAdView.setNativeAd(unifiedNativeAd);
        return nativeAdView;
    }

    /**
     * Only the first image is examined: it counts when it has a drawable or a non-empty URI
     * string. Otherwise video content decides the result.
     */
    private boolean hasMedia(UnifiedNativeAd unifiedNativeAd) {
        List<NativeAd.Image> images = unifiedNativeAd.getImages();
        if (images != null && !images.isEmpty()) {
            NativeAd.Image image = images.get(0);
            if (image.getDrawable() != null || (image.getUri() != null && !TextUtils.isEmpty(image.getUri().toString()))) {
                return true;
            }
        }

        VideoController videoController = unifiedNativeAd.getVideoController();
        return videoController != null && videoController.hasVideoContent();
    }

    /**
     * Builds a small "AD" label in code for the layout's ad-choices slot. It has 6dp horizontal
     * padding, 2dp vertical padding and 10dip text.
     */
    private View getAdChoicesView() {
        TextView adChoicesTextView = new TextView(mContext);
        adChoicesTextView.setPadding(ScreenUtil.dp2px(mContext, 6), ScreenUtil.dp2px(mContext, 2),
                ScreenUtil.dp2px(mContext, 6), ScreenUtil.dp2px(mContext, 2));
        adChoicesTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        adChoicesTextView.setTextColor(Color.parseColor("#03AECD"));
        adChoicesTextView.setText("AD");
        adChoicesTextView.setBackgroundColor(Color.parseColor("#EAEAEA"));
        return adChoicesTextView;
    }

    @Override
    public void destroy() {
        synchronized (mLock) {
            for (UnifiedNativeAd nativeAd : mNativeAdList) {
                nativeAd.destroy();
            }
            mNativeAdList.clear();
        }
    }
}
