/*
 * Passes each incoming-SMS intent to SmsReceivedHandler on a JobIntentService worker thread.
 * Callers enqueue the work through start, which always uses the same fixed job id.
 */
package xyz.fenvaria.messenger.shared.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import xyz.fenvaria.messenger.shared.util.SmsReceivedHandler

class SmsReceivedService : JobIntentService() {
    public override fun onHandleWork(intent: Intent) {
        val receivedHandler = SmsReceivedHandler(this)
        receivedHandler.newSmsRecieved(intent)
    }

    companion object {

        /**
         * JobIntentService requires the same job id on every enqueue for this class.
         */
        private const val jobId = 100334

        fun start(context : Context, work: Intent) {
            enqueueWork(context, SmsReceivedService::class.java, jobId, work)
        }
    }
}
