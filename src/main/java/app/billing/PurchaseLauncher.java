package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import app.core.AppHelper;
import app.core.ThinkLog;

import com.android.billingclient.api.s0_2;
import com.applovin.impl.jw;
import com.google.android.gms.internal.play_billing.zzbe;
import com.google.android.gms.internal.play_billing.zzco;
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
        callback.onPurchaseError(3);
    }

    @Override
    public void onSuccess() {
        com.android.billingclient.api.i_2 productDetails = skuInfo.productDetails;
        String productId = productDetails.c_3;
        ThinkLog log = BillingManager.LOG;
        log.logDebugMessage(jw.a("", productId, " , scene: ", scene, ", skuDetail: ").append(skuInfo).toString());
        ArrayList productParamsList = new ArrayList<>();
        com.android.billingclient.api.f.a_2.a_3 productParamsBuilder = new com.android.billingclient.api.f.a_2.a_3();
        productParamsBuilder.a = productDetails;
        if (productDetails.a() != null) {
            String defaultOfferToken = productDetails.a().c;
            if (defaultOfferToken != null) {
                productParamsBuilder.b = defaultOfferToken;
            }
        }
        Sku.Offer offer = skuInfo.offer;
        if (offer != null) {
            String offerToken = offer.offerToken;
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            productParamsBuilder.b = offerToken;
        }
        zzbe.zzc(productParamsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
        if (productParamsBuilder.a.h != null) {
            zzbe.zzc(productParamsBuilder.b, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        productParamsList.add(new com.android.billingclient.api.f.a_2(productParamsBuilder));
        ArrayList productParamsCopy = new ArrayList<>(productParamsList);

        // Account id is built from the advertising id, or from the device id when it is unknown
        String adId = manager.gaid;
        String obfuscatedAccountId = adId != null && !adId.isEmpty()
                ? android.support.v4.media.c.k("adid-").append(manager.gaid).toString()
                : android.support.v4.media.c.k("dcid-").append(AppHelper.getDeviceId(manager.context)).toString();
        String userPart = android.support.v4.media.c.k("").append(manager.firebaseUserId).toString();
        String scenePart = android.support.v4.media.d_2.g("", scene);
        String trackId = android.support.v4.media.e_2.f(userPart, ";", scenePart.length() > 29 ? scenePart.substring(0, 29) : scenePart);
        log.logDebugMessage("gp track id: " + trackId);

        boolean hasProducts = !productParamsCopy.isEmpty();
        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        productParamsCopy.forEach(new s0_2());
        com.android.billingclient.api.f flowParams = new com.android.billingclient.api.f();
        flowParams.a = hasProducts && !((com.android.billingclient.api.f.a_2) productParamsCopy.get(0)).a.b().isEmpty();
        flowParams.b = obfuscatedAccountId;
        flowParams.c = trackId;
        int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if (hasOldPurchase != 0 && hasExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        com.android.billingclient.api.f.b updateParams = new com.android.billingclient.api.f.b();
        updateParams.a = null;
        updateParams.c = 0;
        updateParams.b = null;
        flowParams.d = updateParams;
        flowParams.f = new ArrayList<>();
        flowParams.g = false;
        flowParams.e = zzco.zzk(productParamsCopy);
        com.android.billingclient.api.g_2 result = manager.billingClient.e(activity, flowParams);
        log.logDebugMessage(android.support.v4.media.c.k("Call launchBillingFlow result: ").append(result.a).toString());
        int responseCode = result.a;
        if (responseCode != 0) {
            callback.onPurchaseError(responseCode);
        } else {
            manager.skuScenes.put(productId, scene);
            manager.purchaseCallbacks.put(productId, callback);
        }
    }
}
