package xyz.fenvaria.messenger.shared.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.provider.Telephony
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions and the default SMS app role the messenger needs to read and send messages.
 */
object PermissionsUtils {

    const val REQUEST_MAIN_PERMISSIONS = 1
    // MessageForwardActivity reads this request code back in onActivityResult.
    const val REQUEST_DEFAULT_SMS_APP = 2
    const val REQUEST_SMS_PERMISSIONS = 3

    private val MAIN_PERMISSIONS = arrayOf(
        Manifest.permission.READ_SMS,
        Manifest.permission.SEND_SMS,
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.RECEIVE_MMS,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_PHONE_STATE
    )

    private val SMS_PERMISSIONS = arrayOf(
        Manifest.permission.READ_SMS,
        Manifest.permission.SEND_SMS,
        Manifest.permission.RECEIVE_SMS
    )

    fun checkPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True when at least one of the main permissions is still missing, so a request is needed.
     */
    fun checkRequestMainPermissions(context: Context): Boolean {
        return MAIN_PERMISSIONS.any { !checkPermissionGranted(context, it) }
    }

    fun startMainPermissionRequest(activity: Activity) {
        ActivityCompat.requestPermissions(activity, MAIN_PERMISSIONS, REQUEST_MAIN_PERMISSIONS)
    }

    fun startSmsPermissionRequest(activity: Activity) {
        ActivityCompat.requestPermissions(activity, SMS_PERMISSIONS, REQUEST_SMS_PERMISSIONS)
    }

    /**
     * True when every permission of the answered request was granted. A denied permission that the
     * system will no longer ask for sends the user to the app's settings page.
     */
    fun processPermissionRequest(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode != REQUEST_MAIN_PERMISSIONS && requestCode != REQUEST_SMS_PERMISSIONS) {
            return false
        }
        if (grantResults.isEmpty()) {
            return false
        }
        var granted = true
        for (i in permissions.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    startDetailSettingsActivity(activity)
                    break
                }
            }
        }
        return granted
    }

    fun isDefaultSmsApp(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(RoleManager::class.java)
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                return roleManager.isRoleHeld(RoleManager.ROLE_SMS)
            }
        }
        return context.packageName == Telephony.Sms.getDefaultSmsPackage(context)
    }

    fun checkIsNotDefaultSmsApp(context: Context): Boolean {
        return !isDefaultSmsApp(context)
    }

    /**
     * Asks the system to make this app the default SMS app; the answer comes back to the activity
     * with request code REQUEST_DEFAULT_SMS_APP.
     */
    @SuppressLint("WrongConstant")
    fun setDefaultSmsApp(activity: Activity) {
        val roleManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getSystemService(RoleManager::class.java)
        } else {
            null
        }
        val intent: Intent = if (roleManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
        } else {
            Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.packageName)
        }
        try {
            activity.startActivityForResult(intent, REQUEST_DEFAULT_SMS_APP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkOverlayPermission(context: Context): Boolean {
        return Settings.canDrawOverlays(context)
    }

    fun startDetailSettingsActivity(activity: Activity?) {
        if (activity == null) return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
