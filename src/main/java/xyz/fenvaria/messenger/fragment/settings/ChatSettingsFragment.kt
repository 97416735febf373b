/*
 * Builds the chat settings screen and handles its actions. The fragment inflates its layout, puts
 * two clickable text rows (signature, delayed sending) and two toggle rows (send sound effects,
 * delivery reports) into one list, and registers itself as the click and toggle listener for all
 * of them. Every callback picks its branch by the integer ids in the companion object. The text
 * rows open dialogs that write through Settings, and toggle changes are written through Settings
 * and followed by Settings.forceUpdate. rootView must be inflated before the list is filled.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.PreferenceManager

import com.welvelix.common.ui.torvetor.TorveTor
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle

import torvetor.TextOperationItemView
import torvetor.ThinkItemList
import torvetor.ThinkItemView

import analytics.Analytics

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.TimeUtils

/**
 * Chat settings screen. It builds one TorveTor of items and handles their clicks and toggles by
 * item id.
 */
class ChatSettingsFragment : Fragment(),ThinkItemView.ThinkItemClickListener,TorveTorItemViewToggle.OnToggleButtonClickListener {
    /**
     * Null until onCreateView inflates the layout; fillDataWithChatGeneral dereferences it with
     * !!, so it may only run after inflation.
     */
    var rootView: View? = null

    /**
     * Rows are added in display order, so the order of the adds decides each row's position
     * argument in the callbacks.
     */
    private fun fillDataWithChatGeneral(){
        val listItems: MutableList<ThinkItemView> = ArrayList()
        val itemSignature = TextOperationItemView(activity, ITEM_ID_SIGNATURE, getString(R.string.signature))
        itemSignature.setThinkItemClickListener(this)
        val signature = Settings.signature
        // TextUtils.isEmpty treats both null and "" as unset, so either shows the "not set" label
        // instead of a blank comment.
        if (TextUtils.isEmpty(signature)) {
            itemSignature.setComment(getString(R.string.not_set))
        } else {
            itemSignature.setComment(signature)
        }
        listItems.add(itemSignature)

        val itemDelayedSending = TextOperationItemView(activity, ITEM_ID_DELAY_SENDING, getString(R.string.delayed_sending))
        itemDelayedSending.setThinkItemClickListener(this)
        // Shows the stored string for the delayed-sending key, or the "off" label when nothing is
        // stored. The delay dialog saves one of its own labels under this key name, so the comment
        // is a display label rather than a number.
        val delayedSendingPref = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(getString(R.string.pref_delayed_sending), getString(R.string.off))
        itemDelayedSending.setComment(delayedSendingPref)
        listItems.add(itemDelayedSending)

        // The toggle's starting state comes from Settings.supportSendSoundEffect; the delivery
        // toggle below starts from Settings.deliveryReports.
        val itemSendSound = TorveTorItemViewToggle(activity, ITEM_ID_SEND_SOUND_EFFECTS, getString(R.string.send_sound_effects),Settings.supportSendSoundEffect)
        itemSendSound.setComment(getString(R.string.send_sound_effects_comment))
        itemSendSound.setToggleButtonClickListener(this)
        listItems.add(itemSendSound)

        val itemDeliveryReport = TorveTorItemViewToggle(activity, ITEM_ID_DELIVERY_REPORT, getString(R.string.delivery_reports), Settings.deliveryReports)
        itemDeliveryReport.setToggleButtonClickListener(this)
        itemDeliveryReport.setComment(getString(R.string.message_delivered))
        listItems.add(itemDeliveryReport)

        val adapter = ThinkItemList(listItems)
        adapter.enabled = true
        val tlMessageStorage = rootView!!.findViewById<TorveTor>(R.id.tl_chat_setting_general)
        tlMessageStorage.setAdapter(adapter)
    }

    private fun setupView(){
        fillDataWithChatGeneral()
    }

    /**
     * Any view model built through the fragment's default factory receives no creation extras,
     * such as arguments, instead of the fragment's default ones.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_chat_setting, container, false)
        setupView()
        Analytics.getInstance().sendEvent("ACT_EnterNotificationsSettings", null)
        return rootView
    }

    /**
     * item is the clicked row. It is passed on to the signature save handler so that its comment
     * can be updated in place.
     */
    override fun onThinkItemClick(item: ThinkItemView?, position: Int, itemId: Int) {
        when (itemId) {
            ITEM_ID_SIGNATURE -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_text, null, false)
                val editText = view.findViewById<View>(R.id.edit_text) as EditText
                editText.setHint(R.string.signature)
                editText.setText(Settings.signature)
                // Puts the cursor after the prefilled signature.
                editText.setSelection(editText.text.length)
                // Takes a local copy so that the null check and the save lambda both use the same
                // reference. If the fragment has no activity, no dialog is shown, but the click
                // event at the end is still sent.
                val activity = activity
                if (activity != null) {
                    Analytics.getInstance().sendEvent("ACT_SaveSignature", null)
                    AlertDialog.Builder(activity)
                        .setView(view)
                        .setTitle(R.string.edit_signature)
                        .setPositiveButton(R.string.save) { dialog, id ->
                            onChatDialogClick(editText, activity, item, this@ChatSettingsFragment, dialog, id)
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
                Analytics.getInstance().sendEvent("CLK_Signature", null)
            }
            ITEM_ID_DELAY_SENDING ->{
                val activity = activity
                if (activity != null) {
                    // A one-element array lets the choice lambda change the selection that the OK
                    // lambda reads later.
                    val checkedItem = intArrayOf(0)
                    val times = arrayOf(
                        activity.getString(R.string.off),
                        activity.getString(R.string.one_second),
                        activity.getString(R.string.three_seconds),
                        activity.getString(R.string.five_seconds),
                        activity.getString(R.string.ten_seconds),
                        activity.getString(R.string.fifteen_seconds),
                        activity.getString(R.string.thirty_seconds),
                        activity.getString(R.string.one_minute)
                    )

                    // Maps the stored timeout to a list index. For example, TimeUtils.SECOND * 5
                    // selects index 3 ("five seconds") and TimeUtils.MINUTE selects 7. Any value
                    // outside these eight leaves index 0, so "off" is preselected.
                    val currentSelection = Settings.delayedSendingTimeout
                    if (currentSelection == 0L) {
                        checkedItem[0] = 0
                    } else if (currentSelection == TimeUtils.SECOND) {
                        checkedItem[0] = 1
                    } else if (currentSelection == TimeUtils.SECOND * 3) {
                        checkedItem[0] = 2
                    } else if (currentSelection == TimeUtils.SECOND * 5) {
                        checkedItem[0] = 3
                    } else if (currentSelection == TimeUtils.SECOND * 10) {
                        checkedItem[0] = 4
                    } else if (currentSelection == TimeUtils.SECOND * 15) {
                        checkedItem[0] = 5
                    } else if (currentSelection == TimeUtils.SECOND * 30) {
                        checkedItem[0] = 6
                    } else if (currentSelection == TimeUtils.MINUTE) {
                        checkedItem[0] = 7
                    }

                    val builder = AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                        .setTitle(activity.getString(R.string.delayed_sending))
                        .setSingleChoiceItems(
                            times,
                            checkedItem[0]
                        ) { _: DialogInterface?, which: Int -> checkedItem[0] = which }
                        .setPositiveButton(activity.getString(R.string.ok)) { _: DialogInterface?, _: Int ->
                            Analytics.getInstance().sendEvent("ACT_SuccessSetDelay", null)
                            // Saves the chosen label string, such as times[3], not a millisecond
                            // value.
                            Settings.setValue(
                                activity,
                                activity.getString(R.string.pref_delayed_sending),
                                times[checkedItem[0]]
                            )
                            Settings.forceUpdate(activity)
                        }
                        .setNegativeButton(activity.getString(R.string.cancel), null)
                    builder.show()
                }
            }
        }
    }
    /**
     * Returns true for every item, without checking the id or the new state.
     */
    override fun beforeToggleButtonSwitched(
        view: View?,
        position: Int,
        itemId: Int,
        isOn: Boolean,
    ): Boolean {
        return true
    }

    override fun afterToggleButtonSwitched(
        view: View?,
        position: Int,
        itemId: Int,
        isOn: Boolean,
    ) {
        // Ids that are not toggle rows fall into the empty branch, but Settings.forceUpdate below
        // still runs for them.
        when (itemId) {
            ITEM_ID_SEND_SOUND_EFFECTS -> {
                Analytics.getInstance().sendEvent("ACT_ChangeSendEffectStatus",mapOf("status" to if(isOn) "on" else  "off"))
                activity?.let {
                    Settings.setValue(it,getString(R.string.pref_send_sound_effects),isOn)
                }
            }
            ITEM_ID_DELIVERY_REPORT -> {
                // The server call runs first and does not depend on an activity; the local save
                // after it is skipped when the fragment is detached.
                ApiUtils.updateDeliveryReports(Account.accountId, isOn)
                activity?.let {
                    Settings.setValue(it,getString(R.string.pref_delivery_reports),isOn )
                }
                // The status is sent as a Boolean here, while the sound-effects event sends the
                // strings "on" and "off".
                Analytics.getInstance().sendEvent("CLK_DeliverReports",mapOf("status" to isOn))
            }
            else -> {
            }
        }
        activity?.let {
            Settings.forceUpdate(it)
        }
    }

    companion object {
        /**
         * These ids label rows when they are built and select branches in the callbacks, so each
         * must stay distinct.
         */
        const val ITEM_ID_SIGNATURE = 0x01
        const val ITEM_ID_DELAY_SENDING = 0x02
        const val ITEM_ID_SEND_SOUND_EFFECTS = 0x03
        const val ITEM_ID_DELIVERY_REPORT = 0x04

        /** Saves the typed signature, shows it on its row and sends it to the account. */
        @JvmStatic
        fun onChatDialogClick(editText: EditText, activity: FragmentActivity, item: ThinkItemView?, fragment: ChatSettingsFragment, dialog: DialogInterface?, id: Int) {
            // The dialog and id parameters are not read. The typed text is saved even when it is
            // empty.
            val signatureValue = editText.text.toString()
            Settings.setValue(activity, activity.getString(R.string.pref_signature), signatureValue)
            val signatureLength = signatureValue.length
            // An empty value makes the row show the "not set" label, matching how the row is first
            // filled.
            if (signatureLength == 0) {
                item?.setComment(fragment.getString(R.string.not_set))
            } else {
                item?.setComment(signatureValue)
            }
            // For an empty field both branches send an empty string, so clearing the field also
            // clears the account's signature.
            if (editText.text.isNotEmpty()) {
                ApiUtils.updateSignature(Account.accountId, signatureValue)
            } else {
                ApiUtils.updateSignature(Account.accountId, "")
            }
        }
    }
}
