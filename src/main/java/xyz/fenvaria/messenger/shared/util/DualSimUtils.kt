/*
 * Looks up the phone's active SIM subscriptions through SubscriptionManager. It uses them to find
 * a SIM's own number and to check that a conversation's chosen SIM is still present.
 */
package xyz.fenvaria.messenger.shared.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.SubscriptionManager
import app.core.AppGlobals
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** The SIM cards of a dual-SIM phone. */
object DualSimUtils {

    /** The SIMs that are active now (empty when unknown or not permitted). */
    @SuppressLint("MissingPermission")
    private fun activeSubscriptions(context: Context) = try {
        (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?)
            ?.activeSubscriptionInfoList ?: emptyList()
    } catch (e: SecurityException) {
        // Without the phone-state permission, SubscriptionManager throws SecurityException, which
        // is treated as having no SIMs.
        emptyList()
    }

    /** The phone number of the SIM with this subscription id, if the SIM reports it. */
    @Suppress("DEPRECATION")
    fun getPhoneNumberFromSimSubscription(subscriptionId: Int): String? {
        // Returns null without an application context. It also returns null when no active SIM has
        // this id, and the number itself may be null or empty on SIMs that do not report it.
        val context = AppGlobals.application ?: return null
        return activeSubscriptions(context).firstOrNull { it.subscriptionId == subscriptionId }?.number
    }

    /** The SIM a conversation sends with: its own choice while that SIM is present, else the default. */
    fun getSubscriptionId(context: Context, conversation: Conversation?): Int? {
        val chosen = conversation?.simSubscriptionId
        // -1 means the conversation has no SIM choice. A chosen SIM counts only while it is among
        // the active subscriptions.
        if (chosen != null && chosen != -1 && activeSubscriptions(context).any { it.subscriptionId == chosen }) {
            return chosen
        }
        // Without a valid choice, the method returns null rather than a subscription id.
        return null
    }
}
