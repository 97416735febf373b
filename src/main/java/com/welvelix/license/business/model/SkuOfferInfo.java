package com.welvelix.license.business.model;

import license.SkuDetails;

import java.util.List;

/**
 * Holds the SKUs to offer and which one is preselected. A negative or out-of-range selectedIndex
 * is treated as no selection by showIabItemsSkuList.
 */
public class SkuOfferInfo {
    public final List<SkuDetails> skuList;
    public final int selectedIndex;
    public final boolean expanded;
    public final BillingPeriod.PeriodType periodType;

    public SkuOfferInfo(List<SkuDetails> skuList, int selectedIndex, boolean expanded, BillingPeriod.PeriodType periodType) {
        this.skuList = skuList;
        this.selectedIndex = selectedIndex;
        this.expanded = expanded;
        this.periodType = periodType;
    }
}
