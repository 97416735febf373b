/*
 * Builds localized billing texts from resources. formatPeriod turns a period into a plural string,
 * and the three-argument formatPeriod puts a price and that text into billing_price_per_period.
 * The other price methods all delegate to it unchanged. formatDiscount reads the SKU's Play
 * details and combines the discount percent with the promo period's text.
 */
package billing;

import android.content.Context;

import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.message.R;

import app.core.ThinkLog;
import license.PlaySkuDetailInfo;
import license.Sku;

/**
 * Texts of the licence pages about billing periods and prices: "3 months", "$9.99 / 3 months",
 * and the first-period discount of an intro offer.
 */
public class BillingPeriodFormatter {
    public static final ThinkLog logger = new ThinkLog("BillingPeriodFormatter");

    /** The period as text, e.g. "1 week" or "12 months"; "Lifetime" for a one-time purchase. */
    public static String formatPeriod(Context context, BillingPeriod period) {
        // periodValue both selects the plural form and fills the placeholder; MONTH with 3 picks
        // the current locale's plural form for 3 and inserts 3.
        int value = period.periodValue;
        switch (period.periodType) {
            case DAY:
                return context.getResources().getQuantityString(R.plurals.billing_period_day, value, value);
            case WEEK:
                return context.getResources().getQuantityString(R.plurals.billing_period_week, value, value);
            case MONTH:
                return context.getResources().getQuantityString(R.plurals.billing_period_month, value, value);
            case YEAR:
                return context.getResources().getQuantityString(R.plurals.billing_period_year, value, value);
            // Any type other than the four units falls back to the lifetime text.
            default:
                return context.getString(R.string.billing_lifetime);
        }
    }

    /** The price for the period, e.g. "$9.99 / 3 months". */
    public static String formatPeriod(Context context, BillingPeriod period, String price) {
        return context.getString(R.string.billing_price_per_period, price, formatPeriod(context, period));
    }

    /**
     * formatPrice, formatPriceText, formatPeriodPrice, formatCancelText and formatPeriodEquivalent
     * give identical output for the same arguments; only their names differ.
     */
    public static String formatPrice(Context context, BillingPeriod period, String price) {
        return formatPeriod(context, period, price);
    }

    public static String formatPriceText(Context context, BillingPeriod period, String price) {
        return formatPeriod(context, period, price);
    }

    public static String formatPeriodPrice(Context context, BillingPeriod period, String price) {
        return formatPeriod(context, period, price);
    }

    /** The price after the trial, shown with the note that the subscription can be cancelled. */
    public static String formatCancelText(Context context, BillingPeriod period, String price) {
        return formatPeriod(context, period, price);
    }

    /** The price of a longer plan expressed per shorter unit, e.g. "$0.83 / 1 month". */
    public static String formatPeriodEquivalent(Context context, BillingPeriod unitPeriod, String unitPrice) {
        return formatPeriod(context, unitPeriod, unitPrice);
    }

    /** The intro offer, e.g. "50% off for the first 3 months"; null when the SKU has none. */
    public static String formatDiscount(Context context, Sku sku) {
        PlaySkuDetailInfo details = sku.playSkuDetails;
        // All three conditions are required. A SKU with no Play details, no available intro offer
        // or no promo period gets null, so callers must handle a null text.
        if (details == null || !details.isIntroOfferAvailable || details.promoPeriod == null) {
            logger.logDebugMessage("No intro offer for sku " + sku.skuId);
            return null;
        }
        return context.getString(R.string.billing_first_period_discount, details.discountPercent,
                formatPeriod(context, details.promoPeriod));
    }

    /**
     * Same result as formatDiscount, including null when there is no offer.
     */
    public static String formatFirstCycleDiscount(Context context, Sku sku) {
        return formatDiscount(context, sku);
    }
}
