/*
 * Loads the auto-replies of type "driving" on an IO coroutine and publishes them through
 * autoReplies. When none are stored, it inserts three default messages from string resources and
 * then publishes the ones whose insert succeeded. Observers of autoReplies get the result only
 * after requestDrivingModelMessages has been called.
 */
package xyz.fenvaria.messenger.feature.autoreply.message

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.conversation.AutoReplyViewModel
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.entity.AutoReplyBody
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.AutoReply

class AutoReplyMessageViewModel : AutoReplyViewModel() {

    private val _autoReplies = MutableLiveData<List<AutoReply>>()
    val autoReplies: LiveData<List<AutoReply>> = _autoReplies

    fun requestDrivingModelMessages(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = DataSource.getAutoRepliesAsListByType(
                context,
                "driving"
            )

            // Copies the result into a mutable list so that the default messages can be appended
            // when nothing is stored.
            val mList = ArrayList(list)
            // The defaults are inserted only when the list is empty, so a later call finds them
            // stored and does not add them again.
            if (mList.isEmpty()) {
                insertSystemDrivingModeMessage(context, R.string.auto_reply_mode_drive_message_1)?.apply {
                    mList.add(this)
                }
                insertSystemDrivingModeMessage(context, R.string.auto_reply_mode_drive_message_2)?.apply {
                    mList.add(this)
                }
                insertSystemDrivingModeMessage(context, R.string.auto_reply_mode_drive_message_3)?.apply {
                    mList.add(this)
                }
            }

            // postValue is used because this runs on an IO thread, not the main thread.
            _autoReplies.postValue(mList)
        }
    }

    private fun insertSystemDrivingModeMessage(context: Context, stringId: Int) : AutoReply? {
        // Builds a "driving" reply whose text is the resolved string resource, with 0L as the
        // first body value.
        var autoReply = AutoReply(AutoReplyBody(0L, "driving", "", context.getString(stringId)))
        val replyId: Long = DataSource.insertAutoReply(context, autoReply, false)
        // A result of -1 from insertAutoReply leaves this message out of the published list.
        if(replyId != -1L) {
            return autoReply;
        }

        return null;
    }
}
