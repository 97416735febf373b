/*
 * Starts the Play purchase flow for one product once billing setup succeeds. onSuccess builds
 * product parameters, adding the subscription offer token when an offer is set. It derives an
 * account id and a profile id from the manager's stored ids and the scene, then launches the flow.
 * A nonzero result goes to the callback as an error; success registers the scene and callback in
 * the manager under the product id.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import app.core.AppHelper;
import app.core.ThinkLog;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.welvelix.license.business.model.BillingError;

import license.PlaySkuDetailInfo;
import license.Sku;

import java.util.ArrayList;

public class PurchaseLauncher implements BillingManager.SetupCallback {

    public final BillingManager manager;
    public final Activity activity;
    public final PlaySkuDetailInfo skuInfo;
    public final String scene;
    public final BillingManager.PurchaseCallback callback;

    public PurchaseLauncher(BillingManager manager, Activity activity, PlaySkuDetailInfo skuInfo, String scene, BillingManager.PurchaseCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.skuInfo = skuInfo;
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    public void onSetupError(BillingError error) {
        // Every setup error is reported with the fixed code 3, whatever BillingError occurred.
        callback.onPurchaseError(3);
    }

    @Override
    public void onSuccess() {
        ProductDetails productDetails = skuInfo.productDetails;
        String productId = productDetails.getProductId();
        ThinkLog log = BillingManager.LOG;
        log.logDebugMessage(new StringBuilder().append(productId).append(" , scene: ").append(scene).append(", skuDetail: ").append(skuInfo).toString());
        ArrayList<BillingFlowParams.ProductDetailsParams> productParamsList = new ArrayList<>();
        // setProductDetails also takes the default offer token of a one-time product.
        BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        productParamsBuilder.setProductDetails(productDetails);
        Sku.SubscriptionOfferInfo offer = skuInfo.subscriptionOfferInfo;
        // An offer whose token is empty throws rather than launching the flow without it.
        if (offer != null) {
            String offerToken = offer.offerToken;
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            productParamsBuilder.setOfferToken(offerToken);
        }
        // build() requires an offer token for a subscription.
        productParamsList.add(productParamsBuilder.build());

        // Account id is built from the advertising id, or from the device id when it is unknown
        String adId = manager.gaid;
        String obfuscatedAccountId = adId != null && !adId.isEmpty()
                ? android.support.v4.media.c.k("adid-").append(manager.gaid).toString()
                : android.support.v4.media.c.k("dcid-").append(AppHelper.getDeviceId(manager.context)).toString();
        String userPart = android.support.v4.media.c.k("").append(manager.firebaseUserId).toString();
        String scenePart = android.support.v4.media.d_2.g("", scene);
        // The scene part is cut to 29 characters when longer; a 40-character scene keeps its first
        // 29.
        String trackId = android.support.v4.media.e_2.f(userPart, ";", scenePart.length() > 29 ? scenePart.substring(0, 29) : scenePart);
        log.logDebugMessage("gp track id: " + trackId);

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productParamsList)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .setObfuscatedProfileId(trackId)
                .build();
        // launchBillingFlow reports only whether the flow could start; the purchase itself arrives
        // later through the client's purchase listener.
        BillingResult result = manager.billingClient.launchBillingFlow(activity, flowParams);
        log.logDebugMessage(android.support.v4.media.c.k("Call launchBillingFlow result: ").append(result.getResponseCode()).toString());
        int responseCode = result.getResponseCode();
        if (responseCode != 0) {
            callback.onPurchaseError(responseCode);
        } else {
            // Registered only after a successful launch, replacing any earlier entries for the
            // same product id.
            manager.skuScenes.put(productId, scene);
            manager.purchaseCallbacks.put(productId, callback);
        }
    }
}
