/*
 * Groups the product description types: an abstract base with the product id and discount, and one
 * subclass per product kind. Each subclass reports its kind through getIabProductItemType, so
 * callers can branch on the enum instead of using instanceof.
 */
package com.welvelix.license.business.model;

/**
 * The Play products offered for Pro, as configured (product id, kind, discount, subscription
 * period and trial).
 */
public class IabItemInfos {

    public enum IabProductItemType {
        INAPP,
        SUBS
    }

    public abstract static class IabProductInfo {
        public final String iabProductItemId;
        public final double discountPercent;

        protected IabProductInfo(String iabProductItemId, double discountPercent) {
            this.iabProductItemId = iabProductItemId;
            this.discountPercent = discountPercent;
        }

        /**
         * Each subclass returns a fixed kind: INAPP for the one-time product, SUBS for the
         * subscription.
         */
        public abstract IabProductItemType getIabProductItemType();
    }

    /** A one-time (lifetime) Pro product. */
    public static class InappProProductInfo extends IabProductInfo {
        public InappProProductInfo(String iabProductItemId, double discountPercent) {
            super(iabProductItemId, discountPercent);
        }

        @Override
        public IabProductItemType getIabProductItemType() {
            return IabProductItemType.INAPP;
        }
    }

    /** A Pro subscription. */
    public static class SubsProductInfo extends IabProductInfo {
        public final BillingPeriod subscriptionPeriod;
        /**
         * The constructor does not set these, so a new subscription has no free trial (false and 0
         * days) until they are assigned.
         */
        public boolean supportFreeTrial;
        public int freeTrialDays;

        public SubsProductInfo(String iabProductItemId, BillingPeriod subscriptionPeriod, double discountPercent) {
            super(iabProductItemId, discountPercent);
            this.subscriptionPeriod = subscriptionPeriod;
        }

        @Override
        public IabProductItemType getIabProductItemType() {
            return IabProductItemType.SUBS;
        }
    }
}
