package xyz.fenvaria.messenger.shared.util.billing

/** A product the user can buy on Google Play, with its price as Play shows it. */
class ProductAvailable(val productId: String, val price: String, val isSubscription: Boolean)
