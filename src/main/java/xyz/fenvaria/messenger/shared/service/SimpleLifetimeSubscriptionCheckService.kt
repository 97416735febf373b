/*
 * Narrows the subscription check so that only a best purchase with product id "lifetime" is
 * recorded through writeLifetimeSubscriber.
 */
package xyz.fenvaria.messenger.shared.service

import xyz.fenvaria.messenger.shared.util.billing.ProductPurchased

class SimpleLifetimeSubscriptionCheckService : SimpleSubscriptionCheckService() {

    override fun handleBestProduct(best: ProductPurchased) {
        if(best.productId == "lifetime") {
            writeLifetimeSubscriber()
        }
    }
}
