/*
 * Drives the two-step set-up for sending: runtime permissions first, then the default SMS role.
 * requestDefaultSmsApp starts whichever step is due. handlePermissionResult, fed from the
 * activity's permission callback, moves on to the role once the permission request succeeds.
 * Answers to the call permission only show a toast when it is refused.
 */
package xyz.fenvaria.messenger.activity.main

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

/**
 * Asks for the default SMS role and the message permissions on the screens that send, and handles
 * their answers.
 */
class MainPermissionHelper(private val activity: Activity) {

    /**
     * Missing permissions are asked first; the default SMS role is asked once they are all held.
     */
    fun requestDefaultSmsApp() {
        if (PermissionsUtils.checkRequestMainPermissions(activity)) {
            PermissionsUtils.startMainPermissionRequest(activity)
        } else if (!PermissionsUtils.isDefaultSmsApp(activity)) {
            PermissionsUtils.setDefaultSmsApp(activity)
        }
    }

    fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PermissionsUtils.REQUEST_MAIN_PERMISSIONS -> {
                // Only a successful result asks for the role, and an app that already holds the
                // role is not asked again.
                if (PermissionsUtils.processPermissionRequest(activity, requestCode, permissions, grantResults)) {
                    if (!PermissionsUtils.isDefaultSmsApp(activity)) {
                        PermissionsUtils.setDefaultSmsApp(activity)
                    }
                }
            }
            REQUEST_CALL_PHONE -> {
                // The call itself is placed when the user taps again.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {
        /**
         * Request code for the call permission; it must differ from REQUEST_MAIN_PERMISSIONS so
         * the when above can tell the two answers apart.
         */
        const val REQUEST_CALL_PHONE = 104
    }
}
