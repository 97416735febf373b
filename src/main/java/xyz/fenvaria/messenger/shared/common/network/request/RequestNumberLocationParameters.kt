/*
 * Mutable holder filled field by field before the lookup request is built; every field starts as
 * null.
 */
package xyz.fenvaria.messenger.shared.common.network.request

/** What the number-location lookup is asked about. areaCode is left out of the request when null. */
class RequestNumberLocationParameters {
    var phoneNumber: String? = null
    var countryCode: String? = null
    var areaCode: String? = null
}
