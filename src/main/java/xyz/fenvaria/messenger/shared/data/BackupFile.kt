package xyz.fenvaria.messenger.shared.data

/** A backup file on the device: where it is, when it was written, how many rows it holds and its size. */
data class BackupFile(val path: String, val lastModified: Long, val messageCount: Int, val size: Long)
