package xyz.fenvaria.messenger.fragment

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import ads.debug.DispatchRunnable
import app.common.DispatchRunnable as TextDispatchRunnable
import app.vast.player.ClickDispatcher
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.databinding.FragmentScheduledMessageDetailBinding
import java.util.Calendar

/**
 * A new scheduled message, opened from ScheduledMessagesFragment: recipients, text, and the date
 * and time to send it; OK hands it to the list to store.
 */
class ScheduledMessagesEditFragment : BaseAppDialogFragment() {

    private var binding: FragmentScheduledMessageDetailBinding? = null
    private val time: Calendar = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }

    private val listFragment: ScheduledMessagesFragment?
        get() = parentFragment as? ScheduledMessagesFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentScheduledMessageDetailBinding.inflate(inflater, container, false)
        this.binding = binding
        listFragment?.let { DispatchRunnable(binding.editText, it, 20).run() }
        binding.repeat.visibility = View.GONE
        binding.toolbar.setTitle(R.string.schedule)
        showTime()
        val click = ClickDispatcher(this, 14)
        binding.date.setOnClickListener(click)
        binding.ok.setOnClickListener(click)
        binding.cancel.setOnClickListener(click)
        return binding.root
    }

    override fun getTopBar(): View? = binding?.toolbar

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun showTime() {
        binding?.tvDate?.text = DateUtils.formatDateTime(context, time.timeInMillis,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
    }

    private fun pickTime() {
        val context = context ?: return
        DatePickerDialog(context, { _, year, month, day ->
            TimePickerDialog(context, { _, hour, minute ->
                time.set(year, month, day, hour, minute, 0)
                showTime()
            }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true).show()
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun save() {
        val binding = binding ?: return
        val list = listFragment ?: return
        TextDispatchRunnable(binding.etText, list, 23).run()
        val chips = binding.editText.recipients
        val recipients = chips.mapNotNull { it.entry.destination?.takeIf { d -> d.isNotEmpty() } }
        if (recipients.isEmpty() || list.enteredText.isEmpty()) return
        if (time.timeInMillis <= System.currentTimeMillis()) {
            Toast.makeText(context, R.string.scheduled_message_in_future, Toast.LENGTH_SHORT).show()
            return
        }
        val title = chips.joinToString(", ") { it.entry.displayName ?: it.entry.destination ?: "" }
        list.createMessage(recipients.joinToString(", "), title, time.timeInMillis)
        dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun onEditViewClicked(fragment: ScheduledMessagesEditFragment, view: View) {
            when (view.id) {
                R.id.date -> fragment.pickTime()
                R.id.ok -> fragment.save()
                R.id.cancel -> fragment.dismissAllowingStateLoss()
            }
        }
    }
}
