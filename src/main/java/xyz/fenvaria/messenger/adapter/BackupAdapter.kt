/*
 * Lists backup files and hands a tapped file to the BackupItemClickListener. Each row shows the
 * file's date and time, its message count and its short file size. setBackupData replaces the
 * list, sorted with the largest lastModified first.
 */
package xyz.fenvaria.messenger.adapter

import android.text.format.DateUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.BackupFile
import xyz.fenvaria.messenger.shared.databinding.BackupListItemBinding
import xyz.fenvaria.messenger.shared.util.listener.BackupItemClickListener

/**
 * The backup files found on the phone, newest first: when each was made, how many messages it
 * holds and its size.
 */
class BackupAdapter(private val listener: BackupItemClickListener) :
    RecyclerView.Adapter<BackupAdapter.BackupViewHolder>() {

    private val backups = ArrayList<BackupFile>()

    fun setBackupData(files: List<BackupFile>) {
        backups.clear()
        // The input is sorted into a copy, so the order of the caller's list is left as it is.
        backups.addAll(files.sortedByDescending { it.lastModified })
    }

    override fun getItemCount(): Int = backups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackupViewHolder {
        return BackupViewHolder(BackupListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: BackupViewHolder, position: Int) {
        val backup = backups[position]
        val context = holder.itemView.context
        // The title is the file's lastModified time, formatted with date, time and year.
        holder.binding.tvBackupTitle.text = DateUtils.formatDateTime(
            context, backup.lastModified,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR
        )
        holder.binding.tvBackupMessages.text = context.getString(R.string.backup_message_count, backup.messageCount)
        // The size in bytes is shown in short form, such as 1.2 MB.
        holder.binding.tvBackupSize.text = Formatter.formatShortFileSize(context, backup.size)
        holder.itemView.setOnClickListener { listener.onFileClick(backup) }
    }

    class BackupViewHolder(val binding: BackupListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
