/*
 * Runs the first start as a chain of callbacks: the default SMS request when the app is not the
 * default, then the runtime permission request, then the import on an IO coroutine, then the main
 * page. Each step is entered from the previous step's result (onActivityResult,
 * onRequestPermissionsResult). The import's end is posted back through the handler, whose task
 * opens the product's style page or main page and finishes. The loading flag lets the import start
 * only once.
 */
package xyz.fenvaria.messenger.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import app.dispatch.RunnableDispatcher
import app.ui.listener.DialogClickDispatcher
import app.core.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.SyncDataHelper
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.databinding.ActivityInitialLoadBinding
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

/**
 * First run: asks to become the default SMS app and for the message permissions, imports the
 * system's threads and messages through SyncDataHelper, then opens the main page.
 */
class InitialLoadActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInitialLoadBinding
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set once and never cleared here, so a second permission result cannot start a second import.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInitialLoadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // INVISIBLE rather than GONE keeps the bar's space in the layout until the import starts.
        binding.loadingProgress.visibility = View.INVISIBLE

        if (PermissionsUtils.isDefaultSmsApp(this)) {
            requestPermissionsOrLoad()
        } else {
            // The answer comes back in onActivityResult; the import goes on either way, since
            // reading needs only the runtime permissions.
            PermissionsUtils.setDefaultSmsApp(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PermissionsUtils.REQUEST_DEFAULT_SMS_APP) {
            // The choice is only logged; success or not, the flow goes on to the permissions.
            Analytics.getInstance().logEvent(
                if (PermissionsUtils.isDefaultSmsApp(this)) "ACT_SetDefaultSuccess" else "ACT_SetDefaultFailed",
                null
            )
            requestPermissionsOrLoad()
        }
    }

    private fun requestPermissionsOrLoad() {
        // True starts the system request, whose answer arrives in onRequestPermissionsResult;
        // false starts the import at once.
        if (PermissionsUtils.checkRequestMainPermissions(this)) {
            PermissionsUtils.startMainPermissionRequest(this)
        } else {
            startLoad()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PermissionsUtils.REQUEST_MAIN_PERMISSIONS) return
        if (PermissionsUtils.processPermissionRequest(this, requestCode, permissions, grantResults)) {
            startLoad()
        } else {
            showPermissionRequiredDialog()
        }
    }

    private fun showPermissionRequiredDialog() {
        // A result can arrive while the page is closing; no dialog is shown then.
        if (isFinishing || isDestroyed) return
        val listener = DialogClickDispatcher(this, 1)
        // Not cancelable, so the user must pick one of the two buttons, which share one listener.
        AlertDialog.Builder(this)
            .setMessage(R.string.permissions_needed_to_load)
            .setPositiveButton(R.string.grant, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .setCancelable(false)
            .show()
    }

    private fun startLoad() {
        if (loading) return
        loading = true
        binding.loadingProgress.visibility = View.VISIBLE
        // The application context, so the background import holds no reference to the activity.
        val context = applicationContext
        // lifecycleScope is cancelled when the activity is destroyed; the main page is then not
        // opened from here.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                SyncDataHelper.syncMessage(context, lifecycleScope)
            } catch (e: Exception) {
                // A failed import still opens the main page, which syncs again on its start.
                Log.e(TAG, "initial load failed", e)
            }
            // The post runs after the current main-thread work, and onDestroy's
            // removeCallbacksAndMessages drops it if the page is gone by then.
            withContext(Dispatchers.Main) {
                handler.post(RunnableDispatcher(this@InitialLoadActivity, 27))
            }
        }
    }

    private fun openMainPage() {
        if (isFinishing || isDestroyed) return
        // With no config, no style page is tried and MessengerActivity opens.
        val callback = AppGlobals.getConfig()?.callback
        // The product's style page comes first where it has one; its Done opens the main page.
        if (callback?.launchStylePage(this) != true) {
            // A launchStylePage result other than true, or no callback at all, opens the product's
            // main page class, or MessengerActivity if it names none.
            startActivity(Intent(this, callback?.getMainPageClass() ?: MessengerActivity::class.java))
        }
        // Finished in both branches, so back from the next page does not return to the first-run
        // screen.
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "InitialLoadActivity"

        /** Button of the "permissions needed" dialog: ask again, or leave. */
        @JvmStatic
        fun onDialogClick(activity: InitialLoadActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // Positive asks again through the system dialog; any other button leaves the first run
            // without an import.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                PermissionsUtils.startMainPermissionRequest(activity)
            } else {
                activity.finish()
            }
        }

        /** Runs once the import is over. */
        @JvmStatic
        fun runPendingTask(activity: InitialLoadActivity) {
            activity.openMainPage()
        }
    }
}
