/*
 * Shows one conversation's full message list. The conversation id comes from an intent extra or,
 * failing that, from the last path segment of the intent's data URI. If no stored conversation
 * matches, the activity finishes. Otherwise it hosts the message-list fragment and takes the
 * status bar and task colors from the conversation.
 */
package xyz.fenvaria.messenger.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.main.MainColorController
import xyz.fenvaria.messenger.fragment.message.MessageInstanceManager
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.util.ActivityUtils

class NoLimitMessageListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_conversation)
        // -1 means the extra is absent. In that case data ending in "/42" yields 42; any missing
        // URI or non-numeric segment leaves -1.
        var conversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1)
        if (conversationId == -1L) {
            try {
                conversationId = intent.data!!.lastPathSegment!!.toLong()
            } catch (e : Exception) { }
        }

        // Also covers the id staying -1 after a failed parse.
        val conversation = DataSource.getConversation(this, conversationId)
        if (conversation == null) {
            finish()
            return
        }

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(
            R.id.message_list_container,
            MessageInstanceManager.newInstance(conversation, -1, false),
            null
        )
        transaction.commit()

        ActivityUtils.setStatusBarColor(this,
            conversation.colors.colorDark, conversation.colors.color)
        ActivityUtils.setTaskDescription(
            this, conversation.title!!, conversation.colors.color)

        MainColorController(this).configureNavigationBarColor()
    }

    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversation_id"

        /**
         * With a null context the intent is built but nothing is started.
         */
        fun start(context: Context?, conversationId: Long) {
            val intent = Intent(context, NoLimitMessageListActivity::class.java)
            intent.putExtra(EXTRA_CONVERSATION_ID, conversationId)
            context?.startActivity(intent)
        }

    }

}
