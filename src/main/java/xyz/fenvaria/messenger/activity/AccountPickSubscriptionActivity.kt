/*
 * Builds the plan page in code: a vertical column of month, year, lifetime and cancel buttons,
 * each with a listener object made from this activity and a number. The companion's static methods
 * take the activity as an argument. Three of them start AccountPurchaseActivity with the monthly,
 * yearly or lifetime plan, one finishes, and one closes the page when a licence is held. That
 * licence check is posted to the main-looper handler on each resume, and onDestroy clears the
 * handler.
 */
package xyz.fenvaria.messenger.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.TaskRunnable
import app.callbacks.ViewClickDispatcher
import app.license.LicenseManager
import app.listeners.ClickDispatcher
import app.ui3.ClickRouter
import xyz.fenvaria.messenger.R

/**
 * The account's plans (one month, one year, lifetime); a plan opens the purchase page for it.
 * Already licensed, the page closes.
 */
class AccountPickSubscriptionActivity : BaseAppActivity() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        // Local helper: each call adds its button to the layout at once, so the buttons stack in
        // call order.
        fun plan(text: Int, id: Int, listener: View.OnClickListener) = Button(this).apply {
            setText(text)
            this.id = id
            setOnClickListener(listener)
            layout.addView(this)
        }
        plan(R.string.one_month, PLAN_MONTH, ClickRouter(this, 11))
        plan(R.string.one_year, PLAN_YEAR, ClickDispatcher(this, 10))
        plan(R.string.billing_lifetime, PLAN_LIFETIME, ads.debug.ClickDispatcher(this, 12))
        plan(android.R.string.cancel, View.NO_ID, ViewClickDispatcher(this, 10))
        setContentView(layout)
    }

    override fun onResume() {
        super.onResume()
        // Posted rather than run inline, so the check runs after onResume returns; coming back
        // from the purchase page repeats it.
        handler.post(TaskRunnable(this, 23))
    }

    override fun onDestroy() {
        // A check still queued when the page is destroyed is dropped, not run.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Used only as the plan buttons' view ids; none of the handlers here reads them.
         */
        private const val PLAN_MONTH = 1
        private const val PLAN_YEAR = 2
        private const val PLAN_LIFETIME = 3

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountPickSubscriptionActivity::class.java))
        }

        @JvmStatic
        fun onSubscriptionClick(activity: AccountPickSubscriptionActivity, view: View) {
            AccountPurchaseActivity.start(activity, AccountPurchaseActivity.PLAN_MONTHLY)
        }

        @JvmStatic
        fun onPickSubscriptionClick(activity: AccountPickSubscriptionActivity, view: View) {
            AccountPurchaseActivity.start(activity, AccountPurchaseActivity.PLAN_YEARLY)
        }

        @JvmStatic
        fun onPickSubscriptionClicked(activity: AccountPickSubscriptionActivity, view: View) {
            AccountPurchaseActivity.start(activity, AccountPurchaseActivity.PLAN_LIFETIME)
        }

        /** Cancel. */
        @JvmStatic
        fun onViewClick(activity: AccountPickSubscriptionActivity, view: View) {
            activity.finish()
        }

        /** A licence already in force needs no plan. */
        @JvmStatic
        fun runPendingAction(activity: AccountPickSubscriptionActivity) {
            // isFinishing keeps a page that is already closing, for example after cancel, from
            // being finished again.
            if (!activity.isFinishing && LicenseManager.getInstance().isLicensed()) activity.finish()
        }
    }
}
