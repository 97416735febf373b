/*
 * onStartJob returns true so the job stays running while a thread runs DispatchRunnable with the
 * job, its parameters and -1. runJob blocks that thread on SyncDataHelper.syncMessage in the
 * process lifecycle scope, swallows any exception, then reports the job finished without asking
 * for a reschedule. scheduleNextRun registers a periodic, non-persisted job every six hours, but
 * only when no job with its id is pending.
 */
package xyz.fenvaria.messenger.shared.service.jobs

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import ads2.DispatchRunnable
import kotlinx.coroutines.runBlocking
import sync.SyncDataHelper

/**
 * The periodic background work: brings in the messages of the phone's store that are newer than
 * the newest stored one (and refreshes the contacts), e.g. those that arrived while the messenger
 * was not the default SMS app.
 */
class BackgroundJob : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        // Kinds the runnable does not list run runJob.
        Thread(DispatchRunnable(this, params, -1)).start()
        return true
    }

    /**
     * Returning true asks the system to reschedule the job when it is stopped early.
     */
    override fun onStopJob(params: JobParameters?): Boolean = true

    companion object {
        private const val JOB_ID = 3295
        private const val INTERVAL = 6 * 60 * 60 * 1000L

        @JvmStatic
        fun runJob(job: BackgroundJob, params: JobParameters?) {
            try {
                runBlocking {
                    SyncDataHelper.syncMessage(job, ProcessLifecycleOwner.get().lifecycleScope)
                }
            } catch (e: Exception) {
                // The next run tries again.
            }
            // Called on success and failure alike; false asks for no backoff retry, and the
            // periodic schedule brings the next run.
            job.jobFinished(params, false)
        }

        /** Runs the job every six hours. */
        fun scheduleNextRun(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // Leaving a pending job alone keeps its period from restarting on every call.
            if (scheduler.getPendingJob(JOB_ID) != null) return
            scheduler.schedule(
                JobInfo.Builder(JOB_ID, ComponentName(context, BackgroundJob::class.java))
                    .setPeriodic(INTERVAL)
                    .setPersisted(false)
                    .build()
            )
        }
    }
}
