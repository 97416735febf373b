/*
 * Loads a batch of Facebook native ads through a NativeAdsManager sized by getCount(), with
 * automatic refresh switched off. On success, it pulls each unique ad the manager can hand out and
 * drops invalid ones. The survivors replace the locked list before onAdLoaded is called, and an
 * empty result is reported as an internal error. getFeedList wraps each held ad in a Feed without
 * FeedData. getView attaches the click and impression listener to an ad only as that ad is
 * rendered, so these events come only from displayed ads.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.FacebookHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FacebookFeedList_Old extends CustomFeedList<NativeAd> {


    /**
     * Ads from the latest non-empty batch; guarded by mLock.
     */
    private List<NativeAd> mNativeAdList = new ArrayList<>();
    private final Object mLock = new Object();
    private List<Feed<NativeAd>> mFeedList = new ArrayList<>();
    private NativeAdsManager mNativeAdsManager;

    public FacebookFeedList_Old(Context context, ILineItem lineItem) {
        super(context, lineItem);
        FacebookHelper.init(context);
        mNativeAdsManager = new NativeAdsManager(context, FacebookHelper.getPlacementId(lineItem.getServerExtras()), getCount());
        // With auto refresh disabled, the manager loads a new batch only when loadAd asks for one.
        mNativeAdsManager.disableAutoRefresh();
        mNativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                List<NativeAd> nativeAdList = new ArrayList<>();
                // Example: with getCount() 5 and three unique ads available, the loop calls
                // nextNativeAd three times; if one of those ads is invalidated, two are kept.
                int uniqueNativeAdCount = mNativeAdsManager.getUniqueNativeAdCount();
                LogUtil.d(TAG, "UniqueNativeAdCount: " + uniqueNativeAdCount);
                for (int i = 0; i < uniqueNativeAdCount; i++) {
                    NativeAd nativeAd = mNativeAdsManager.nextNativeAd();
                    if (nativeAd != null && !nativeAd.isAdInvalidated()) {
                        nativeAdList.add(nativeAd);
                    }
                }

                // The list is replaced only by a non-empty result, so an empty batch or an error
                // leaves the earlier ads in place.
                if (!nativeAdList.isEmpty()) {
                    synchronized (mLock) {
                        mNativeAdList.clear();
                        mNativeAdList.addAll(nativeAdList);
                    }
                    getFeedAdListener().onAdLoaded();
                } else {
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onAdsLoaded But NativeAdList is Null Or Empty"));
                }
            }

            @Override
            public void onAdError(com.facebook.ads.AdError adError) {
                getFeedAdListener().onAdFailedToLoad(FacebookHelper.getAdError(adError));
            }
        });
    }

    @Override
    public void loadAd() {
        mNativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }

    @Override
    public List<Feed<NativeAd>> getFeedList() {
        // These feeds carry only the ad; no FeedData is attached here.
        List<Feed<NativeAd>> feeds = new ArrayList<>();
        synchronized (mLock) {
            for (NativeAd nativeAd : mNativeAdList) {
                Feed<NativeAd> feed = new Feed<>(this, nativeAd);
                feeds.add(feed);
            }
            mFeedList.addAll(feeds);
            return feeds;
        }
    }

    @Override
    public FeedType getFeedType(@NonNull NativeAd ad) {
        NativeAd.AdCreativeType adCreativeType = ad.getAdCreativeType();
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
    protected View getView(@NonNull NativeAd ad, FeedType feedType, NativeAdLayout adLayout) {
        // The listener is attached at render time. Its load and error callbacks do nothing because
        // the manager's listener already tracks loading.
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                LogUtil.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // No Op
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // No Op
            }

            @Override
            public void onAdClicked(Ad ad) {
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
        return FacebookHelper.fillNativeAdLayout(adLayout, ad);
    }

    @Override
    public void destroy() {
        synchronized (mLock) {
            for (NativeAd nativeAd : mNativeAdList) {
                nativeAd.unregisterView();
                nativeAd.destroy();
            }
        }
    }
}
