/*
 * Handles the billing client's result for one purchase flow of a given sku. On a purchase it
 * requires an order id, a sku and a token. It then shows loading, caches those values, queues a
 * PurchaseTask, and sends the purchase for server verification, with PurchaseVerifyCallback
 * receiving the outcome. On an error it maps cancellation and other codes to presenter errors. For
 * an already-owned item and a non-anonymous user with an id, it instead looks the purchase up in
 * the inventory through SkuQueryListener to verify it again.
 */
package app.license;

import android.content.Context;
import android.text.TextUtils;

import app.billing.BillingManager;
import app.billing2.PurchaseController;
import app.billing2.PurchaseTask;
import app.core.PrefStore;
import app.core.ThreadPools;
import app.license2.PurchaseResultCallback;
import app.contract.UpgradeView;

import com.android.billingclient.api.Purchase;
import com.welvelix.common.ThThread;
import com.welvelix.license.business.model.PaymentMethod;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.business.model.UserType;
import com.welvelix.license.ui.presenter.BaseLicenseUpgradePresenter;

import license.Sku;
import license.VerifyPurchaseParam;

import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseResultListener implements BillingManager.PurchaseCallback {
    public final LicenseManager licenseManager;
    public final PurchaseResultCallback presenter;
    public final String productId;
    public final Sku sku;
    /**
     * Sent as the verification user token when an owned item is looked up again.
     */
    public final String userId;
    public final UserType userType;

    /**
     * The two String arguments are stored in order as userId and productId.
     */
    public PurchaseResultListener(LicenseManager licenseManager, Sku sku, UserType userType, String str, PurchaseResultCallback purchaseResultCallback, String str2) {
        this.licenseManager = licenseManager;
        this.sku = sku;
        this.userType = userType;
        this.userId = str;
        this.presenter = purchaseResultCallback;
        this.productId = str2;
    }

    @Override
    public void onPurchased(Purchase purchase) {
        String orderId = purchase.getOrderId();
        String firstSku = this.licenseManager.getFirstSku(purchase);
        String purchaseToken = purchase.getPurchaseToken();
        // A missing order id, sku or token stops here with a generic error before anything is
        // cached or sent.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(firstSku) || TextUtils.isEmpty(purchaseToken)) {
            this.presenter.showPurchaseError(PurchaseError.OTHER, null);
            return;
        }
        LicenseManager licenseManager = this.licenseManager;
        final Sku sku = this.sku;
        final String str = this.productId;
        final PurchaseResultCallback purchaseResultCallback = this.presenter;
        Objects.requireNonNull(licenseManager);
        final String purchaseOrderId = purchase.getOrderId();
        String purchaseSku = licenseManager.getFirstSku(purchase);
        final String token = purchase.getPurchaseToken();
        if (TextUtils.isEmpty(purchaseOrderId) || TextUtils.isEmpty(purchaseSku) || TextUtils.isEmpty(token)) {
            purchaseResultCallback.showPurchaseError(PurchaseError.PLAY_IAB_ERROR, null);
            return;
        }
        // The cast requires the callback to be an UpgradeResultCallback, otherwise a
        // ClassCastException is thrown; loading is shown only when a view is attached.
        final UpgradeView view = (UpgradeView) ((BaseLicenseUpgradePresenter.UpgradeResultCallback) purchaseResultCallback).presenter.getView();
        if (view != null) {
            view.showLoading();
        }
        SkuType skuType = sku.skuType;
        PurchaseController controller = PurchaseController.getInstance();
        JSONObject json = new JSONObject();
        String cachedData;
        // Token, order id and sku are cached as JSON under cached_purchase_data before any network
        // work, so they are stored even if verification later fails.
        try {
            json.put("PURCHASE_TOKEN", token);
            json.put("ORDER_ID", purchaseOrderId);
            json.put("", purchaseSku);
            cachedData = json.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        PrefStore prefStore = controller.profile;
        Context context = controller.context;
        prefStore.putString(context, "cached_purchase_data", cachedData);
        PurchaseController taskController = PurchaseController.getInstance();
        // In-app skus map to PLAY_INAPP; every other sku type maps to PLAY_SUBS.
        PaymentMethod paymentMethod = skuType == SkuType.IAP ? PaymentMethod.PLAY_INAPP : PaymentMethod.PLAY_SUBS;
        Objects.requireNonNull(taskController);
        PurchaseTask purchaseTask = new PurchaseTask(taskController, paymentMethod, purchaseOrderId, token, null, null, 0);
        // With the priority set to Normal, the task goes to the normal-priority pool.
        ThThread.Priority priority = ThThread.Priority.Normal;
        if (priority == ThThread.Priority.High) {
            ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(purchaseTask);
        } else if (priority == ThThread.Priority.Low) {
            ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(purchaseTask);
        } else {
            ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(purchaseTask);
        }
        // The request carries the package name reported by the purchase plus token, sku type, sku
        // id and order id; no user token is set on this path.
        VerifyPurchaseParam verifyPurchaseParam = new VerifyPurchaseParam();
        verifyPurchaseParam.packageName = purchase.getPackageName();
        verifyPurchaseParam.purchaseToken = token;
        verifyPurchaseParam.skuType = skuType;
        verifyPurchaseParam.skuId = purchaseSku;
        verifyPurchaseParam.orderId = purchaseOrderId;
        // The task above is only queued, so this code imposes no order between it and the
        // verification request.
        PurchaseController.getInstance().verifyPurchaseAsync(verifyPurchaseParam, new PurchaseVerifyCallback(licenseManager, sku, str, purchaseResultCallback, verifyPurchaseParam));
    }

    @Override
    public void onPurchaseError(int i) {
        LicenseManager licenseManager = this.licenseManager;
        final Sku sku = this.sku;
        UserType userType = this.userType;
        final String str = this.userId;
        PurchaseResultCallback purchaseResultCallback = this.presenter;
        Objects.requireNonNull(licenseManager);
        // 7: item already owned, 1: user cancelled
        if (i == 7) {
            // An anonymous user or a missing user id ends at once with SKU_ALREADY_PURCHASED,
            // since there is no user token to verify with.
            if (userType == UserType.ANONYMOUS || str == null) {
                purchaseResultCallback.showPurchaseError(PurchaseError.SKU_ALREADY_PURCHASED, null);
                return;
            }
            UpgradeView view = (UpgradeView) ((BaseLicenseUpgradePresenter.UpgradeResultCallback) purchaseResultCallback).presenter.getView();
            if (view != null) {
                view.showLoading();
            }
            final String skuId = sku.skuId;
            final PurchaseQueryCallback purchaseQueryCallback = new PurchaseQueryCallback(licenseManager, purchaseResultCallback);
            // The sku id becomes the product matched in the inventory and the user id becomes the
            // verification user token.
            BillingManager.getInstance().queryUserInventoryAsync(new SkuQueryListener(licenseManager, purchaseQueryCallback, skuId, str));
            return;
        }
        if (i == 1) {
            purchaseResultCallback.showPurchaseError(PurchaseError.PAYMENT_CANCELLED, null);
        } else {
            purchaseResultCallback.showPurchaseError(PurchaseError.PLAY_IAB_ERROR, null);
        }
    }
}
