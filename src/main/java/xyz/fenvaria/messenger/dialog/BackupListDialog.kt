/*
 * Shows a dialog that lists the backup files in BackupHelper.BACKUP_DIRECTORY and passes the
 * chosen one to the host activity for restore. onCreateView inflates the layout, and setupView
 * binds the progress bar, the list and the empty view. loadFile then reads each directory entry as
 * JSON BackupMetadata on the IO dispatcher. It switches to the main dispatcher to show either the
 * filled list or the empty view. A tap on a row arrives through BackupItemClickListener, which
 * dismisses the dialog and calls OnBackupFileListener.onRestore on the activity.
 */
package xyz.fenvaria.messenger.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.BackupAdapter
import xyz.fenvaria.messenger.shared.data.BackupFile
import xyz.fenvaria.messenger.shared.util.backup.BackupHelper
import xyz.fenvaria.messenger.shared.util.listener.BackupItemClickListener

class BackupListDialog : ThinkDialogFragment(), BackupItemClickListener {

    private var backupAdapter: BackupAdapter? = null

    private var pbBackupLoadFile: ProgressBar? = null

    private var rvBackupList: RecyclerView? = null

    var rootView: View? = null

    private var tvBackupEmptyView: View? = null

    /**
     * Every outcome hides the progress bar: a missing directory, no entries, no readable entry, or
     * some readable entries. setupView must run first, because the views are dereferenced with !!.
     */
    private fun loadFile() {
        pbBackupLoadFile!!.visibility = View.VISIBLE
        tvBackupEmptyView!!.visibility = View.GONE
        // Listing and parsing run off the main thread, and each view change goes back through
        // withContext(Dispatchers.Main).
        lifecycleScope.launch(Dispatchers.IO) {
            val fromJsonStr = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val file = File(BackupHelper.BACKUP_DIRECTORY)
            val listFilePos: MutableList<BackupFile> = ArrayList()
            if (file.exists()) {
                val listFiles = file.listFiles()
                // listFiles() returns null when the path is not a readable directory, and
                // isNullOrEmpty treats that like an empty folder. A non-empty array is copied and
                // reversed, so entries [a, b, c] are shown as c, b, a.
                val files = listFiles?.let { if (it.isEmpty()) emptyList() else it.toMutableList().apply { reverse() } }
                if (files.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        setViewVisible(false)
                        pbBackupLoadFile!!.visibility = View.GONE
                    }
                } else {
                    for (entry in files) {
                        try {
                        entry.source().buffer().use {
                            val backupMetadata = fromJsonStr.adapter(
                                BackupHelper.BackupMetadata::class.java).fromJson(it)
                            // If fromJson returns null, the !! throws and the catch skips the
                            // entry like any unparsable file.
                            listFilePos.add(BackupFile(entry.path,
                                entry.lastModified(),
                                backupMetadata!!.messageCount,
                                entry.length()))
                        }
                        } catch (e: Exception) {
                            // Entries that cannot be read as backup metadata are skipped.
                        }
                    }
                    // Only parsed entries count, so a folder of three files where none parses ends
                    // on the empty view.
                    if (listFilePos.isNotEmpty()) {
                        withContext(Dispatchers.Main) {
                            setViewVisible(true)
                            pbBackupLoadFile!!.visibility = View.GONE
                            // The list goes to the adapter first, and then notifyDataSetChanged
                            // makes the RecyclerView rebind its rows.
                            backupAdapter?.setBackupData(listFilePos)
                            backupAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            pbBackupLoadFile!!.visibility = View.GONE
                            setViewVisible(false)
                        }
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    setViewVisible(false)
                    pbBackupLoadFile!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows the list or the empty view, never both; callers handle the progress bar.
     */
    fun setViewVisible(visible: Boolean) {
        rvBackupList?.visibility = if (visible) View.VISIBLE else View.GONE
        tvBackupEmptyView?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * The adapter gets this dialog as its click listener, so row taps come back to onFileClick.
     */
    private fun setupView() {
        pbBackupLoadFile = rootView?.findViewById(R.id.pb_backup_load_file)
        rvBackupList = rootView?.findViewById(R.id.rv_backup_list)
        tvBackupEmptyView = rootView?.findViewById(R.id.tv_backup_empty)
        backupAdapter = BackupAdapter(this)
        rvBackupList?.adapter = backupAdapter
        rvBackupList?.layoutManager =
            LinearLayoutManager(rootView?.context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Supplies empty creation extras in place of the fragment's defaults.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_backup_list, container, false)
        setupView()
        loadFile()
        return rootView
    }

    /**
     * The host activity must implement OnBackupFileListener. Otherwise the cast throws after the
     * dialog is already dismissed.
     */
    override fun onFileClick(backupFile: BackupFile) {
        dismissAllowingStateLoss()
        (activity as OnBackupFileListener).onRestore(backupFile)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog == null) return
        val window = dialog.window
        if (null != window) {
            // The width is 85% of ScreenUtils.getScreenWidth(), truncated. For example, 1080 gives 918.
            window.setLayout((ScreenUtils.getScreenWidth() * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    interface OnBackupFileListener {
        fun onRestore(backupFile: BackupFile)
    }

    companion object {

        fun newInstance(): BackupListDialog {
            return BackupListDialog()
        }
    }
}
