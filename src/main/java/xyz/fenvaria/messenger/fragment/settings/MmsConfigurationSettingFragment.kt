/*
 * Builds an MMS settings screen from two item lists: general options (group MMS, auto-save media,
 * max image size, convert-to-MMS threshold) and APN override fields. onCreateView inflates the
 * layout and runs setupView, which builds both lists, but only the APN list's adapter is kept in
 * apnAdapter, where onResume and the toggle handler look rows up by ID. Toggle rows report to
 * afterToggleButtonSwitched and tap rows to onThinkItemClick, and each handler saves the new value
 * with Settings.setValue. The APN field rows are clickable only while the override toggle is on,
 * and onResume switches the override off whenever the app cannot write system settings.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import analytics.Analytics
import app.banner.ThemedTorveTorItem
import app.common2.AppPrefs
import com.welvelix.common.ui.torvetor.TorveTor
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import torvetor.ThinkItemList
import torvetor.ThinkItemView
import torvetor.TextOperationItemView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.data.MmsSettings
import xyz.fenvaria.messenger.shared.data.Settings
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class MmsConfigurationSettingFragment : Fragment(), ThinkItemView.ThinkItemClickListener, TorveTorItemViewToggle.OnToggleButtonClickListener {
    /**
     * These item IDs tie each row built in fillDataWithGeneral or fillDataWithApn to its branch in
     * the click and toggle handlers and to getItemById lookups; no row here uses ID 5.
     */
    companion object {
        const val ITEM_ID_USE_GROUP_MMS = 1

        const val ITEM_ID_AUTO_SAVE_MEDIA = 2

        const val ITEM_ID_MAX_IMAGE_SIZE = 3

        const val ITEM_ID_CONVERT_TO_MMS = 4

        /**
         * IDs 6 to 12 make up the APN section, and rows 7 to 12 are made clickable or not by the
         * toggle with ID 6.
         */
        const val ITEM_ID_OVERRIDE_SYSTEM_APNS = 6

        const val ITEM_ID_MMSC_URL = 7

        const val ITEM_ID_MMS_PROXY = 8

        const val ITEM_ID_MMS_PORT = 9

        const val ITEM_ID_USER_AGENT = 10

        const val ITEM_ID_USER_AGENT_PROFILE_URL = 11

        const val ITEM_ID_USER_AGENT_PROFILE_TAG_NAME = 12

        /** Opens the system screen where the app may be allowed to write system settings. */
        @JvmStatic
        fun onSettingDialogClick(fragment: MmsConfigurationSettingFragment, dialog: DialogInterface?, which: Int) {
            val intent = Intent("android.settings.action.MANAGE_WRITE_SETTINGS")
            // The package URI points the settings screen at this app rather than at a list of all
            // apps.
            intent.data = Uri.parse("package:${fragment.activity?.packageName}")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // startActivity throws if nothing can handle the intent; the error is only logged, so
            // the dialog closes and the permission stays as it was.
            try {
                fragment.startActivity(intent)
            } catch (e: Exception) {
                Log.e("MainActivity", "error starting permission intent", e)
            }
        }

        /** Saves the MMSC URL as typed and shows it as the row's summary. */
        @JvmStatic
        fun onMmsSettingDialogClick(editText: EditText, activity: FragmentActivity, bindView: ThinkItemView?, dialog: DialogInterface?, which: Int) {
            // The text is stored exactly as typed, without trimming.
            val value = editText.text.toString()
            Settings.setValue(activity, activity.getString(R.string.pref_mmsc_url), value)
            // The row summary changes only when a row view was passed, but the setting is saved
            // either way.
            bindView?.setComment(value)
        }

        /**
         * Stores the user agent profile URL as typed; unlike the MMSC helper, it leaves the row
         * summary as it was.
         */
        @JvmStatic
        fun saveUserAgentProfileUrl(editText: EditText, activity: FragmentActivity, dialog: DialogInterface?, which: Int) {
            val value = editText.text.toString()
            Settings.setValue(activity, activity.getString(R.string.pref_user_agent_profile_url), value)
        }

        /**
         * Stores the user agent profile tag as typed and does not touch the row summary.
         */
        @JvmStatic
        fun saveUserAgentProfileTag(editText: EditText, activity: FragmentActivity, dialog: DialogInterface?, which: Int) {
            val value = editText.text.toString()
            Settings.setValue(activity, activity.getString(R.string.pref_user_agent_profile_tag), value)
        }
    }

    /**
     * Adapter of the APN list, assigned in fillDataWithApn; onResume and afterToggleButtonSwitched
     * find rows in it by ID, so it must be set before they run.
     */
    var apnAdapter: ThinkItemList? = null
    /**
     * Layout inflated in onCreateView; both fill methods dereference it with !!, so setupView may
     * only run after it is assigned.
     */
    var rootView: View? = null

    /**
     * Called after a toggle row has flipped, with isOn as its new state; the ID picks which
     * setting is written.
     */
    override fun afterToggleButtonSwitched(
        bindView: View?,
        position: Int,
        itemid: Int,
        isOn: Boolean
    ) {
        when (itemid) {
            // Turning the override on or off also makes the six APN field rows clickable or not,
            // matching what fillDataWithApn set from the stored flag.
            ITEM_ID_OVERRIDE_SYSTEM_APNS -> {
                Analytics.getInstance().sendEvent("CLK_OverrideSystemAPNs", hashMapOf<String, Any>("status" to isOn))
                // Reports the new override state through ApiUtils for Account.accountId before the
                // local value is written.
                ApiUtils.updateOverrideSystemApn(Account.accountId, isOn)
                // When the fragment is detached the local write is skipped, while the API call
                // above has already been made.
                activity?.let {
                    Settings.setValue(it, getString(R.string.pref_override_system_apn), isOn)
                }
                (apnAdapter?.getItemById(ITEM_ID_MMSC_URL) as ThemedTorveTorItem).setViewClickable(isOn)
                (apnAdapter?.getItemById(ITEM_ID_MMS_PROXY) as ThemedTorveTorItem).setViewClickable(isOn)
                (apnAdapter?.getItemById(ITEM_ID_MMS_PORT) as ThemedTorveTorItem).setViewClickable(isOn)
                (apnAdapter?.getItemById(ITEM_ID_USER_AGENT) as ThemedTorveTorItem).setViewClickable(isOn)
                (apnAdapter?.getItemById(ITEM_ID_USER_AGENT_PROFILE_URL) as ThemedTorveTorItem).setViewClickable(isOn)
                (apnAdapter?.getItemById(ITEM_ID_USER_AGENT_PROFILE_TAG_NAME) as ThemedTorveTorItem).setViewClickable(
                    isOn
                )

                // Overriding the APNs needs permission to write system settings
                if (isOn && !android.provider.Settings.System.canWrite(activity)) {
                    // The toggle and stored value stay on while this dialog shows; if the user
                    // comes back without granting the permission, onResume switches both off
                    // again.
                    AlertDialog.Builder(activity)
                        .setMessage(R.string.write_settings_permission)
                        .setPositiveButton(
                            com.welvelix.message.R.string.ok
                        ) { dialog, which -> onSettingDialogClick(this@MmsConfigurationSettingFragment, dialog, which) }.show()
                }
            }

            ITEM_ID_USE_GROUP_MMS -> {
                // Each toggle sends an analytics event with its new state before the value is
                // saved.
                Analytics.getInstance().sendEvent("CLK_UseGroupMMS", hashMapOf<String, Any>("status" to isOn))
                activity?.let {
                    Settings.setValue(it, getString(R.string.pref_group_mms), isOn)
                }
            }

            // Same pattern as group MMS: event, then the stored boolean under
            // pref_auto_save_media.
            ITEM_ID_AUTO_SAVE_MEDIA -> {
                Analytics.getInstance().sendEvent("CLK_AutoSaveMedia", hashMapOf<String, Any>("status" to isOn))
                activity?.let {
                    Settings.setValue(it, getString(R.string.pref_auto_save_media), isOn)
                }
            }
        }
        // Settings.forceUpdate runs after every toggle, including IDs that matched no branch
        // above.
        activity?.let {
            Settings.forceUpdate(it)
        }
    }


    override fun beforeToggleButtonSwitched(
        bindView: View?,
        position: Int,
        itemid: Int,
        isOn: Boolean
    ): Boolean {
        // Returning true lets every switch go ahead; no toggle is vetoed here.
        return true
    }

    /**
     * Dispatches row taps by item ID; each branch opens a dialog, and values are saved only from
     * its positive button, while cancel discards any choice or edit.
     */
    override fun onThinkItemClick(bindView: ThinkItemView?, position: Int, itemid: Int) {
        when (itemid) {
            ITEM_ID_MAX_IMAGE_SIZE -> {
                activity?.let {
                    // The IntRef lets the choice callback and the OK callback share one mutable
                    // index; the starting value 1 is replaced just below.
                    val selectedOption = Ref.IntRef().apply { element = 1 }
                    // These labels are also the stored values: the chosen string itself is saved,
                    // shown as the row summary and sent to the API.
                    val items = arrayOf(
                        "100_kb",
                        "300_kb",
                        "500_kb",
                        "700_kb",
                        "1_mb",
                        "2_mb",
                        "3_mb",
                        "5_mb",
                        "10_mb"
                    )

                    // Maps the current size in bytes to a row by multiples of 1024, e.g. 500 *
                    // 1024 = 512000 selects index 2, "500_kb", and "1_mb" matches 1000 * 1024 =
                    // 1024000; any other value preselects index 1, "300_kb", the same label
                    // fillDataWithGeneral shows when nothing is stored.
                    selectedOption.element = when (MmsSettings.maxImageSize) {
                        (100 * 1024).toLong() -> 0
                        (300 * 1024).toLong() -> 1
                        (500 * 1024).toLong() -> 2
                        (700 * 1024).toLong() -> 3
                        (1000 * 1024).toLong() -> 4
                        (2000 * 1024).toLong() -> 5
                        (3000 * 1024).toLong() -> 6
                        (5000 * 1024).toLong() -> 7
                        (10000 * 1024).toLong() -> 8
                        else -> 1
                    }
                    // Tapping a choice only moves the shared index; nothing is written until OK is
                    // pressed.
                    AlertDialog.Builder(it, R.style.CustomAlertDialogTheme)
                        .setTitle(it.getString(R.string.max_mms_size))
                        .setSingleChoiceItems(items, selectedOption.element) { _, index ->
                            selectedOption.element = index
                        }
                        .setPositiveButton(
                            it.getString(R.string.ok)
                        ) { _, _ ->
                            Settings.setValue(
                                it,
                                it.getString(R.string.pref_mms_size),
                                items[selectedOption.element]
                            )
                            // The row summary is refreshed here, because it was read only once
                            // when the list was built.
                            bindView?.setComment(items[selectedOption.element])

                            Analytics.getInstance().sendEvent(
                                "CLK_ChangeMaxImageSize",
                                hashMapOf<String, Any>("size" to items[selectedOption.element])
                            )
                            // Marks that the user changed the maximum size by hand; this uses the
                            // fragment's activity rather than the dialog's context.
                            AppPrefs.setUserHasModifyMmsMaxSize(activity, true)
                            // The API receives the label string, e.g. "2_mb", not a byte count.
                            ApiUtils.updateMmsSize(Account.accountId, items[selectedOption.element])
                            Settings.forceUpdate(it)

                        }
                        .setNegativeButton(it.getString(R.string.cancel), null)
                        .show()
                }

                // Sent on every tap of this row, even when the fragment is detached and no dialog
                // opens.
                Analytics.getInstance().sendEvent("ACT_ShowMaxImageSize", null)
            }

            ITEM_ID_CONVERT_TO_MMS -> {
                activity?.let {
                    val selectedOption = Ref.IntRef().apply { element = 3 }
                    // Five rows in order: never, then after one to four messages.
                    val items = arrayOf(
                        getString(R.string.repeat_never),
                        getString(R.string.after_one_message),
                        getString(R.string.after_two_messages),
                        getString(R.string.after_three_messages),
                        getString(R.string.after_four_messages)
                    )

                    // Maps the stored count to a row: -1 selects "never" (0), and 1, 2 and 4
                    // select the row with the same index; any other count, 3 included, selects
                    // index 3.
                    selectedOption.element = when (MmsSettings.numberOfMessagesBeforeMms) {
                        -1 -> 0
                        1 -> 1
                        2 -> 2
                        4 -> 4
                        else -> 3
                    }
                    AlertDialog.Builder(it, R.style.CustomAlertDialogTheme)
                        .setTitle(it.getString(R.string.send_as_mms))
                        .setSingleChoiceItems(items, selectedOption.element) { _, index ->
                            selectedOption.element = index
                        }
                        .setPositiveButton(
                            it.getString(R.string.ok)
                        ) { _, _ ->
                            Analytics.getInstance().sendEvent("ACT_ChangeConvertToMMS", null)
                            // The saved value is the index of the chosen row as text, e.g.
                            // choosing "after two messages" stores "2" and "never" stores "0".
                            Settings.setValue(
                                it,
                                it.getString(R.string.pref_convert_to_mms),
                                selectedOption.element.toString()
                            )
                            // Unlike the text-field dialogs, this path refreshes Settings right
                            // after saving.
                            Settings.forceUpdate(it)
                        }
                        .setNegativeButton(it.getString(R.string.cancel), null)
                        .show()
                }
            }

            // Each text-field row follows one pattern: inflate dialog_edit_text, prefill it with
            // the current MmsSettings value, put the cursor at the end and save on Save.
            ITEM_ID_MMSC_URL -> {
                // Inflated without a parent so the dialog can supply the layout parameters when it
                // adds the view.
                val settingsView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val editText = settingsView.findViewById<EditText>(R.id.edit_text).apply {
                    setText(MmsSettings.mmscUrl)
                    // Moves the cursor after the prefilled text so typing appends to it.
                    setSelection(text.length)
                }
                // Save goes to onMmsSettingDialogClick, which stores the URL and also shows it as
                // the row summary.
                activity?.let {
                    AlertDialog.Builder(it)
                        .setView(settingsView)
                        .setTitle(R.string.mmsc_url)
                        .setPositiveButton(R.string.save) { dialog, which ->
                            onMmsSettingDialogClick(editText, it, bindView, dialog, which)
                        }
                        .setNegativeButton(android.R.string.cancel, null).show()
                }
            }

            ITEM_ID_MMS_PROXY -> {
                val settingsView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val editText = settingsView.findViewById<EditText>(R.id.edit_text).apply {
                    setText(MmsSettings.mmsProxy)
                    setSelection(text.length)
                }
                activity?.let {
                    AlertDialog.Builder(it).setView(settingsView)
                        .setTitle(R.string.mms_proxy).setPositiveButton(R.string.save) { _, _ ->
                            val value = editText.text.toString()
                            // The proxy is stored as typed and then shown as the row summary.
                            Settings.setValue(it, it.getString(R.string.pref_mms_proxy), value)
                            bindView?.setComment(value)
                        }.setNegativeButton(android.R.string.cancel, null).show()
                }
            }

            ITEM_ID_MMS_PORT -> {
                val settingsView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val editText = settingsView.findViewById<EditText>(R.id.edit_text).apply {
                    // The port is handled as text from start to end; it is never parsed as a
                    // number here.
                    setText(MmsSettings.mmsPort)
                    setSelection(text.length)
                }
                activity?.let {
                    AlertDialog.Builder(it).setView(settingsView)
                        .setTitle(R.string.mms_port).setPositiveButton(R.string.save) { _, _ ->
                            val value = editText.text.toString()
                            Settings.setValue(it, it.getString(R.string.pref_mms_port), value)
                            bindView?.setComment(value)
                        }.setNegativeButton(android.R.string.cancel, null).show()
                }
            }

            // Saving the user agent stores the text but leaves the row summary at the fixed text
            // set in fillDataWithApn.
            ITEM_ID_USER_AGENT -> {
                val settingsView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val editText = settingsView.findViewById<EditText>(R.id.edit_text).apply {
                    setText(MmsSettings.userAgent)
                    setSelection(text.length)
                }
                activity?.let {
                    AlertDialog.Builder(it).setView(settingsView)
                        .setTitle(R.string.user_agent).setPositiveButton(R.string.save) { _, _ ->
                            val value = editText.text.toString()
                            Settings.setValue(it, it.getString(R.string.pref_user_agent), value)
                        }.setNegativeButton(android.R.string.cancel, null).show()
                }
            }

            // Save goes to saveUserAgentProfileUrl, which stores the text without changing the row
            // summary.
            ITEM_ID_USER_AGENT_PROFILE_URL -> {
                val settingsView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val editText = settingsView.findViewById<EditText>(R.id.edit_text).apply {
                    setText(MmsSettings.userAgentProfileUrl)
                    setSelection(text.length)
                }
                activity?.let {
                    AlertDialog.Builder(it).setView(settingsView)
                        .setTitle(R.string.user_agent_profile_url).setPositiveButton(R.string.save) { dialog, which ->
                            saveUserAgentProfileUrl(editText, it, dialog, which)
                        }.setNegativeButton(android.R.string.cancel, null).show()
                }
            }

            // Save goes to saveUserAgentProfileTag; the row keeps its fixed "x-wap-profile"
            // summary.
            ITEM_ID_USER_AGENT_PROFILE_TAG_NAME -> {
                val settingsView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val editText = settingsView.findViewById<EditText>(R.id.edit_text).apply {
                    setText(MmsSettings.userAgentProfileTagName)
                    setSelection(text.length)
                }
                activity?.let {
                    AlertDialog.Builder(it).setView(settingsView)
                        .setTitle(R.string.user_agent_profile_tag).setPositiveButton(R.string.save) { dialog, which ->
                            saveUserAgentProfileTag(editText, it, dialog, which)
                        }.setNegativeButton(android.R.string.cancel, null).show()
                }
            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; container only provides layout parameters.
        rootView = inflater.inflate(R.layout.fragment_mms_configuration, container, false)
        // Must follow the inflate above, since both fill methods look up their list views inside
        // rootView.
        setupView()
        // Sent each time the view is created, not only on first entry.
        Analytics.getInstance().sendEvent("ACT_EnterMMSSettings", null)
        return rootView
    }

    /**
     * Runs on every return to the screen, including coming back from the write-settings screen
     * opened by onSettingDialogClick.
     */
    override fun onResume() {
        super.onResume()
        // Without permission to write system settings the APN override is switched off
        if (!android.provider.Settings.System.canWrite(activity)) {
            (apnAdapter?.getItemById(ITEM_ID_OVERRIDE_SYSTEM_APNS) as TorveTorItemViewToggle).setToggleButtonStatus(
                false
            )

            activity?.let {
                // Keeps the stored override flag matching the toggle just forced off; when the
                // permission is present nothing in this method changes.
                Settings.setValue(it, getString(R.string.pref_override_system_apn), false)
            }

            (apnAdapter?.getItemById(ITEM_ID_MMSC_URL) as ThemedTorveTorItem).setViewClickable(false)
            (apnAdapter?.getItemById(ITEM_ID_MMS_PROXY) as ThemedTorveTorItem).setViewClickable(false)
            (apnAdapter?.getItemById(ITEM_ID_MMS_PORT) as ThemedTorveTorItem).setViewClickable(false)
            (apnAdapter?.getItemById(ITEM_ID_USER_AGENT) as ThemedTorveTorItem).setViewClickable(false)
            (apnAdapter?.getItemById(ITEM_ID_USER_AGENT_PROFILE_URL) as ThemedTorveTorItem).setViewClickable(
                false
            )
            (apnAdapter?.getItemById(ITEM_ID_USER_AGENT_PROFILE_TAG_NAME) as ThemedTorveTorItem).setViewClickable(
                false
            )
        }
    }

    private fun setupView() {
        // General list first, then APN; only the second assigns apnAdapter.
        fillDataWithGeneral()
        fillDataWithApn()
    }

    private fun fillDataWithGeneral() {
        val dataList: MutableList<ThinkItemView?> = ArrayList()
        // Toggles start from the current MmsSettings values, and registering this fragment routes
        // their flips to afterToggleButtonSwitched.
        val groupMms: TorveTorItemViewToggle = TorveTorItemViewToggle(
            activity, ITEM_ID_USE_GROUP_MMS,
            getString(R.string.use_group_mms),
            MmsSettings.groupMMS
        )
        groupMms.setToggleButtonClickListener(this)
        // Group MMS is the only toggle here given a summary line.
        groupMms.setComment(getString(R.string.use_group_mms_summary_new))
        dataList.add(groupMms)


        val autoSaveMedia: TorveTorItemViewToggle = TorveTorItemViewToggle(
            activity, ITEM_ID_AUTO_SAVE_MEDIA,
            getString(R.string.auto_save_media),
            MmsSettings.autoSaveMedia
        )
        autoSaveMedia.setToggleButtonClickListener(this)
        dataList.add(autoSaveMedia)

        val maxImageSize: TextOperationItemView = TextOperationItemView(
            activity, ITEM_ID_MAX_IMAGE_SIZE,
            getString(R.string.max_mms_size)
        )
        // The arrow marks rows that open a dialog on tap.
        maxImageSize.setArrowVisibility(true)
        // The summary is read straight from the default SharedPreferences under pref_mms_size, the
        // same key the size dialog writes, falling back to "300_kb" when unset.
        val sharedPrefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext())
        maxImageSize.setComment(sharedPrefs.getString(getString(R.string.pref_mms_size), "300_kb"))
        maxImageSize.setThinkItemClickListener(this)
        dataList.add(maxImageSize)

        // The convert-to-MMS row gets no summary, here or after a choice is saved.
        val convertToMmsItem = TextOperationItemView(
            activity, ITEM_ID_CONVERT_TO_MMS,
            getString(R.string.send_as_mms)
        )
        convertToMmsItem.setArrowVisibility(true)
        convertToMmsItem.setThinkItemClickListener(this)
        dataList.add(convertToMmsItem)

        // This adapter stays local, so general rows cannot be looked up later by ID the way APN
        // rows are.
        val adapter = ThinkItemList(dataList)
        adapter.enabled = true
        // rootView!! throws if this runs before onCreateView has inflated the layout.
        rootView!!.findViewById<TorveTor>(R.id.tl_mms_configuration).setAdapter(adapter)
    }

    private fun fillDataWithApn() {
        val dataList: MutableList<ThinkItemView?> = ArrayList()
        // The override toggle starts from the stored MmsSettings.overrideSystemAPN flag.
        val overrideSystemApn: TorveTorItemViewToggle = TorveTorItemViewToggle(
            activity, ITEM_ID_OVERRIDE_SYSTEM_APNS,
            getString(R.string.override_system_apn),
            MmsSettings.overrideSystemAPN
        )
        overrideSystemApn.setToggleButtonClickListener(this)
        dataList.add(overrideSystemApn)

        // MMSC URL, proxy and port rows get no summary at build time; one appears only after a
        // save on this screen.
        val mmscUrl = ThemedTorveTorItem(
            activity,
            ITEM_ID_MMSC_URL,
            getString(R.string.mmsc_url)
        )
        // Each field row's clickability follows the override flag as it is when the list is built;
        // afterToggleButtonSwitched and onResume change it later.
        mmscUrl.setViewClickable(MmsSettings.overrideSystemAPN)
        mmscUrl.setThinkItemClickListener(this)
        dataList.add(mmscUrl)

        val mmsProxy = ThemedTorveTorItem(
            activity,
            ITEM_ID_MMS_PROXY,
            getString(R.string.mms_proxy)
        )
        mmsProxy.setViewClickable(MmsSettings.overrideSystemAPN)
        mmsProxy.setThinkItemClickListener(this)
        dataList.add(mmsProxy)

        val mmsPort = ThemedTorveTorItem(
            activity,
            ITEM_ID_MMS_PORT, getString(R.string.mms_port)
        )
        mmsPort.setViewClickable(MmsSettings.overrideSystemAPN)
        mmsPort.setThinkItemClickListener(this)
        dataList.add(mmsPort)

        val userAgent = ThemedTorveTorItem(
            activity,
            ITEM_ID_USER_AGENT,
            getString(R.string.user_agent)
        )
        userAgent.setViewClickable(MmsSettings.overrideSystemAPN)
        // Fixed summary text; it is not read from MmsSettings.userAgent and is not updated after a
        // save.
        userAgent.setComment("Android-Mms/2.0")
        userAgent.setThinkItemClickListener(this)
        dataList.add(userAgent)

        val userAgentProfileUrl = ThemedTorveTorItem(
            activity,
            ITEM_ID_USER_AGENT_PROFILE_URL,
            getString(R.string.user_agent_profile_url)
        )
        userAgentProfileUrl.setViewClickable(MmsSettings.overrideSystemAPN)
        userAgentProfileUrl.setThinkItemClickListener(this)
        dataList.add(userAgentProfileUrl)

        val userAgentProfileTag = ThemedTorveTorItem(
            activity,
            ITEM_ID_USER_AGENT_PROFILE_TAG_NAME,
            getString(R.string.user_agent_profile_tag)
        )
        userAgentProfileTag.setViewClickable(MmsSettings.overrideSystemAPN)
        // Fixed summary text, likewise not taken from the stored tag name.
        userAgentProfileTag.setComment("x-wap-profile")
        userAgentProfileTag.setThinkItemClickListener(this)
        dataList.add(userAgentProfileTag)

        val adapter = ThinkItemList(dataList)
        adapter.enabled = true
        // Stored before setAdapter so later getItemById lookups in onResume and the toggle handler
        // find these rows.
        apnAdapter = adapter
        rootView!!.findViewById<TorveTor>(R.id.tl_mms_apn).setAdapter(adapter)
    }
}
