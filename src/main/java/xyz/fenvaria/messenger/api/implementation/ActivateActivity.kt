/*
 * Posts one runnable on the main looper when created and drops every pending callback when
 * destroyed, so nothing posted runs after the activity is gone.
 */
package xyz.fenvaria.messenger.api.implementation

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import ads.debug.DispatchRunnable
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.api.entity.LoginResponse

/**
 * Activates this device for the account once the account server has answered the login. This
 * build has no account server, so no answer comes and the activation reports the login failed.
 */
class ActivateActivity : BaseAppActivity() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posted rather than run inline, so it runs only after onCreate has returned.
        handler.post(DispatchRunnable(this, null, 18))
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun onLoginResponse(activity: ActivateActivity, response: LoginResponse?) {
            if (response == null) {
                Toast.makeText(activity, R.string.login_invalid, Toast.LENGTH_SHORT).show()
                activity.setResult(Activity.RESULT_CANCELED)
            } else {
                activity.setResult(Activity.RESULT_OK)
            }
            // Both branches finish, so the caller always gets RESULT_OK or RESULT_CANCELED back: a
            // null response means cancelled, with a short toast, and any other means success.
            activity.finish()
        }
    }
}
