/*
 * Lets the user hold back new-message notifications for a chosen time from the drawer header.
 * bindSnoozeButton stores the button and wires its click. showSnoozeMenu builds the duration menu,
 * whose picks go through handleMenuItemClick into snooze or into the custom bottom sheet. Every
 * change to the snooze state ends in updateSnoozeIcon, which shows a running snooze as the
 * button's activated state.
 */
package xyz.fenvaria.messenger.activity.main

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import analytics.Analytics
import app.callbacks.ViewClickDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialog
import snooze.SnoozeDelegate
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.shared.databinding.BottomSheetCustomSnoozeBinding

/**
 * The snooze button of the drawer header: a menu of durations during which new-message
 * notifications are held back, or a custom one in hours and minutes.
 */
class SnoozeController(
    private val activity: MessengerActivity,
    private val delegate: SnoozeDelegate
) {
    /**
     * Null until bindSnoozeButton gets a button, so updateSnoozeIcon does nothing before that.
     */
    private var snoozeButton: View? = null

    /** Wires the header's snooze button and shows whether a snooze is running. */
    fun bindSnoozeButton(button: View?) {
        // A null button leaves the stored one unchanged and wires nothing.
        snoozeButton = button ?: return
        button.setOnClickListener(ViewClickDispatcher(this, 4))
        updateSnoozeIcon()
    }

    fun updateSnoozeIcon() {
        snoozeButton?.isActivated = delegate.isSnoozed(activity)
    }

    fun showSnoozeMenu(view: View) {
        val popup = PopupMenu(activity, view)
        popup.inflate(R.menu.snooze_durations)
        // The off item is shown only while a snooze is running.
        popup.menu.findItem(R.id.menu_snooze_off)?.isVisible = delegate.isSnoozed(activity)
        popup.setOnMenuItemClickListener { handleMenuItemClick(this, it) }
        popup.show()
    }

    private fun snooze(hours: Long, minutes: Long) {
        // Durations are in milliseconds: 1 h 30 min gives 3,600,000 + 1,800,000 = 5,400,000.
        val duration = hours * HOUR + minutes * MINUTE
        if (duration <= 0) return
        delegate.snoozeFor(activity, duration)
        // The event reports whole minutes, which is 90 for the example above.
        Analytics.getInstance().logEvent("ACT_Snooze", hashMapOf<String, Any>("minutes" to duration / MINUTE))
        updateSnoozeIcon()
    }

    private fun showCustomSnooze() {
        val dialog = BottomSheetDialog(activity)
        val binding = BottomSheetCustomSnoozeBinding.inflate(LayoutInflater.from(activity))
        binding.snooze.setOnClickListener {
            val hours = binding.hours.text.toString().toLongOrNull() ?: 0L
            val minutes = binding.minutes.text.toString().toLongOrNull() ?: 0L
            // Checked here as well as in snooze, so a bad entry keeps the sheet open and shows a
            // message. Blank or non-numeric fields count as 0, so two empty fields give 0 and the
            // toast.
            if (hours * HOUR + minutes * MINUTE <= 0) {
                Toast.makeText(activity, R.string.snooze_invalid_duration, Toast.LENGTH_SHORT).show()
            } else {
                snooze(hours, minutes)
                dialog.dismiss()
            }
        }
        dialog.setContentView(binding.root)
        dialog.show()
    }

    companion object {
        private const val MINUTE = 60_000L
        private const val HOUR = 60 * MINUTE

        @JvmStatic
        fun handleMenuItemClick(controller: SnoozeController, item: MenuItem): Boolean {
            // Unknown ids return false and leave the click unhandled; every known item reports the
            // click as handled.
            when (item.itemId) {
                R.id.menu_snooze_off -> {
                    controller.delegate.cancel(controller.activity)
                    controller.updateSnoozeIcon()
                }
                R.id.menu_snooze_1h -> controller.snooze(1, 0)
                R.id.menu_snooze_2h -> controller.snooze(2, 0)
                R.id.menu_snooze_4h -> controller.snooze(4, 0)
                R.id.menu_snooze_8h -> controller.snooze(8, 0)
                R.id.menu_snooze_24h -> controller.snooze(24, 0)
                R.id.menu_snooze_custom -> controller.showCustomSnooze()
                else -> return false
            }
            return true
        }
    }
}
