/*
 * Receives Play Billing product details for one query in a chain and collects them. When no
 * queries remain, it turns each product into a PlaySkuDetailInfo stored in the BillingManager's
 * skuInfos by product id. The detail list, pending-query list and offer-id map are the same
 * objects handed to querySkuDetailsAsync for the next query, so results from earlier queries build
 * up across the chain. A failed response stops the chain and posts a DelayedCallback with code 21
 * to the main thread; a finished pass posts a DispatchRunnable with code 4 instead. Subscriptions
 * take their price from an offer's pricing phases, while other products use their one-time offer
 * price with a lifetime period.
 */
package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.common.util.CollectionUtils;
import com.welvelix.license.business.model.BillingPeriod;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.consent.DelayedCallback;
import app.core.AppGlobals;
import app.core.ThinkLog;
import app.permission.DispatchRunnable;
import license.PlaySkuDetailInfo;
import license.PriceInfo;
import license.Sku;

public final class ProductDetailsHandler implements com.android.billingclient.api.ProductDetailsResponseListener {
    public final BillingManager billingManager;
    public final BillingManager.BaseCallback product;
    /**
     * Details gathered so far across the whole query chain; each successful response appends to
     * it.
     */
    public final List productDetailsList;
    /**
     * QueryProductDetailsParams still to send; the first is removed before each follow-up query.
     */
    public final List arrayList;
    /**
     * Maps a product id to the offer id to prefer when a subscription has several offers; an
     * absent or empty value accepts any offer that has an id.
     */
    public final Map hashMap2;

	//将订阅或一次性购买商品的信息填充到map中
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        BillingManager billingManager = this.billingManager;
        BillingManager.BaseCallback baseCallback = this.product;
        List productDetailList = this.productDetailsList;
        List pendingParams = this.arrayList;
        Map map = this.hashMap2;
        Objects.requireNonNull(billingManager);
        int responseCode = billingResult.getResponseCode();
        // 0 is BillingResponseCode.OK; any other code ends processing, so details from earlier
        // queries in the chain are not stored.
        if (responseCode != 0) {
            StringBuilder message = android.support.v4.media.a_2.e("responseCode is not OK, is ", responseCode, ", message:");
            message.append(billingResult.getDebugMessage());
            BillingManager.LOG.logError(message.toString(), null);
            AppGlobals.mainHandler.post(new DelayedCallback(baseCallback, 21));
            return;
        }
        ThinkLog log = BillingManager.LOG;
        log.logDebugMessage("==> call queryProductDetailsAsyncInternal method, productDetailsList :" + list);
        // Appending before deciding whether to chain lets the final pass see every query's
        // results.
        productDetailList.addAll(list);
        if (!pendingParams.isEmpty()) {
            QueryProductDetailsParams params = (QueryProductDetailsParams) pendingParams.get(0);
            // Removing the head keeps the shared pending list in step, so the chain ends once it
            // is empty.
            pendingParams.remove(0);
            billingManager.querySkuDetailsAsync(params, pendingParams, productDetailList, map, baseCallback);
            return;
        }
        for (ProductDetails productDetails : (List<ProductDetails>) productDetailList) {
            String productId = productDetails.getProductId();
            String preferredOfferId = (String) map.get(productId);
            PlaySkuDetailInfo playSkuDetailInfo = null;
            if (productDetails.getProductType().equalsIgnoreCase("subs")) {
                List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
                if (!CollectionUtils.isEmpty(offerDetailsList)) {
                    // With exactly one offer, the preferred offer id is not checked and no trial
                    // or intro data is read.
                    if (offerDetailsList.size() == 1) {
                        ProductDetails.SubscriptionOfferDetails offerDetails = offerDetailsList.get(0);
                        String offerToken = offerDetails.getOfferToken();
                        String offerId = offerDetails.getOfferId();
                        Iterator it = offerDetails.getPricingPhases().getPricingPhaseList().iterator();
                        long priceAmountMicros = 0;
                        // Takes the first pricing phase with a positive price; if none is
                        // positive, playSkuDetailInfo stays null and the product is not stored.
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase) it.next();
                            priceAmountMicros = pricingPhase.getPriceAmountMicros();
                            if (priceAmountMicros > 0) {
                                // Converts micros to units, so 4990000 micros becomes 4.99.
                                PriceInfo priceInfo = new PriceInfo(pricingPhase.getPriceCurrencyCode(), ((float) priceAmountMicros) * 1.0f / 1000000.0f);
                                Sku.SubscriptionOfferInfo subscriptionOfferInfo = new Sku.SubscriptionOfferInfo(offerToken, offerId);
                                playSkuDetailInfo = new PlaySkuDetailInfo(priceInfo, BillingPeriod.parse(pricingPhase.getBillingPeriod()), productDetails, subscriptionOfferInfo);
                                break;
                            }
                        }
                    } else {
                        for (ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList) {
                            String offerToken = offerDetails.getOfferToken();
                            String offerId = offerDetails.getOfferId();
                            // An offer is skipped when a preferred id is set and differs, or when
                            // the offer has no id. The first offer that passes both checks is
                            // used, and the loop stops there.
                            if (!TextUtils.isEmpty(preferredOfferId) && !preferredOfferId.equals(offerId)) {
                                BillingManager.LOG.logDebugMessage("Not prefer id offer id:" + preferredOfferId + ", check next.");
                            } else if (TextUtils.isEmpty(offerId)) {
                                BillingManager.LOG.logDebugMessage("OfferId is null, default offer, find next offer");
                            } else {
                                Sku.SubscriptionOfferInfo offerInfo = new Sku.SubscriptionOfferInfo(offerToken, offerId);
                                StringBuilder builder = android.support.v4.media.c.k("==> SubscriptionOfferDetails, BasePlanId:");
                                android.support.v4.media.d_2.m(builder, offerDetails.getBasePlanId(), "  offerId:", offerId, " offerToken:");
                                android.support.v4.media.a_2.l(builder, offerToken, log);
                                int introCycleCount = 0;
                                BillingPeriod basicPeriod = null;
                                BillingPeriod introPeriod = null;
                                boolean hasIntroPrice = false;
                                boolean hasFreeTrial = false;
                                BillingPeriod freeTrialPeriod = null;
                                PriceInfo basicPrice = null;
                                PriceInfo introPrice = null;
                                // Paid phases are sorted by recurrence mode: 2 (finite recurring)
                                // fills the intro price, period and cycle count, and 1 (infinite
                                // recurring) fills the basic price and period. A free phase with a
                                // cycle count of 1 marks the free trial. If several phases match
                                // one kind, the last one wins.
                                for (ProductDetails.PricingPhase pricingPhase : (List<ProductDetails.PricingPhase>) offerDetails.getPricingPhases().getPricingPhaseList()) {
                                    long priceAmountMicros = pricingPhase.getPriceAmountMicros();
                                    if (priceAmountMicros > 0) {
                                        double price = ((float) priceAmountMicros) * 1.0f / 1000000.0f;
                                        int recurrenceMode = pricingPhase.getRecurrenceMode();
                                        if (recurrenceMode == 2) {
                                            hasIntroPrice = true;
                                            introPrice = new PriceInfo(pricingPhase.getPriceCurrencyCode(), price);
                                            android.support.v4.media.a_2.l(android.support.v4.media.c.k("skuId: ")
                                                    .append(productDetails.getProductId()).append(", pricingPhase cycle count: ")
                                                    .append(pricingPhase.getBillingCycleCount()).append(", FormattedPrice: ").append(pricingPhase.getFormattedPrice())
                                                    .append(", BillingPeriod: "), pricingPhase.getBillingPeriod(), BillingManager.LOG);
                                            introPeriod = BillingPeriod.parse(pricingPhase.getBillingPeriod());
                                            introCycleCount = pricingPhase.getBillingCycleCount();
                                        } else if (recurrenceMode == 1) {
                                            basicPrice = new PriceInfo(pricingPhase.getPriceCurrencyCode(), price);
                                            basicPeriod = BillingPeriod.parse(pricingPhase.getBillingPeriod());
                                        }
                                    } else if (pricingPhase.getBillingCycleCount() == 1) {
                                        freeTrialPeriod = BillingPeriod.parse(pricingPhase.getBillingPeriod());
                                        hasFreeTrial = true;
                                    }
                                }
                                // Phases of a free P1W with one cycle, then 4990000 micros
                                // infinite P1M, yield a P1W free trial and a basic price of 4.99
                                // per P1M. Without a basic price nothing is stored, and the
                                // remaining offers are not tried.
                                if (basicPrice == null) {
                                    BillingManager.LOG.logError("No basic price info", null);
                                    playSkuDetailInfo = null;
                                    break;
                                } else {
                                    playSkuDetailInfo = new PlaySkuDetailInfo(basicPrice, basicPeriod, productDetails, offerInfo, hasFreeTrial, freeTrialPeriod, hasIntroPrice, introPeriod, introPrice, introCycleCount);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Any product type other than subs is read as a one-time purchase with a LIFETIME
                // period of 0 and no offer info; a missing one-time offer leaves the product
                // unstored.
                ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = productDetails.getOneTimePurchaseOfferDetails();
                if (oneTimeOffer != null) {
                    PriceInfo price = new PriceInfo(oneTimeOffer.getPriceCurrencyCode(), ((float) oneTimeOffer.getPriceAmountMicros()) * 1.0f / 1000000.0f);
                    playSkuDetailInfo = new PlaySkuDetailInfo(price, new BillingPeriod(BillingPeriod.PeriodType.LIFETIME, 0), productDetails, null);
                }
            }
            if (!TextUtils.isEmpty(productId) && playSkuDetailInfo != null) {
                // A later product with the same id replaces the earlier entry.
                billingManager.skuInfos.put(productId, playSkuDetailInfo);
            }
        }
        // Posted once, after every product in the collected list has been processed.
        AppGlobals.mainHandler.post(new DispatchRunnable(billingManager, baseCallback, 4));
    }

    public ProductDetailsHandler(BillingManager billingManager, BillingManager.BaseCallback product, List productDetailsList, List arrayList, Map hashMap2) {
        this.billingManager = billingManager;
        this.product = product;
        this.productDetailsList = productDetailsList;
        this.arrayList = arrayList;
        this.hashMap2 = hashMap2;
    }
}
