/*
 * A single read-only, nullable property; implementers may return null.
 */
package xyz.fenvaria.messenger.shared.framework

/** Gives MessageSharedManager the page (an activity class) that notifications and shortcuts open. */
interface MessageSharedConfigCallback {
    val mainPageClass: Class<*>?
}
