/*
 * Reads one folder-picker switch from RemoteConfigManager on each call, through buildKey, with
 * false as the fallback.
 */
package config

import app.remoteconfig.RemoteConfigManager

/** Folder options switched by remote config. */
object FolderConfig {
    /** Whether the folder picker leaves out the "no folder" row (shown unless remote config hides it). */
    @JvmStatic
    fun isNoFolderOptionHidden(): Boolean {
        val rc = RemoteConfigManager.getInstance()
        return rc.getBoolean(rc.buildKey("app_FolderPickerNoFolderOptionHidden"), false)
    }
}
