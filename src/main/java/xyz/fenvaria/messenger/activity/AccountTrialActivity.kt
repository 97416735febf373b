/*
 * Inflates the trial layout and wires its try-it button to a listener object made from this
 * activity and a number. On each resume, a licence check is posted to the main-looper handler. The
 * companion's static methods take the activity as an argument: one opens the plan picker, and the
 * other, with a licence held, starts LoginActivity and closes this page. onDestroy clears the
 * handler so no queued check outlives the page.
 */
package xyz.fenvaria.messenger.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.callbacks.ViewClickDispatcher
import app.dispatch.RunnableDispatcher
import app.license.LicenseManager
import xyz.fenvaria.messenger.api.implementation.LoginActivity
import xyz.fenvaria.messenger.shared.databinding.ActivityAccountTrialBinding

/**
 * The introduction of the account (messages on every device). Its button leads to the
 * subscription; with a licence in force it goes on to the login.
 */
class AccountTrialActivity : BaseAppActivity() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAccountTrialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tryIt.setOnClickListener(ViewClickDispatcher(this, 11))
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the purchase: the licence is checked again.
        handler.post(RunnableDispatcher(this, 26))
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountTrialActivity::class.java))
        }

        /** "Try it": the plans. */
        @JvmStatic
        fun onViewClick(activity: AccountTrialActivity, view: View) {
            AccountPickSubscriptionActivity.start(activity)
        }

        /** With a licence in force the account's login follows; else the page stays. */
        @JvmStatic
        fun runPendingTask(activity: AccountTrialActivity) {
            // A page already closing starts no login, so a check queued before it closed does
            // nothing.
            if (activity.isFinishing) return
            if (LicenseManager.getInstance().isLicensed()) {
                LoginActivity.start(activity)
                // Finished after the login starts, so back from the login does not return here.
                activity.finish()
            }
        }
    }
}
