/*
 * Shows the account screen as five rows built in code and keeps their titles and visibility
 * current through refreshAccount. That refresh is posted on a main-looper Handler from onResume
 * and runs again once the restore result is acknowledged. Click and dialog handling lives in
 * companion functions that take the fragment explicitly. They open the login, subscription or
 * upgrade pages, confirm before signing out, or run the restore flow. Signing out removes the
 * stored account and device ids, refreshes the rows and opens the login page. Restoring shows a
 * progress dialog, queries the billing inventory asynchronously, then posts the dismissal and a
 * result message back onto the handler.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import ads.debug.DispatchRunnable
import ads2.ListenerAdapter
import ads2.ModelFileLoader
import app.billing.BillingManager
import app.common.DispatchRunnable as ProgressRunnable
import app.license.LicenseManager
import app.ads.EventRouter
import app.ui.listener.DialogClickDispatcher
import app.ui2.AuthCancelClickListener
import app.ui2.ContactDialogClickListener
import app.ui2.MultiActionClickListener
import com.welvelix.license.business.model.BillingError
import com.welvelix.ui.activity.ProLicenseUpgradeActivity
import inventory.InventoryResult
import ui.listeners.MyAccountClickListener
import ui.listeners.MyAccountRunnable
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.AccountPickSubscriptionActivity
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.LoginActivity

/**
 * The messenger account: which account this device is bound to (or the login), its
 * subscription, upgrading to Pro and restoring a purchase.
 */
class MyAccountFragment : PreferenceFragmentCompat() {

    /**
     * The same main-looper handler serves onResume and the restore flow; onDestroy clears it, so
     * nothing posted runs against a destroyed fragment.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * These references are kept so refreshAccount can retitle and hide rows after creation; they
     * are null until onCreatePreferences runs, hence the safe calls there.
     */
    private var accountPref: Preference? = null
    private var loginAgainPref: Preference? = null
    private var upgradePref: Preference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)
        // The account row gets no fixed title here; refreshAccount sets it from the account state.
        accountPref = Preference(context).apply {
            key = "account"
            onPreferenceClickListener = MyAccountClickListener(this@MyAccountFragment, 0)
            screen.addPreference(this)
        }
        Preference(context).apply {
            key = "subscription"
            setTitle(R.string.text_manage_subscription)
            onPreferenceClickListener = MyAccountClickListener(this@MyAccountFragment, 1)
            screen.addPreference(this)
        }
        upgradePref = Preference(context).apply {
            key = "upgrade"
            setTitle(R.string.upgrade_to_pro)
            onPreferenceClickListener = ListenerAdapter(this@MyAccountFragment, 0)
            screen.addPreference(this)
        }
        Preference(context).apply {
            key = "restore"
            setTitle(R.string.restore_purchase)
            onPreferenceClickListener = EventRouter(this@MyAccountFragment, 0)
            screen.addPreference(this)
        }
        loginAgainPref = Preference(context).apply {
            key = "login_again"
            setTitle(R.string.login_again)
            onPreferenceClickListener = ModelFileLoader(this@MyAccountFragment)
            screen.addPreference(this)
        }
        preferenceScreen = screen
    }

    override fun onResume() {
        super.onResume()
        // The refresh is posted rather than run directly, so it happens after resume completes;
        // refreshAccount returns early if the fragment is no longer added by then.
        handler.post(MyAccountRunnable(false, this))
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message, including the restore flow's
        // posted dismissal and result.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** Unbinds this device from the account (the login page binds it again). */
    private fun signOut() {
        // Once the fragment is detached there is no context, and nothing is removed.
        val context = context ?: return
        // apply() writes to disk in the background, but the in-memory SharedPreferences change is
        // visible to later reads at once.
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
            .remove("account_id").remove("device_id").apply()
        // The rows are refreshed right away instead of waiting for the next onResume.
        refreshAccount(false, this)
        LoginActivity.start(context)
    }

    companion object {
        /** Shows the account state; skipped while the screen is paused. */
        @JvmStatic
        fun refreshAccount(paused: Boolean, fragment: MyAccountFragment) {
            // With paused true this is a no-op; a detached fragment is skipped because getString
            // needs an attached context.
            if (paused || !fragment.isAdded) return
            val exists = Account.exists()
            // With an account, bound_account is formatted with Account.accountId; without one, the
            // row asks the user to log in.
            fragment.accountPref?.title = if (exists) fragment.getString(R.string.bound_account, Account.accountId)
                else fragment.getString(R.string.please_login_first)
            // "Log in again" shows only when an account exists, and the upgrade row hides once a
            // licence is in force.
            fragment.loginAgainPref?.isVisible = exists
            fragment.upgradePref?.isVisible = !LicenseManager.getInstance().isLicensed()
        }

        /** The account: without one the login, with one its options. */
        @JvmStatic
        fun onAccountPreferenceClick(fragment: MyAccountFragment, preference: Preference): Boolean {
            val context = fragment.context ?: return false
            if (!Account.exists()) {
                LoginActivity.start(context)
                return true
            }
            // The item order fixes the meaning of which in onAccountActionDialogClick: 0 is the
            // subscription and 1 is logging in again.
            AlertDialog.Builder(context)
                .setItems(arrayOf<CharSequence>(context.getString(R.string.text_manage_subscription),
                    context.getString(R.string.login_again)), MultiActionClickListener(fragment, 5))
                .show()
            return true
        }

        @JvmStatic
        fun onAccountActionDialogClick(fragment: MyAccountFragment, dialog: DialogInterface, which: Int) {
            val context = fragment.context ?: return
            // Any other which value is ignored.
            when (which) {
                0 -> AccountPickSubscriptionActivity.start(context)
                // Logging in again signs out, so it asks for confirmation first; cancel has no
                // listener and does nothing.
                1 -> AlertDialog.Builder(context)
                    .setMessage(R.string.login_again)
                    .setPositiveButton(android.R.string.ok, AuthCancelClickListener(fragment, 99))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
        }

        /** Confirmed from the account's options. */
        @JvmStatic
        fun onAccountOptionDialogClick(fragment: MyAccountFragment, dialog: DialogInterface, which: Int) {
            // which is not checked, so only a confirming button should lead here.
            fragment.signOut()
        }

        /** The subscription. */
        @JvmStatic
        fun onAccountOptionClick(fragment: MyAccountFragment, preference: Preference): Boolean {
            // Without a context the click returns false and is reported as unhandled.
            AccountPickSubscriptionActivity.start(fragment.context ?: return false)
            return true
        }

        /** Upgrade to Pro: the licence upgrade page. */
        @JvmStatic
        fun handlePreferenceClick(fragment: MyAccountFragment, preference: Preference): Boolean {
            ProLicenseUpgradeActivity.start(fragment.context ?: return false, "MyAccount")
            return true
        }

        /** "Log in again" asks first. */
        @JvmStatic
        fun handleOtherPreferenceClick(fragment: MyAccountFragment, preference: Preference): Boolean {
            val context = fragment.context ?: return false
            AlertDialog.Builder(context)
                .setMessage(R.string.login_again)
                .setPositiveButton(android.R.string.ok, ContactDialogClickListener(fragment, 99))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            return true
        }

        @JvmStatic
        fun onAccountDialogClick(fragment: MyAccountFragment, dialog: DialogInterface, which: Int) {
            fragment.signOut()
        }

        /** Restore purchase: asks Google Play what was bought, then reports whether a licence is in force. */
        @JvmStatic
        fun onPreferenceClicked(fragment: MyAccountFragment, preference: Preference): Boolean {
            val context = fragment.context ?: return false
            @Suppress("DEPRECATION")
            val progress = ProgressDialog.show(context, null, context.getString(R.string.restore_purchase), true)
            BillingManager.getInstance().queryUserInventoryAsync(object : BillingManager.InventoryCallback {
                // Success and error end the same way, because the outcome is judged from
                // LicenseManager and not from the inventory result.
                override fun onInventory(inventoryResult: InventoryResult?) = done()

                override fun onInventoryError(error: BillingError?) = done()

                fun done() {
                    // The callback's thread is not fixed by this code, so both the dismissal and
                    // the result go through the main-looper handler, which runs them in posting
                    // order.
                    fragment.handler.post(ProgressRunnable(fragment, progress, 25))
                    val result = fragment.getString(if (LicenseManager.getInstance().isLicensed()) R.string.license_upgraded
                        else R.string.toast_no_pro_purchased)
                    fragment.handler.post(DispatchRunnable(fragment, result, 24))
                }
            })
            return true
        }

        @JvmStatic
        fun handleResult(fragment: MyAccountFragment, result: String) {
            val context = fragment.context ?: return
            // The result can arrive after the screen has gone; in that case no dialog is shown.
            if (!fragment.isAdded) return
            AlertDialog.Builder(context)
                .setMessage(result)
                .setPositiveButton(android.R.string.ok, DialogClickDispatcher(fragment, 99))
                .show()
        }

        @JvmStatic
        fun onDialogClick(fragment: MyAccountFragment, dialog: DialogInterface, which: Int) {
            // Refreshing after the result is acknowledged hides the upgrade row once a restored
            // licence is in force.
            refreshAccount(false, fragment)
        }

        @JvmStatic
        fun dismissProgress(fragment: MyAccountFragment, progress: ProgressDialog) {
            // The dialog is dismissed only while showing and while the activity exists and is not
            // finishing; a null activity makes the comparison false, so nothing is dismissed then.
            if (progress.isShowing && fragment.activity?.isFinishing == false) progress.dismiss()
        }

        @JvmStatic
        fun dismissProgress(progress: ProgressDialog, fragment: MyAccountFragment) = dismissProgress(fragment, progress)

        @JvmStatic
        fun dismissProgressDialog(progress: ProgressDialog, fragment: MyAccountFragment) = dismissProgress(fragment, progress)
    }
}
