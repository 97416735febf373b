/*
 * Lets the user buy the plan named in the intent. A single upgrade button's handler filters
 * BillingManager's loaded products to that plan, takes the first match and confirms it with its
 * price. It then opens ProLicenseUpgradeActivity with a source tag built from the product id. The
 * plan is read from the intent on each use, never stored, and a licence already held closes the
 * page on every resume.
 */
package xyz.fenvaria.messenger.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import app.billing.BillingManager
import app.dialog.ItemDialogClickListener
import app.license.LicenseManager
import app.vast.player.ClickDispatcher
import com.welvelix.ui.activity.ProLicenseUpgradeActivity
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.util.billing.ProductAvailable

/**
 * The purchase of the plan picked on AccountPickSubscriptionActivity: the products Google Play
 * offers for it (as BillingManager has loaded them); buying goes through the app's licence
 * upgrade page and its billing.
 */
class AccountPurchaseActivity : BaseAppActivity() {

    /**
     * A missing extra means monthly, and any other value that is not yearly or lifetime also falls
     * into the monthly branch of availableProducts.
     */
    private val plan: String
        get() = intent.getStringExtra(EXTRA_PLAN) ?: PLAN_MONTHLY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        layout.addView(Button(this).apply {
            setText(R.string.upgrade_to_pro)
            setOnClickListener(ClickDispatcher(this@AccountPurchaseActivity, 4))
        })
        setContentView(layout)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back from a completed purchase closes the page.
        if (LicenseManager.getInstance().isLicensed()) finish()
    }

    /** The products Play offers for the plan: subscriptions by their billing period, lifetime as one-time products. */
    private fun availableProducts(): List<ProductAvailable> {
        // skuInfos is walked as map entries; the result keeps its iteration order, which decides
        // the first product offered.
        return BillingManager.getInstance().skuInfos.mapNotNull { (sku, info) ->
            val subscription = info.billingPeriod != null
            // A product with a billing period counts as a subscription. Ids match
            // case-insensitively by substring: pro_Yearly is yearly and pro_monthly is monthly,
            // while a subscription whose id has neither word fits no plan.
            val matches = when (plan) {
                PLAN_LIFETIME -> !subscription
                PLAN_YEARLY -> subscription && sku.contains("year", true)
                else -> subscription && sku.contains("month", true)
            }
            // A product without price info shows an empty price.
            if (matches) ProductAvailable(sku, info.priceInfo?.formattedPrice ?: "", subscription) else null
        }
    }

    companion object {
        const val PLAN_MONTHLY = "monthly"
        const val PLAN_YEARLY = "yearly"
        const val PLAN_LIFETIME = "lifetime"
        private const val EXTRA_PLAN = "plan"

        @JvmStatic
        fun start(context: Context, plan: String) {
            context.startActivity(Intent(context, AccountPurchaseActivity::class.java).putExtra(EXTRA_PLAN, plan))
        }

        /** The buy button: confirms the plan's product, when Play offers one. */
        @JvmStatic
        fun onPurchaseViewClicked(activity: AccountPurchaseActivity, view: View) {
            // Only the first match is offered, even when several fit.
            val product = activity.availableProducts().firstOrNull()
            // No match, including when nothing has been loaded, gives a toast instead of the
            // dialog.
            if (product == null) {
                Toast.makeText(activity, R.string.toast_no_pro_purchased, Toast.LENGTH_SHORT).show()
                return
            }
            AlertDialog.Builder(activity)
                .setTitle(R.string.upgrade_to_pro)
                .setMessage(product.price)
                .setPositiveButton(android.R.string.ok, ItemDialogClickListener(activity, product, 1))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        /** Confirmed: the purchase runs on the licence upgrade page. */
        @JvmStatic
        fun onPurchaseDialogClick(activity: AccountPurchaseActivity, product: ProductAvailable,
                                  dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // The upgrade page gets the source 'AccountPurchase_' plus the product id, for example
            // AccountPurchase_pro_yearly.
            ProLicenseUpgradeActivity.start(activity, "AccountPurchase_" + product.productId)
        }
    }
}
