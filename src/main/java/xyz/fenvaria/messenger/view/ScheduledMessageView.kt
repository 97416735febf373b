/*
 * Shows a form for changing when one scheduled message is sent, inflated into this FrameLayout.
 * With more than one message it first shows a list, and picking an entry through the adapter's
 * callback swaps the list for the form. The date and time dialogs both write into the shared
 * message's timestamp: the date dialog resets it to midnight of the chosen day, and the time
 * dialog then sets hour and minute on that day. Picking the date after the time therefore drops
 * the time. The cancel, delete and ok buttons report to the ScheduledMessageListener.
 */
package xyz.fenvaria.messenger.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.message.MultiScheduledMessageAdapter
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.listener.ScheduledMessageListener

@SuppressLint("ViewConstructor")
class ScheduledMessageView(context: Context, private val listener: ScheduledMessageListener, cId: Int,
                           scheduledMessages: MutableList<ScheduledMessage>) : FrameLayout(context) {

    /**
     * These views are looked up on first access, so they must not be read before the layout is
     * inflated in init.
     */
    val date: TextView by lazy { findViewById<TextView>(R.id.tv_date) }
    val time: TextView by lazy { findViewById<TextView>(R.id.tv_time) }
    val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_schedule) }
    val normal: View by lazy { findViewById<View>(R.id.normal) }

    private val formatter = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    /**
     * Starts as an empty message and keeps it when the list is empty.
     */
    var message: ScheduledMessage = ScheduledMessage()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_scheduled_message, this, true)

        // For two or more messages the list is shown and message stays empty until an entry is
        // picked; for one message the form is filled at once.
        if (scheduledMessages.size > 1) {
            recyclerView.visibility = View.VISIBLE
            normal.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            normal.visibility = View.VISIBLE
            if (!scheduledMessages.isEmpty()) {
                message = scheduledMessages.first()
                showData()
            }
        }
        val adapter = MultiScheduledMessageAdapter(context)
                .apply {
                    // Inside apply, this is the adapter, so the outer view is named explicitly.
                    setListener { onMessageLoaded(this@ScheduledMessageView, it) }
                    setData(scheduledMessages)
                }
        recyclerView.adapter = adapter


        findViewById<View>(R.id.ll_date_container).setOnClickListener {
            displayDateDialog()
        }

        findViewById<View>(R.id.ll_time_container).setOnClickListener {
            displayTimeDialog()
        }

        findViewById<View>(R.id.cancel).setOnClickListener {
            listener.onCancel()
        }

        findViewById<View>(R.id.delete).setOnClickListener {
            listener.deleteScheduledMessage(message)
        }

        // Passes the message with whatever timestamp the dialogs left in it; no check is made
        // here.
        findViewById<View>(R.id.ok).setOnClickListener {
            listener.updateScheduledMessage(message)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun displayDateDialog() {
        if (context == null) return

        val calendar = Calendar.getInstance()
        // The dialog opens on today's date, and a pick stores local midnight. For example,
        // choosing 5 March 2024 arrives as month 2 and is shown as 3/5,2024.
        val datePicker = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            message.timestamp = GregorianCalendar(year, month, dayOfMonth).timeInMillis
            date.text = "${month + 1}/$dayOfMonth,$year"
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        datePicker.show()
    }

    @SuppressLint("SetTextI18n")
    private fun displayTimeDialog() {
        val calendar = Calendar.getInstance()
        val timePicker = TimePickerDialog(context, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            // sets the picked hour and minute on the day of the timestamp set by the date dialog
            val picked = Calendar.getInstance()
            // Builds on the stored timestamp, so its date comes from the date dialog, or from the
            // loaded message if no date was picked.
            picked.timeInMillis = message.timestamp
            picked.set(Calendar.HOUR_OF_DAY, hourOfDay)
            // For example, 14:05 sets the hour to 14 and the minute to 5.
            picked.set(Calendar.MINUTE, minute)
            message.timestamp = picked.timeInMillis
            // A time that is not in the future clears the time label and reopens the date dialog.
            if (message.timestamp <= TimeUtils.now) {
                Toast.makeText(context, R.string.scheduled_message_in_future, Toast.LENGTH_SHORT).show()
                time.text = ""
                displayDateDialog()
            } else if (minute < 10) {
                time.text = "$hourOfDay : 0$minute"
            } else {
                time.text = "$hourOfDay : $minute"
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(context))
        timePicker.show()
    }

    @SuppressLint("SetTextI18n")
    private fun showData() {
        val calendar = Calendar.getInstance()
        // Splits the loaded timestamp into local fields. Calendar months count from zero, so one
        // is added before display.
        calendar.time = Date(message.timestamp)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val min = calendar.get(Calendar.MINUTE)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        date.text = "$month $day,$year"
        time.text = "$hour:$min"
    }

    companion object {
        /** A message picked from the list: the form shows it. */
        @JvmStatic
        fun onMessageLoaded(view: ScheduledMessageView, message: ScheduledMessage?) {
            // Replaces the edited message with the picked one and shows the form instead of the
            // list.
            view.message = message!!
            view.recyclerView.visibility = View.GONE
            view.normal.visibility = View.VISIBLE
        }
    }
}
