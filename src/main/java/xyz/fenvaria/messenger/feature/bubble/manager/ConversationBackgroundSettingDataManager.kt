/*
 * Keeps one process-wide, in-memory copy of a conversation background setting and a topic
 * background setting, plus a list of change listeners. Callers store values with the update
 * methods and read them back with the getters. Listeners hear nothing until notifyListeners is
 * called, and they only ever receive the topic value. Both clear methods also drop every
 * registered listener, so anyone still interested must register again after a clear.
 */
package xyz.fenvaria.messenger.feature.bubble.manager

import com.welvelix.message.common.model.ConversationBackgroundInfo
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo

class ConversationBackgroundSettingDataManager private constructor() {

    companion object {
        @Volatile
        private var INSTANCE: ConversationBackgroundSettingDataManager? = null

        fun getInstance(): ConversationBackgroundSettingDataManager {
            // The second null check inside synchronized stops two threads that both saw null from
            // each creating an instance, and @Volatile makes the stored instance visible to other
            // threads.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ConversationBackgroundSettingDataManager().also { INSTANCE = it }
            }
        }
    }

    // 数据存储
    private var conversationBackgroundInfo: ConversationBackgroundInfo? = null
    private var conversationTopicBackgroundInfo: ConversationTopicBackgroundInfo? = null

    // 监听器
    private val listeners = mutableListOf<OnDataChangeListener>()

    interface OnDataChangeListener {
        fun onDataChanged(info: ConversationTopicBackgroundInfo?)
    }

    fun addListener(listener: OnDataChangeListener) {
        // Skipping duplicates means each listener is called at most once per notifyListeners.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun clearInfoData() {
        conversationBackgroundInfo = null
        // Clearing the conversation value also removes the topic listeners, because there is only
        // one list.
        listeners.clear()
    }

    fun clearTopicData() {
        conversationTopicBackgroundInfo = null
        listeners.clear()
    }

    fun getBackgroundInfo(): ConversationBackgroundInfo? {
        return conversationBackgroundInfo
    }

    fun getTopicBackgroundInfo(): ConversationTopicBackgroundInfo? {
        return conversationTopicBackgroundInfo
    }

    /**
     * Listeners are called in registration order with the current topic value, which is null after
     * clearTopicData.
     */
    fun notifyListeners() {
        listeners.forEach {
            it.onDataChanged(conversationTopicBackgroundInfo)
        }
    }

    fun removeListener(listener: OnDataChangeListener) {
        listeners.remove(listener)
    }

    fun updateConversationBackgroundInfo(newInfo: ConversationBackgroundInfo) {
        conversationBackgroundInfo = newInfo
    }

    fun updateTopicBackgroundInfo(newInfo: ConversationTopicBackgroundInfo) {
        conversationTopicBackgroundInfo = newInfo
    }
}
