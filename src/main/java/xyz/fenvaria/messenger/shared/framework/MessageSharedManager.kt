/*
 * Process-wide singleton holding the application context, the shared config and a list of toolbar
 * service receivers with their filters. Call init before getApplicationContext, getConfig or
 * createMainPageIntent, because the two lateinit fields throw until they are assigned. The
 * receiver list works without init.
 */
package xyz.fenvaria.messenger.shared.framework

import android.content.Context
import android.content.Intent

import xyz.fenvaria.messenger.shared.receiver.BaseToolbarServiceReceiver

object MessageSharedManager {
    private lateinit var mApplicationContext: Context
    private val mReceiverList = mutableListOf<BaseToolbarServiceReceiver.ReceiverInfo>()
    private lateinit var mConfig: MessageSharedConfig

    fun init(context: Context, config: MessageSharedConfig){
        // Stores the application context rather than the caller's, so the singleton does not keep
        // an activity alive.
        mApplicationContext = context.applicationContext
        mConfig = config
    }

    fun getApplicationContext(): Context {
        return mApplicationContext
    }

    fun createMainPageIntent(): Intent {
        // The target class comes from the callback passed to init.
        val intent = Intent(mApplicationContext, mConfig.callback.mainPageClass)
        return intent
    }

    fun getConfig(): MessageSharedConfig {
        return mConfig
    }

    fun registerToolbarServiceReceiver(info: BaseToolbarServiceReceiver.ReceiverInfo) {
        mReceiverList.add(info)
    }

    fun unregisterToolbarServiceReceiver(info: BaseToolbarServiceReceiver.ReceiverInfo) {
        // Removes only the first entry equal to info, so an entry added twice needs two calls.
        mReceiverList.remove(info)
    }

    fun getToolbarServiceReceiverList(): List<BaseToolbarServiceReceiver.ReceiverInfo> {
        // Returns the live mutable list, so later register or unregister calls are visible to
        // callers that hold it.
        return mReceiverList
    }
}
