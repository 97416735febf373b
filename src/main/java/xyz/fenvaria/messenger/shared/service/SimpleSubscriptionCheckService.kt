/*
 * Runs on the IntentService worker thread. It queries the user's inventory asynchronously and
 * blocks on a latch until either callback counts it down or 30 seconds pass. Each purchase with at
 * least one product becomes a ProductPurchased holding its first product id, its purchase time,
 * and whether it is a subscription. A "lifetime" purchase wins; otherwise the latest purchase time
 * does. With no purchases, handleBestProduct is not called.
 */
package xyz.fenvaria.messenger.shared.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import app.billing.BillingManager
import com.welvelix.license.business.model.BillingError
import com.welvelix.license.business.model.SkuType
import inventory.InventoryResult
import xyz.fenvaria.messenger.shared.util.billing.ProductPurchased
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Asks Google Play (through BillingManager) what the user bought and hands the best purchase to
 * the subclass: a "lifetime" product before anything else, else the newest one.
 */
abstract class SimpleSubscriptionCheckService : IntentService("SubscriptionCheckService") {

    abstract fun handleBestProduct(best: ProductPurchased)

    override fun onHandleIntent(intent: Intent?) {
        val purchases = mutableListOf<ProductPurchased>()
        val done = CountDownLatch(1)
        BillingManager.getInstance().queryUserInventoryAsync(object : BillingManager.InventoryCallback {
            override fun onInventory(inventoryResult: InventoryResult?) {
                if (inventoryResult != null) {
                    BillingManager.toPurchaseInfoList(inventoryResult).forEach {
                        // A purchase that lists no products is skipped.
                        val productId = it.purchase.products.firstOrNull() ?: return@forEach
                        purchases.add(ProductPurchased(productId, it.purchase.purchaseTime, it.skuType == SkuType.SUBS))
                    }
                }
                // Counting down on both success and error ends the wait at once instead of after
                // the full 30 seconds.
                done.countDown()
            }

            override fun onInventoryError(error: BillingError?) {
                done.countDown()
            }
        })
        done.await(30, TimeUnit.SECONDS)
        // Example: a subscription bought at time 200 and "lifetime" bought at 100 give "lifetime".
        // Without it, the subscription at 200 beats one at 100.
        val best = purchases.firstOrNull { it.productId == "lifetime" } ?: purchases.maxByOrNull { it.purchaseTime } ?: return
        handleBestProduct(best)
    }

    /** Records that this user bought the lifetime product. */
    protected fun writeLifetimeSubscriber() {
        // apply writes in the background, and this flag is only ever set to true here.
        getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("lifetime_subscriber", true).apply()
    }
}
