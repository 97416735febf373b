/*
 * Carries a run's total, its running progress, and its completion with the message count.
 */
package xyz.fenvaria.messenger.shared.util.listener

/** Progress of a backup or a restore (BackupHelper). */
interface BackupProgressListener {
    fun onBackupMax(totalMessages: Int)

    fun onProgressUpdate(progress: Int)

    fun progressFinish(isRestore: Boolean, totalMessages: Int)
}
