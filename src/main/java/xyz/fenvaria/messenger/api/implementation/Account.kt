/*
 * Reads the account from the app_config shared preferences on every access, with no cache. An
 * account exists only when both ids are stored; with no application set, the ids read as null and
 * primary as true.
 */
package xyz.fenvaria.messenger.api.implementation

import android.content.Context
import app.core.AppGlobals

/**
 * The messenger account of this device (for syncing with other devices), kept in app_config by
 * the login. Without one the phone itself is the primary device that sends.
 */
object Account {

    private fun prefs() = AppGlobals.application?.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    val accountId: String?
        get() = prefs()?.getString("account_id", null)

    val deviceId: String?
        get() = prefs()?.getString("device_id", null)

    /** This device is the phone that sends the account's messages. */
    val primary: Boolean
        get() = prefs()?.getBoolean("account_primary", true) ?: true

    fun exists(): Boolean = accountId != null && deviceId != null
}
