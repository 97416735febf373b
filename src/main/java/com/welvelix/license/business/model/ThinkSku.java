/*
 * Wraps one purchasable product: its SkuType, its item id, and the Play SkuDetails paired with a
 * PriceInfo. Billing period, free-trial and discount settings are filled in by callers through
 * setters after construction.
 */
package com.welvelix.license.business.model;

import android.icu.util.Currency;

import com.android.billingclient.api.SkuDetails;

public class ThinkSku {
    private final SkuType mSkuType;
    private final PlaySkuDetailInfo mPlaySkuDetails;
    /**
     * Null until setBillingPeriod is called.
     */
    private BillingPeriod mBillingPeriod;
    private boolean mSupportFreeTrial = false;
    private int mFreeTrialDays = 0;
    private final String mSkuItemId;

    // 折扣比例
    public double mDiscountPercent = 0;

    public ThinkSku(SkuType skuType, String skuItemId, PlaySkuDetailInfo playSkuDetails) {
        mSkuType = skuType;
        mSkuItemId = skuItemId;
        mPlaySkuDetails = playSkuDetails;
    }

    public SkuType getSkuType() {
        return mSkuType;
    }

    public PriceInfo getPriceInfo() {
        // Null when the SKU was built without Play details, so callers must check before reading
        // the price.
        return mPlaySkuDetails != null ? mPlaySkuDetails.priceInfo : null;
    }

    public BillingPeriod getBillingPeriod() {
        return mBillingPeriod;
    }

    public void setBillingPeriod(BillingPeriod billingPeriod) {
        mBillingPeriod = billingPeriod;
    }

    public boolean hasPriceDiscount() {
        // A value of 0.009 or less counts as no discount. For example, 0.005 gives false and 0.01
        // gives true, and the default of 0 and any negative value give false.
        return mDiscountPercent > 0.009;
    }

    public double getDiscountPercent() {
        return mDiscountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        mDiscountPercent = discountPercent;
    }

    public boolean isSupportFreeTrial() {
        return mSupportFreeTrial;
    }

    public void setSupportFreeTrial(boolean supportFreeTrial) {
        mSupportFreeTrial = supportFreeTrial;
    }

    public int getFreeTrialDays() {
        return mFreeTrialDays;
    }

    public void setFreeTrialDays(int freeTrialDays) {
        this.mFreeTrialDays = freeTrialDays;
    }

    public String getSkuItemId() {
        return mSkuItemId;
    }

    public PlaySkuDetailInfo getPlaySkuDetails() {
        return mPlaySkuDetails;
    }

    @Override
    public String toString() {
        return "ThinkSku{" +
                "mSkuType=" + mSkuType +
                ", mPlaySkuDetails=" + mPlaySkuDetails +
                ", mBillingPeriod=" + mBillingPeriod +
                ", mSupportFreeTrial=" + mSupportFreeTrial +
                ", mFreeTrialDays=" + mFreeTrialDays +
                ", mSkuItemId='" + mSkuItemId + '\'' +
                ", mDiscountPercent=" + mDiscountPercent +
                '}';
    }

    /**
     * The only two kinds a ThinkSku can be: a subscription or a one-time in-app product.
     */
    public enum SkuType {
        ProSubs,
        ProInApp
    }

    /**
     * Pairs the raw Play SkuDetails with an already extracted PriceInfo, which
     * ThinkSku.getPriceInfo reads.
     */
    public static class PlaySkuDetailInfo {
        private final PriceInfo priceInfo;
        private final SkuDetails skuDetails;

        public PlaySkuDetailInfo(PriceInfo priceInfo, SkuDetails skuDetails) {
            this.priceInfo = priceInfo;
            this.skuDetails = skuDetails;
        }

        public PriceInfo getPriceInfo() {
            return priceInfo;
        }

        public SkuDetails getSkuDetails() {
            return skuDetails;
        }

        @Override
        public String toString() {
            return "PlaySkuDetailInfo{" +
                    "priceInfo=" + priceInfo +
                    ", skuDetails=" + skuDetails +
                    '}';
        }
    }

    public static class PriceInfo {
        public final double value;
        public final String currencyCode;
        public final String displayPrice;

        /**
         * Created from currencyCode on the first getCurrencySymbol call and reused after that, so
         * a bad code only surfaces at that call, not in the constructor.
         */
        private Currency mCurrency;

        /**
         * The arguments come in a different order (code, value, text) from the field declarations.
         */
        public PriceInfo(String currencyCode, double value, String displayPrice) {
            this.value = value;
            this.currencyCode = currencyCode;
            this.displayPrice = displayPrice;
        }

        public String getCurrencySymbol() {
            if (mCurrency == null) {
                mCurrency = Currency.getInstance(currencyCode);
            }
            // getSymbol uses the default locale, so the same code can yield different symbols on
            // different devices, such as "$" or "US$".
            return mCurrency.getSymbol();
        }
    }

}
