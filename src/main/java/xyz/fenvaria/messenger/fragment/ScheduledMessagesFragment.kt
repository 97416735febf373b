package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.permission.DispatchRunnable as ListDispatchRunnable
import com.android.ex.chips.BaseRecipientAdapter
import com.android.ex.chips.RecipientEditTextView
import xyz.fenvaria.messenger.adapter.ScheduledMessagesAdapter
import xyz.fenvaria.messenger.fragment.bottom_sheet.EditScheduledMessageFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage
import xyz.fenvaria.messenger.shared.databinding.FragmentScheduleMessagesBinding
import xyz.fenvaria.messenger.shared.service.jobs.ScheduledMessageJob

/**
 * The messages waiting to be sent later: tap one to change, send or delete it; the button
 * writes a new one (ScheduledMessagesEditFragment).
 */
class ScheduledMessagesFragment : Fragment() {

    private var binding: FragmentScheduleMessagesBinding? = null
    private val handler = Handler(Looper.getMainLooper())
    private val messages = ArrayList<ScheduledMessage>()
    /** The new message's text, as last entered. */
    var enteredText: String = ""
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentScheduleMessagesBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.list.layoutManager = LinearLayoutManager(inflater.context)
        binding.list.adapter = ScheduledMessagesAdapter(messages) {
            EditScheduledMessageFragment.newInstance(it.id).showSafely(this, EditScheduledMessageFragment::class.java.simpleName)
        }
        binding.fab.setOnClickListener { showCreateDialog() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        loadMessages()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        binding = null
        super.onDestroyView()
    }

    fun loadMessages() {
        val context = context?.applicationContext ?: return
        binding?.progress?.visibility = View.VISIBLE
        Thread {
            val list = DataSource.getScheduledMessagesAsList(context)
            handler.post(ListDispatchRunnable(this, list, 9))
        }.start()
    }

    private fun showCreateDialog() {
        enteredText = ""
        ScheduledMessagesEditFragment().showSafely(this, ScheduledMessagesEditFragment::class.java.simpleName)
    }

    /** Stores a new scheduled message (from ScheduledMessagesEditFragment) and reschedules the sending job. */
    fun createMessage(to: String, title: String, timestamp: Long) {
        val context = context?.applicationContext ?: return
        val message = ScheduledMessage()
        message.to = to
        message.title = title
        message.data = enteredText
        message.mimeType = MimeType.TEXT_PLAIN
        message.timestamp = timestamp
        DataSource.insertScheduledMessage(context, message)
        ScheduledMessageJob.scheduleNextRun(context, null)
        loadMessages()
    }

    companion object {
        /** The loaded messages reach the screen. */
        @JvmStatic
        fun showMessages(fragment: ScheduledMessagesFragment, list: List<*>) {
            val binding = fragment.binding ?: return
            fragment.messages.clear()
            list.filterIsInstanceTo(fragment.messages)
            binding.progress.visibility = View.GONE
            binding.list.adapter?.notifyDataSetChanged()
            binding.emptyView.visibility = if (fragment.messages.isEmpty()) View.VISIBLE else View.GONE
        }

        /** The new message's recipient field suggests phone contacts. */
        @JvmStatic
        fun setupRecipientView(view: RecipientEditTextView, fragment: ScheduledMessagesFragment) {
            view.setTokenizer(android.widget.MultiAutoCompleteTextView.CommaTokenizer())
            view.setAdapter(BaseRecipientAdapter(BaseRecipientAdapter.QUERY_TYPE_PHONE, view.context))
        }

        /** Takes the new message's text from its field. */
        @JvmStatic
        fun onTextEntered(editText: EditText, fragment: ScheduledMessagesFragment) {
            fragment.enteredText = editText.text.toString().trim()
        }
    }
}
