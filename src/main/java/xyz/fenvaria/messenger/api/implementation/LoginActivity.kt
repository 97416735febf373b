/*
 * Builds the login page in code: the inflated password page with a login button below it. A click
 * with a non-blank email starts a new thread. runLoginTask chooses the next screen from the
 * licence, stores it in pending and posts to the main-looper handler. runPendingAction takes and
 * clears pending, starts that screen and closes the login page.
 */
package xyz.fenvaria.messenger.api.implementation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.TaskRunnable
import androidx.activity.q_2
import ads.debug.ClickDispatcher
import app.license.LicenseManager
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.AccountTrialActivity
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.shared.databinding.PagePasswordVerificationBinding

/**
 * The account's login page. The account needs a licence in force: without one the login leads
 * to the account's introduction and plans; with one it goes on to the activation.
 */
class LoginActivity : BaseAppActivity() {

    /**
     * Cleared in onDestroy, so an action posted after a slow licence check never runs on a
     * destroyed page.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var email: EditText? = null
    /**
     * Set by runLoginTask and read and cleared by runPendingAction; null means nothing is waiting.
     */
    private var pending: Class<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val page = PagePasswordVerificationBinding.inflate(layoutInflater)
        email = page.loginEmail
        layout.addView(page.root)
        // Added after the page, so the button sits below it in the vertical layout.
        layout.addView(Button(this).apply {
            setText(R.string.login_again)
            setOnClickListener(ClickDispatcher(this@LoginActivity, 18))
        })
        setContentView(layout)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        @JvmStatic
        fun onLoginClicked(activity: LoginActivity, view: View) {
            // An empty or whitespace-only email stops here and no thread starts; the password
            // field is never read.
            if (activity.email?.text.isNullOrBlank()) return
            Thread(q_2(activity, 28)).start()
        }

        /** Off the main thread: the licence decides where the login goes. */
        @JvmStatic
        fun runLoginTask(activity: LoginActivity) {
            activity.pending = if (LicenseManager.getInstance().isLicensed()) ActivateActivity::class.java
                else AccountTrialActivity::class.java
            activity.handler.post(TaskRunnable(activity, 27))
        }

        @JvmStatic
        fun runPendingAction(activity: LoginActivity) {
            val next = activity.pending ?: return
            // Cleared before the finishing check, so a second run finds nothing and can't open the
            // next screen twice.
            activity.pending = null
            if (activity.isFinishing) return
            activity.startActivity(Intent(activity, next))
            activity.finish()
        }
    }
}
