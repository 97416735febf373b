/*
 * On each run, a worker thread sends every scheduled message whose time has passed, reschedules
 * the job for the earliest message still stored, then reports the job finished. Sending first
 * deletes the scheduled row. When the row has a recipient and text, it then stores a sending
 * message in the recipient's conversation and sends the text with that conversation's SIM
 * subscription. Finally it posts UpdateScheduledMessageStatusEvent. Rescheduling runs after the
 * sends, so the due messages are already deleted and are not picked again.
 */
package xyz.fenvaria.messenger.shared.service.jobs

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.event.UpdateScheduledMessageStatusEvent
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage
import xyz.fenvaria.messenger.shared.util.SendUtils

/**
 * Sends the scheduled messages whose time has come, then schedules itself for the next one.
 */
class ScheduledMessageJob : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        Thread {
            sendDueMessages(this)
            scheduleNextRun(this, this)
            jobFinished(params, false)
        }.start()
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean = true

    companion object {
        private const val JOB_ID = 3294

        /** Sends (and removes) every scheduled message due by now; returns how many. */
        fun sendDueMessages(context: Context): Int {
            val now = System.currentTimeMillis()
            // The <= test also takes messages whose time passed while the job was not running.
            val due = DataSource.getScheduledMessagesAsList(context).filter { it.timestamp <= now }
            due.forEach { send(context, it) }
            return due.size
        }

        private fun send(context: Context, scheduled: ScheduledMessage) {
            val to = scheduled.to
            val text = scheduled.data
            // The row is deleted before sending, so an entry without a recipient or text is
            // dropped rather than met again on every run.
            DataSource.deleteScheduledMessage(context, scheduled.id)
            if (!to.isNullOrEmpty() && !text.isNullOrEmpty()) {
                val message = Message().apply {
                    // The message is stored as sending, read and seen, because the user wrote it.
                    type = Message.TYPE_SENDING
                    data = text
                    timestamp = System.currentTimeMillis()
                    mimeType = scheduled.mimeType ?: MimeType.TEXT_PLAIN
                    read = true
                    seen = true
                }
                val conversationId = DataSource.insertMessage(message, to, context)
                val conversation = DataSource.getConversation(context, conversationId)
                SendUtils(conversation?.simSubscriptionId).send(context, text, to)
            }
            EventBus.getDefault().post(UpdateScheduledMessageStatusEvent(scheduled.id))
        }

        /** Schedules the job for the earliest scheduled message (or cancels it when there is none). */
        @JvmStatic
        fun scheduleNextRun(context: Context, job: ScheduledMessageJob?) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val next = DataSource.getScheduledMessagesAsList(context).minByOrNull { it.timestamp }
            if (next == null) {
                // With no scheduled messages left, any pending run is cancelled.
                scheduler.cancel(JOB_ID)
                return
            }
            // Example: a message due 30 s from now gives a delay of 30 000 ms and a deadline of 90
            // 000 ms. One already past gives a delay of 0, so it runs within a minute.
            val delay = Math.max(0L, next.timestamp - System.currentTimeMillis())
            // Scheduling with the same JOB_ID replaces any pending run, so only the earliest
            // message sets the time.
            scheduler.schedule(
                JobInfo.Builder(JOB_ID, ComponentName(context, ScheduledMessageJob::class.java))
                    .setMinimumLatency(delay)
                    .setOverrideDeadline(delay + 60 * 1000L)
                    .build()
            )
        }
    }
}
