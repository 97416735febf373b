/*
 * Drives a backup-and-restore screen: one button starts a message backup, another opens a dialog
 * listing backup files, and both jobs run through BackupHelper on the IO dispatcher with this
 * activity as the progress listener. BackupHelper reports a total through onBackupMax and progress
 * through onProgressUpdate. It then calls progressFinish, which starts a handler loop that fills
 * the rest of the bar and resets the panel. A restore needs a confirmation dialog first, reached
 * through the onRestore callback from the list dialog. After a finished backup the current time is
 * stored and the last-backup label is refreshed; after a restore a refresh event is posted
 * instead.
 */
package xyz.fenvaria.messenger.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.common2.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.ActivityBackupDataBinding
import xyz.fenvaria.messenger.dialog.BackupListDialog
import xyz.fenvaria.messenger.shared.data.BackupFile
import xyz.fenvaria.messenger.shared.event.ConversationListRefreshEvent
import xyz.fenvaria.messenger.shared.util.backup.BackupHelper
import xyz.fenvaria.messenger.shared.util.listener.BackupProgressListener
import xyz.fenvaria.messenger.utils.ToastUtils

class BackupDataActivity : BaseAppActivity(), BackupListDialog.OnBackupFileListener,
    BackupProgressListener {
    /**
     * Set in onCreate and read with !! elsewhere, so the view-handling methods assume onCreate has
     * already run.
     */
    var mBackupDataBinding: ActivityBackupDataBinding? = null
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity; the finish animation runs there and onPause clears it.
     */
    val handler = Handler()

    override fun onUpdateTopBarBgColor(topBarBgColor: Int) {
        super.onUpdateTopBarBgColor(topBarBgColor)
        // Reapplies window insets after the base class recolours the top bar, then tints the back
        // icon and title white so they stay readable on that colour.
        windowInsetHelper.apply()
        mBackupDataBinding?.ivBackupDataBack?.setColorFilter(Color.WHITE)
        mBackupDataBinding?.tvBackupDataTitle?.setTextColor(Color.WHITE)
    }

    override val topBar: View?
        get() = mBackupDataBinding?.llBackupToolbar

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BackupDataActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun initView() {
        mBackupDataBinding!!.ivBackupDataBack.setOnClickListener {
            finish()
        }
        mBackupDataBinding!!.llBackupStartBtn.setOnClickListener {

            // The running flag lives in BackupHelper, so a tap while any backup or restore is
            // active only shows a toast and starts nothing.
            if (BackupHelper.isBackupRunning) {
                ToastUtils.makeToast(this, getString(R.string.backing_up))
            } else {
                mBackupDataBinding!!.llBackupUpload.visibility = View.VISIBLE
                mBackupDataBinding!!.flDottedLine.visibility = View.VISIBLE
                mBackupDataBinding!!.tvBackupStartTitle.text = this.getString(R.string.backup_messages)
                mBackupDataBinding!!.ivBackupIcon.setImageResource(R.drawable.ic_backup_upload)
                // The backup runs off the main thread in a coroutine that belongs to the
                // activity's lifecycle scope.
                lifecycleScope.launch(Dispatchers.IO){
                    BackupHelper.backupMessage(this@BackupDataActivity, this@BackupDataActivity)
                }
            }

        }

        mBackupDataBinding!!.llBackupRestoreBtn.setOnClickListener {
            // The dialog reports the chosen file back through onRestore, which this activity
            // implements as the dialog's listener.
            val fragment = BackupListDialog.newInstance()
            fragment.showSafely(this, fragment.javaClass.simpleName)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.auto(
            lightScrim = Color.TRANSPARENT,
            darkScrim = Color.TRANSPARENT
        )
        )
        mBackupDataBinding = ActivityBackupDataBinding.inflate(layoutInflater)
        setContentView(mBackupDataBinding!!.root)

        initView()
    }

    override fun onStart() {
        super.onStart()
        // Zero is treated as no backup yet and shown as the never text; any other value is
        // formatted by BackupHelper.
        val lastTime = AppPrefs.getLatestBackupTimestamp(this)
        if (lastTime == 0L) {
            mBackupDataBinding!!.tvBackupTimestamp.text = getString(R.string.repeat_never)
        } else {
            mBackupDataBinding!!.tvBackupTimestamp.text = BackupHelper.getDetailedTimestamp(
                this,
                AppPrefs.getLatestBackupTimestamp(this))
        }
    }

    override fun onPause() {
        super.onPause()
        // Writes the shared status value each time the screen leaves the foreground, the same
        // value the finish animation sets when it ends.
        BackupHelper.backupStatus = 2
        // Cancels a pending finish animation; if paused mid-animation, the finished state, saved
        // timestamp or refresh event in delayShowProgress are not reached.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onBackupMax(totalMessages: Int) {
        mBackupDataBinding?.let {
            it.pbBackupProgress.visibility = View.VISIBLE
            it.tvBackupFinish.visibility = View.GONE
            // The bar's max is twice the message count; delayShowProgress later animates from
            // totalMessages up to this max.
            it.pbBackupProgress.max = totalMessages * 2
        }
    }

    override fun onProgressUpdate(progress: Int) {
        mBackupDataBinding?.let {
            it.pbBackupProgress.visibility = View.VISIBLE
            it.pbBackupProgress.progress = progress
        }
    }

    override fun progressFinish(isRestore: Boolean, totalMessages: Int) {
        delayShowProgress(isRestore, totalMessages)
    }

    override fun onRestore(backupFile: BackupFile) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this)
        // Inflated with a null parent because the dialog supplies its own container; the view is
        // only displayed, and the restore starts from the positive button.
        val dialogConfirmClear = layoutInflater
                .inflate(R.layout.dialog_confirm_backup, null)
        builder.setView(dialogConfirmClear)
        builder.setPositiveButton(
            R.string.restore_btn
        ) { _: DialogInterface?, _: Int -> confirmRestore(backupFile) }
        builder.setNegativeButton(
            R.string.text_cancel,
            null
        )
        builder.show()
    }

    /** Starts restoring the chosen backup unless a backup or restore is already running. */
    fun confirmRestore(backupFile: BackupFile) {
        if (BackupHelper.isBackupRunning) {
            ToastUtils.makeToast(this, getString(R.string.restoring))
        } else {
            mBackupDataBinding!!.tvBackupStartTitle.text = this.getString(R.string.restore_from_backup)
            mBackupDataBinding!!.llBackupUpload.visibility = View.VISIBLE
            mBackupDataBinding!!.flDottedLine.visibility = View.VISIBLE
            mBackupDataBinding!!.ivBackupIcon.setImageResource(R.drawable.ic_backup_restore)
            // Passes only the backup file's path, and this activity again as the progress
            // listener.
            lifecycleScope.launch(Dispatchers.IO){
                BackupHelper.performRestore(this@BackupDataActivity, backupFile.path, this@BackupDataActivity)
            }
        }
    }

    /**
     * Fills the upper half of the bar in steps every 40 ms, then switches the panel to its
     * finished state. Example: 100 messages gives increment 100/50+1 = 3 starting from 100; after
     * 34 ticks progress is 202, and the next tick, about 1.4 s in, finishes. With 0 messages the
     * first check fails and it finishes at once.
     */
    private fun delayShowProgress(isRestore: Boolean, totalMessages: Int) {
        var increment = totalMessages / 50
        // Adding 1 keeps the step positive when fewer than 50 messages make the division zero.
        increment = 1 + increment
        var currentProgress = totalMessages

        handler.post(object : Runnable{
            override fun run() {
                if(currentProgress < totalMessages * 2) {
                    currentProgress += increment
                    mBackupDataBinding!!.pbBackupProgress.progress = currentProgress
                    // Reposts itself, so the loop ends only by reaching the max or by onPause
                    // clearing the handler.
                    handler.postDelayed(this, 40)
                } else {
                    mBackupDataBinding?.let {
                        it.pbBackupProgress.visibility = View.GONE
                        it.tvBackupFinish.visibility = View.VISIBLE
                    }
                    mBackupDataBinding!!.llBackupUpload.visibility = View.GONE
                    mBackupDataBinding!!.flDottedLine.visibility = View.GONE
                    if (!isRestore) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // The time is written straight into the app_config preferences, then read
                        // back through AppPrefs for the label below.
                        val sharedPreferences: SharedPreferences? =
                            this@BackupDataActivity.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                        val editor = sharedPreferences?.edit()
                        if (editor != null) {
                            editor.putLong("latest_backup_timestamp", currentTimeMillis)
                            editor.apply()
                        }
                        if (AppPrefs.getLatestBackupTimestamp(this@BackupDataActivity) == 0L) {
                            mBackupDataBinding!!.tvBackupTimestamp.text = getString(R.string.repeat_never)
                        } else {
                            mBackupDataBinding!!.tvBackupTimestamp.text = BackupHelper.getDetailedTimestamp(
                                this@BackupDataActivity, AppPrefs.getLatestBackupTimestamp(this@BackupDataActivity))
                        }
                    } else {
                        // After a restore the conversation list is told to reload instead of the
                        // backup time being updated.
                        EventBus.getDefault().post(ConversationListRefreshEvent())
                    }

                    // Set last, after the panel, stored time or event have been handled.
                    BackupHelper.backupStatus = 2
                }
            }

        })
    }
}
