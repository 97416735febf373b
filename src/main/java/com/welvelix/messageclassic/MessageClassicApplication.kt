/*
 * Application subclass that supplies the shared messenger core with this app's settings. While the
 * core library initialises, it stores a MessageCoreConfig in AppGlobals.mConfig. That config holds
 * callbacks for the main and style pages, flags, the top bar style, ad unit ids, upgrade delegates
 * and a fallback product list. It then starts MessageSharedManager with a shared config.
 */
package com.welvelix.messageclassic

import android.app.Activity
import android.content.Context
import android.content.Intent
import ads.debug.AdsUnitIdsConfig
import com.facebook.internal.e_2
import com.welvelix.message.common.model.MessageCoreConfig
import com.welvelix.messageclassic.feature.main.AppMainActivity
import com.welvelix.messageclassic.feature.main.AppStyleActivity
import app.core.AppGlobals
import messagecore.CallbackValues
import messagecore.MessageCoreCallbacks
import messagecore.TopBarStyle
import app.common2.AppPrefs
import styles.AppStyles
import app.upgrade.UpgradeDelegate
import xyz.fenvaria.messenger.MessengerApplication
import xyz.fenvaria.messenger.application.ApplicationDelegate
import xyz.fenvaria.messenger.shared.framework.MessageSharedConfig
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager

class MessageClassicApplication : MessengerApplication() {
    /**
     * The core config is assigned before MessageSharedManager.init, so anything init reads from
     * AppGlobals.mConfig is already set.
     */
    override fun onInitMessageCoreLib() {
        AppGlobals.mConfig =
            MessageCoreConfig(
                object : MessageCoreCallbacks {
                    override val applicationId: String
                        get() = getPackageName()

                    override fun getMainPageClass(): Class<out Activity>? {
                        return AppMainActivity::class.java
                    }

                    // Starts AppStyleActivity from the caller's context and always reports true,
                    // meaning the style page was handled here.
                    override fun launchStylePage(context: Context): Boolean {
                        context.startActivity(Intent(context, AppStyleActivity::class.java))
                        return true
                    }

                    override fun isDebugEnabled(): Boolean {
                        return false
                    }

                    override fun getPrivacyPolicyUrl(): String? {
                        return "https://policy-site.example/privacy_policy.html"
                    }

                    override fun isAdsEnabled(): Boolean {
                        return true
                    }

                    override fun isStyleSwitchEnabled(): Boolean {
                        return true
                    }

                    override fun isApplyTopBarWithPrimaryColor(): Boolean {
                        // Reads the classic-style preference on every call, so a change saved by
                        // the style page takes effect on the next query without rebuilding the
                        // config.
                        return AppPrefs.isClassicStyleEnabled(this@MessageClassicApplication)
                    }

                    override fun getTopBarStyle(): TopBarStyle {
                        // Delegates to AppStyles, so the top bar style is whatever that object
                        // holds when asked.
                        return AppStyles.topBarStyle
                    }

                    override fun getAdsUnitIdsConfig(): AdsUnitIdsConfig {
                        // A new config is built on every call and uses admob as the mediation.
                        val config = AdsUnitIdsConfig()
                        config.mediation = "admob"
                        config.interstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID"
                        config.nativeAd = "YOUR_NATIVE_AD_UNIT_ID"
                        config.banner = "YOUR_BANNER_AD_UNIT_ID"
                        // Unlike the other unit ids, the app-open value is a JSON array string, so
                        // it can list more than one id.
                        config.appOpen = "[\"YOUR_APP_OPEN_AD_UNIT_ID\"]"
                        return config
                    }

                    override fun getUpgradeDelegates(): List<ApplicationDelegate>? {
                        // A new list holding one new UpgradeDelegate is returned on each call.
                        return listOf(UpgradeDelegate())
                    }

                    // The pro pages' SKU list when remote config has none: a yearly
                    // subscription (recommended) and a monthly one.
                    override fun getCallbackValues(): CallbackValues {
                        val skuList = "{\"iab_product_items\":[" +
                            "{\"iab_item_type\":\"subs\",\"product_item_id\":\"sub_yearly\"}," +
                            "{\"iab_item_type\":\"subs\",\"product_item_id\":\"sub_monthly\"}]," +
                            "\"recommended_iab_item_id\":\"sub_yearly\"}"
                        // The same SKU JSON is passed for all three CallbackValues arguments, so
                        // every pro page gets the identical product list.
                        return CallbackValues(skuList, skuList, skuList)
                    }
                }
            )

        // Runs last, after the core config above is in place.
        MessageSharedManager.init(
            this, MessageSharedConfig(e_2())
        )
    }
}
