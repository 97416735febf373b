/*
 * Shows one stored scheduled message in a bottom sheet for editing, re-timing, sending at once or
 * deleting. onCreateView looks the message up by its id argument and keeps it in scheduledMessage,
 * and the four buttons share one ClickRouter. The static onEditClick then works on that same
 * object, chosen by view id. The pickers change only the in-memory timestamp; nothing is stored
 * until save rewrites the row and asks ScheduledMessageJob to schedule its next run. After any
 * stored change, finish closes the sheet.
 */
package xyz.fenvaria.messenger.fragment.bottom_sheet

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui3.ClickRouter
import com.welvelix.common.ui.dialog.ThinkBottomSheetDialogFragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.ScheduledMessagesFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage
import xyz.fenvaria.messenger.shared.databinding.BottomSheetEditScheduledMessageBinding
import xyz.fenvaria.messenger.shared.service.jobs.ScheduledMessageJob
import java.util.Calendar

/** One scheduled message: change its text or time, send it now, or delete it. */
class EditScheduledMessageFragment : ThinkBottomSheetDialogFragment() {

    private var binding: BottomSheetEditScheduledMessageBinding? = null
    private var scheduledMessage: ScheduledMessage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetEditScheduledMessageBinding.inflate(inflater, container, false)
        this.binding = binding
        // A missing argument reads as -1, which matches no message and so closes the sheet.
        val id = arguments?.getLong(ARG_ID, -1L) ?: -1L
        val message = DataSource.getScheduledMessagesAsList(inflater.context).firstOrNull { it.id == id }
        scheduledMessage = message
        // A view must still be returned while the sheet is being dismissed, so an unknown id gets
        // the bare layout until the sheet closes.
        if (message == null) {
            dismissAllowingStateLoss()
            return binding.root
        }
        binding.contactName.text = message.title
        binding.message.setText(message.data)
        binding.repeatInterval.visibility = View.GONE
        showTime()
        val router = ClickRouter(this, 26)
        binding.sendTime.setOnClickListener(router)
        binding.save.setOnClickListener(router)
        binding.send.setOnClickListener(router)
        binding.delete.setOnClickListener(router)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so that onEditClick, which reads the binding through the fragment, does nothing
        // once the view is gone.
        binding = null
        super.onDestroyView()
    }

    private fun showTime() {
        val message = scheduledMessage ?: return
        // Shows date and time in the device's locale; it runs again after each pick so the label
        // follows the in-memory value.
        binding?.sendTime?.text = DateUtils.formatDateTime(context, message.timestamp,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
    }

    private fun pickTime() {
        val context = context ?: return
        val message = scheduledMessage ?: return
        // The calendar starts at the current send time, so both pickers open on it;
        // DatePickerDialog's zero-based month matches Calendar.MONTH and is passed straight
        // through.
        val time = Calendar.getInstance().apply { timeInMillis = message.timestamp }
        DatePickerDialog(context, { _, year, month, day ->
            TimePickerDialog(context, { _, hour, minute ->
                time.set(year, month, day, hour, minute, 0)
                // Only the time callback writes the timestamp, so cancelling either dialog changes
                // nothing; seconds are set to 0, so picking 14:30 gives 14:30:00 on the chosen
                // day.
                message.timestamp = time.timeInMillis
                showTime()
            }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true).show()
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Rewrites the message (same id) and reschedules the sending job. */
    private fun save(message: ScheduledMessage) {
        val context = context?.applicationContext ?: return
        // Delete then insert stores the edited object under its unchanged id; the job is
        // rescheduled only after the row has changed.
        DataSource.deleteScheduledMessage(context, message.id)
        DataSource.insertScheduledMessage(context, message)
        ScheduledMessageJob.scheduleNextRun(context, null)
    }

    private fun finish() {
        (parentFragment as? ScheduledMessagesFragment)?.loadMessages()
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_ID = "scheduled_message_id"

        @JvmStatic
        fun newInstance(id: Long): EditScheduledMessageFragment {
            val fragment = EditScheduledMessageFragment()
            fragment.arguments = Bundle().apply { putLong(ARG_ID, id) }
            return fragment
        }

        @JvmStatic
        fun onEditClick(fragment: EditScheduledMessageFragment, view: View) {
            // If the binding, message or context is missing, for example after onDestroyView, the
            // tap does nothing.
            val binding = fragment.binding ?: return
            val message = fragment.scheduledMessage ?: return
            val context = fragment.context?.applicationContext ?: return
            when (view.id) {
                R.id.send_time -> fragment.pickTime()
                R.id.save -> {
                    message.data = binding.message.text.toString().trim()
                    // Blank or whitespace-only text is not saved and the sheet stays open,
                    // although the trimmed text is already in the object.
                    if (message.data.isNullOrEmpty()) return
                    fragment.save(message)
                    fragment.finish()
                }
                R.id.send -> {
                    // Due now: the job sends it at once.
                    message.data = binding.message.text.toString().trim()
                    if (message.data.isNullOrEmpty()) return
                    // save must store the new time before sendDueMessages runs, and the second
                    // scheduleNextRun comes after the send.
                    message.timestamp = System.currentTimeMillis()
                    fragment.save(message)
                    ScheduledMessageJob.sendDueMessages(context)
                    ScheduledMessageJob.scheduleNextRun(context, null)
                    fragment.finish()
                }
                R.id.delete -> {
                    DataSource.deleteScheduledMessage(context, message.id)
                    ScheduledMessageJob.scheduleNextRun(context, null)
                    fragment.finish()
                }
            }
        }
    }
}
