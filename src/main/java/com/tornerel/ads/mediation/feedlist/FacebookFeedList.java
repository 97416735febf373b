/*
 * Presents a single Facebook NativeAd as a one-item feed list. Each loadAd builds a new ad from
 * the line item's placement id and attaches a listener that maps load, error, click and impression
 * events onto the feed listener. It then starts loading with all media cached. getFeedList wraps
 * that ad as a Feed with extracted FeedData and records it so clicks and impressions can be
 * matched through Feed.findFeed. Rendering is delegated to FacebookHelper.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.FacebookHelper;

import java.util.ArrayList;
import java.util.List;

public class FacebookFeedList extends CustomFeedList<NativeAd> {
    private Context mContext;
    private ILineItem mLineItem;
    private NativeAd mNativeAd;
    /**
     * Feeds handed out by getFeedList, searched when a click or impression arrives; they are
     * appended on each call and never cleared here.
     */
    private List<Feed<NativeAd>> mFeedList = new ArrayList<>();

    public FacebookFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        mLineItem = lineItem;
        FacebookHelper.init(mContext);
    }

    @Override
    public void loadAd() {
        // A new ad object is built on every call and replaces mNativeAd, so isReady, getFeedList,
        // getView data and destroy all act on the latest request.
        mNativeAd = new NativeAd(mContext, FacebookHelper.getPlacementId(mLineItem.getServerExtras()));
        mNativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                LogUtil.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                getFeedAdListener().onAdFailedToLoad(FacebookHelper.getAdError(adError));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                getFeedAdListener().onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Events from an object that is not a NativeAd are reported without a Feed.
                if (ad instanceof NativeAd) {
                    getFeedAdListener().onAdClicked(Feed.findFeed((NativeAd) ad, mFeedList));
                } else {
                    getFeedAdListener().onAdClicked(null);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (ad instanceof NativeAd) {
                    getFeedAdListener().onAdShown(Feed.findFeed((NativeAd) ad, mFeedList));
                } else {
                    getFeedAdListener().onAdShown(null);
                }
            }
        });

        // MediaCacheFlag.ALL asks the SDK to cache every media type as part of the load.
        mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    @Override
    public boolean isReady() {
        // Reads the current ad object, so loadAd must have run before this is called.
        return !mNativeAd.isAdInvalidated();
    }

    @Override
    public List<Feed<NativeAd>> getFeedList() {
        List<Feed<NativeAd>> feeds = new ArrayList<>();
        // Each call yields exactly one Feed, wrapping the current ad.
        Feed<NativeAd> feed = new Feed<>(this, mNativeAd);
        feed.setFeedData(getFeedData(mNativeAd));
        feeds.add(feed);
        mFeedList.addAll(feeds);
        return feeds;
    }

    private FeedData getFeedData(NativeAd nativeAd) {
        FeedData feedData = new FeedData();
        feedData.setTitle(nativeAd.getAdHeadline());
        feedData.setBody(nativeAd.getAdBodyText());
        feedData.setAdvertiser(nativeAd.getAdvertiserName());
        feedData.setCallToAction(nativeAd.getAdCallToAction());
        feedData.setFeedType(getFeedType(nativeAd));
        NativeAdBase.Rating adStarRating = nativeAd.getAdStarRating();
        if (adStarRating != null) {
            feedData.setRating(String.valueOf(adStarRating.getValue()));
        }
        // The ad's social-context text is stored in the store field.
        feedData.setStore(nativeAd.getAdSocialContext());
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull NativeAd ad) {
        NativeAd.AdCreativeType adCreativeType = ad.getAdCreativeType();
        // IMAGE and CAROUSEL both map to LARGE_IMAGE, VIDEO maps to VIDEO, and any other creative
        // type maps to UNKNOWN.
        switch (adCreativeType) {
            case IMAGE:
            case CAROUSEL:
                return FeedType.LARGE_IMAGE;
            case VIDEO:
                return FeedType.VIDEO;
            default:
                return FeedType.UNKNOWN;
        }
    }

    @Override
    protected View getView(@NonNull NativeAd nativeAd, FeedType feedType, NativeAdLayout adLayout) {
        return FacebookHelper.fillNativeAdLayout(adLayout, nativeAd);
    }

    @Override
    public void destroy() {
        mNativeAd.destroy();
    }
}
