package xyz.fenvaria.messenger.shared.util.billing

/** A product the user bought on Google Play (a one-time product or a subscription). */
class ProductPurchased(val productId: String, val purchaseTime: Long, val isSubscription: Boolean)
