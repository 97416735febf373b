/*
 * Reacts only to the SMS_DELIVER broadcast, starting a new thread that runs SmsReceivedTask with
 * the context, the intent and 1. The static handleIntent starts SmsReceivedService with the same
 * intent.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import app.action.SmsReceivedTask
import xyz.fenvaria.messenger.shared.service.SmsReceivedService

/**
 * Receives new SMS as the default SMS app (SMS_DELIVER) and hands them to SmsReceivedService,
 * which stores them and notifies.
 */
class SmsReceivedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action, such as the plain SMS_RECEIVED broadcast, is dropped here.
        if (intent.action != Telephony.Sms.Intents.SMS_DELIVER_ACTION) return
        Thread(SmsReceivedTask(context, intent, 1)).start()
    }

    companion object {
        @JvmStatic
        fun handleIntent(context: Context, intent: Intent) {
            SmsReceivedService.start(context, intent)
        }
    }
}
