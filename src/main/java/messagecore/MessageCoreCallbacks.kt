/*
 * Interface the host product implements so the shared messenger code can ask for its page classes,
 * flags, bar style, ad unit ids, upgrade delegates and bundled defaults. Three members have
 * defaults. Classic style support follows isStyleSwitchEnabled, quick entry support is true, and
 * isQuickEntryEnabled returns that support flag. Overriding isStyleSwitchEnabled or
 * isQuickEntrySupported therefore also changes the value derived from it.
 */
package messagecore

import android.app.Activity
import android.content.Context
import ads.debug.AdsUnitIdsConfig
import xyz.fenvaria.messenger.application.ApplicationDelegate

/**
 * What the product (e.g. MessageClassicApplication) tells the messenger core about itself: its
 * pages, privacy link, ads, styles and upgrade steps. Held by MessageCoreConfig.
 */
interface MessageCoreCallbacks {
    val applicationId: String

    fun getMainPageClass(): Class<out Activity>?

    fun launchStylePage(context: Context): Boolean

    fun isDebugEnabled(): Boolean

    fun getPrivacyPolicyUrl(): String?

    fun isAdsEnabled(): Boolean

    fun isStyleSwitchEnabled(): Boolean

    fun isApplyTopBarWithPrimaryColor(): Boolean

    fun getTopBarStyle(): TopBarStyle

    fun getAdsUnitIdsConfig(): AdsUnitIdsConfig

    fun getUpgradeDelegates(): List<ApplicationDelegate>?

    /** The bundled SKU list defaults of the pro pages. */
    fun getCallbackValues(): CallbackValues

    /** The classic style can be chosen where the product lets the user switch styles. */
    val isClassicStyleSupported: Boolean
        get() = isStyleSwitchEnabled()

    /** The quick-entry bar is offered in the settings. */
    val isQuickEntrySupported: Boolean
        get() = true

    fun isQuickEntryEnabled(): Boolean = isQuickEntrySupported
}
