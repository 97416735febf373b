package messagecore

/**
 * The product's bundled defaults that the pro pages fall back to when remote config holds none:
 * callbackValue is the SKU list json of the upgrade pages (message.config.MessageCallbackKey),
 * primaryValue and secondaryValue the two lists of message.config.MessageCallbackKeys.
 */
class CallbackValues(
    val callbackValue: String,
    val primaryValue: String,
    val secondaryValue: String
)
