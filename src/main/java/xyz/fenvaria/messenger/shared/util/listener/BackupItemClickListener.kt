/*
 * Callback that reports which backup file the user picked to restore from.
 */
package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.BackupFile

/** A backup file was picked to restore from. */
interface BackupItemClickListener {
    fun onFileClick(backupFile: BackupFile)
}
