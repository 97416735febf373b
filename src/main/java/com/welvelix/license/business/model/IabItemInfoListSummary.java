/*
 * Bundles a list of IAB product infos with the index of the one to recommend, and with whether to
 * show a unit price and for which billing period. All fields are set once in the constructor.
 */
package com.welvelix.license.business.model;

import java.util.List;

public class IabItemInfoListSummary {
    /**
     * The caller's list is kept by reference, so later changes to it show through the getter.
     */
    private final List<IabItemInfos.IabProductInfo> mIabProductItemInfoList;
    /**
     * This is an index into the product list with no bounds check, so callers must keep it in
     * range before using it with get.
     */
    private final int mRecommendItemProductIndex;
    private final boolean mShowUnitPrice;
    private final BillingPeriod.PeriodType mUnitPricePeriodType;

    public IabItemInfoListSummary(List<IabItemInfos.IabProductInfo> iabProductItemInfoList, int recommendItemProductIndex, boolean showUnitPrice, BillingPeriod.PeriodType unitPricePeriodType) {
        mIabProductItemInfoList = iabProductItemInfoList;
        mRecommendItemProductIndex = recommendItemProductIndex;
        mShowUnitPrice = showUnitPrice;
        mUnitPricePeriodType = unitPricePeriodType;
    }

    public List<IabItemInfos.IabProductInfo> getIabProductItemInfoList() {
        return mIabProductItemInfoList;
    }

    public int getRecommendItemProductIndex() {
        return mRecommendItemProductIndex;
    }

    public boolean shouldShowUnitPrice() {
        return mShowUnitPrice;
    }

    public BillingPeriod.PeriodType getUnitPricePeriodType() {
        return mUnitPricePeriodType;
    }
}
