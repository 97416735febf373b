/*
 * Runs after billing setup and turns a list of SkuDetails into product-detail queries for the
 * BillingManager. Subscriptions and one-time products are grouped into at most two
 * QueryProductDetailsParams, subscriptions first. The first is sent through querySkuDetailsAsync
 * and the rest are passed along as pending. With them go a map of non-empty base plan ids by sku
 * id and an empty list that collects the results. A setup failure goes to the presenter of the
 * PriceLoadCallback, so callback must be a PriceLoadCallback.
 */
package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.business.model.SkuType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.core.AppGlobals;
import app.dispatch.RunnableDispatcher;
import license.SkuDetails;
import license.SubscriptionSkuDetails;

public class SubscriptionQueryListener implements BillingManager.SetupCallback {
    public final BillingManager manager;
    public final List skus;
    public final BillingManager.BaseCallback callback;

    public SubscriptionQueryListener(BillingManager billingManager, List list, BillingManager.BaseCallback baseCallback) {
        this.manager = billingManager;
        this.skus = list;
        this.callback = baseCallback;
    }

    @Override
    public void onSetupError(BillingError billingError) {
        ((com.welvelix.license.ui.presenter.LoadPriceCallback) ((PriceLoadCallback)this.callback).presenter)
                .onLoadPriceFailed(billingError);
    }

    @Override
    public void onSuccess() {
        BillingManager billingManager = this.manager;
        List<SkuDetails> skuDetailsList = this.skus;
        BillingManager.BaseCallback baseCallback = this.callback;
        Objects.requireNonNull(billingManager);
        HashMap<String, String> basePlanIds = new HashMap<>();
        ArrayList<QueryProductDetailsParams.Product> subsProducts = new ArrayList<>();
        ArrayList<QueryProductDetailsParams.Product> inappProducts = new ArrayList<>();
        for (SkuDetails sku : skuDetailsList) {
            // Only SUBS skus are cast to SubscriptionSkuDetails; every other type is queried as
            // inapp.
            if (sku.getSkuType() == SkuType.SUBS) {
                SubscriptionSkuDetails subscriptionSkuDetails = (SubscriptionSkuDetails) sku;
                subsProducts.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(subscriptionSkuDetails.skuId)
                        .setProductType("subs")
                        .build());
                if (!TextUtils.isEmpty(subscriptionSkuDetails.basePlanId)) {
                    // This map reaches ProductDetailsHandler, which reads the value as the
                    // preferred offer id for that product.
                    basePlanIds.put(sku.skuId, subscriptionSkuDetails.basePlanId);
                }
            } else {
                inappProducts.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku.skuId)
                        .setProductType("inapp")
                        .build());
            }
        }
        ArrayList paramsList = new ArrayList();
        // A subscription A and an in-app B give a subs query then an inapp query; two
        // subscriptions alone give one query listing both.
        if (!subsProducts.isEmpty()) {
            paramsList.add(QueryProductDetailsParams.newBuilder().setProductList(subsProducts).build());
        }
        if (!inappProducts.isEmpty()) {
            paramsList.add(QueryProductDetailsParams.newBuilder().setProductList(inappProducts).build());
        }
        ArrayList<ProductDetails> productDetailsList = new ArrayList<>();
        if (!paramsList.isEmpty()) {
            // A copy, so removing the head leaves paramsList unchanged.
            ArrayList pendingParams = new ArrayList(paramsList);
            if (!pendingParams.isEmpty()) {
                QueryProductDetailsParams params = (QueryProductDetailsParams) pendingParams.get(0);
                pendingParams.remove(0);
                billingManager.querySkuDetailsAsync(params, pendingParams, productDetailsList, basePlanIds, baseCallback);
                return;
            }
            return;
        }
        // With no skus, no query runs and a RunnableDispatcher with code 20 is posted to the main
        // thread instead.
        AppGlobals.mainHandler.post(new RunnableDispatcher(baseCallback, 20));
    }
}
