/*
 * Reads two main-page settings from RemoteConfigManager each time they are asked for, building
 * each key through buildKey and falling back to a default when no remote value applies.
 */
package config

import app.remoteconfig.RemoteConfigManager

/** Main-page features switched by remote config. */
object FeatureConfig {
    /** Whether the conversation list shows its folder tabs (on unless remote config turns it off). */
    @JvmStatic
    fun isFolderTabEnabled(): Boolean {
        val rc = RemoteConfigManager.getInstance()
        return rc.getBoolean(rc.buildKey("app_MainPageFolderTabEnabled"), true)
    }

    /** How many native ads the conversation list holds at most. */
    @JvmStatic
    fun getNativeAdsCount(): Int {
        val rc = RemoteConfigManager.getInstance()
        // The long is narrowed with toInt, so a value outside the Int range wraps around rather
        // than being clamped.
        return rc.getLong(rc.buildKey("app_MainPageNativeAdsCount"), 1L).toInt()
    }
}
