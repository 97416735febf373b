/*
 * Builds the private-conversation settings screen out of four row lists, each bound to its own
 * TorveTor in the inflated layout, and reacts to taps on those rows. onCreateView inflates
 * rootView before setupView runs the fill methods, because each of them dereferences rootView. Row
 * taps arrive in onThinkItemClick, keyed by the ITEM_ID constants given to each row, and open the
 * passcode activity, a dialog fragment or an input dialog. Text entered in an input dialog goes to
 * the default SharedPreferences, shows at once as the row's comment, and triggers
 * Settings.forceUpdate 500 ms later. The notification toggle writes its state through
 * Settings.setValue, and onStart re-titles the passcode row whenever the fragment becomes visible
 * again.
 */
package xyz.fenvaria.messenger.fragment.settings

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.PreferenceManager
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import com.welvelix.common.ui.torvetor.TorveTor
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import torvetor.TextOperationItemView
import torvetor.ThinkItemList
import torvetor.ThinkItemView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.PasscodeLockActivity
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.fragment.PrivateContactEditFragment
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * Acts as its own click and toggle listener, so every row built here reports back into
 * onThinkItemClick or the two toggle callbacks.
 */
class PrivateSettingFragment : Fragment(), ThinkItemView.ThinkItemClickListener, TorveTorItemViewToggle.OnToggleButtonClickListener {
    /**
     * Null until onCreateView runs, and the fill methods assert it with !!, so they must only be
     * called after inflation.
     */
    var rootView: View? = null

    /**
     * Kept as a field only so that onStart can change this row's title after the passcode changes
     * elsewhere.
     */
    private var privateOperation: TextOperationItemView? = null

    /**
     * These static wrappers only forward to the private instance methods, which lets Java code
     * reach them with a fragment reference.
     */
    companion object {
        /** The name entered for a private row. */
        @JvmStatic
        fun handleRenameInput(fragment: PrivateSettingFragment, item: ThinkItemView?, rename: String?) {
            fragment.handleRenameInput(item, rename)
        }

        /** The notification text entered for the private box. */
        @JvmStatic
        fun handleNotificationContentInput(fragment: PrivateSettingFragment, items: ThinkItemView?, rename: String?) {
            fragment.handleNotificationContentInput(items, rename)
        }

        /**
         * Each ID is passed to a row's constructor and comes back as the id argument of the click
         * or toggle callbacks, so the values must stay distinct within this screen.
         */
        const val ITEM_ID_CHANGE_PASSWORD = 1

        const val ITEM_ID_PRIVATE_CONTACTS = 2

        const val ITEM_ID_HIDE_ENTRANCE = 3

        const val ITEM_ID_PRIVATE_RENAME = 4

        const val ITEM_ID_PRIVATE_NOTIFICATION = 5

        const val ITEM_ID_PRIVATE_NOTIFICATION_TITLE = 6
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_private_setting, container, false)
        setupView()
        // Logged once per view creation, which happens after setupView has built all rows.
        Analytics.getInstance().logEvent("ACT_EnterPrivateMessagesSettings", null)
        return rootView
    }

    private fun showPasscodeSetup() {
        val func: () -> Unit = {
            val intent = Intent(activity, PasscodeLockActivity::class.java).apply {
                // Opens the lock screen in its Modify mode, with the boolean "from" extra set to
                // true.
                putExtra(
                    "type",
                    PasscodeLockActivity.LockActionType.Modify.value
                )
                putExtra("from", true)
            }
            startActivity(intent)
        }
        // Both cases open the same passcode screen
        if (Settings.privateConversationsPasscode.isNullOrBlank()) {
            func()
        } else {
            func()
        }
    }

    /**
     * Each fill method binds its own TorveTor in rootView, so their order only matters for
     * building rows, not for layout.
     */
    private fun setupView() {
        fillDataWithSecurity()
        fillDataWithContact()
        fillDataWithEntrance()
        fillDataWithNotification()
    }

    /**
     * Rows are matched by the id they were built with, not by position.
     * ITEM_ID_PRIVATE_NOTIFICATION has no branch here because that row is a toggle and reports
     * through afterToggleButtonSwitched.
     */
    override fun onThinkItemClick(item: ThinkItemView?, position: Int, id: Int) {
        when (id) {
            ITEM_ID_CHANGE_PASSWORD -> {
                Analytics.getInstance().logEvent("CLK_ChangePassword", null)
                showPasscodeSetup()
            }
            ITEM_ID_HIDE_ENTRANCE -> {
                Analytics.getInstance().logEvent("CLK_HideEntrance", null)
                val fragment: ThinkDialogFragment = PrivateHideSettingFragment.newInstance()
                fragment.showSafely(activity as FragmentActivity, "PrivateHideSettingFragment")
            }
            ITEM_ID_PRIVATE_CONTACTS -> {
                Analytics.getInstance().logEvent("CLK_ViewPrivateContacts", null)
                // One tap on the contacts row logs two separate analytics events.
                Analytics.getInstance().logEvent("CLK_PrivateContactList", null)
                val fragment: ThinkDialogFragment = PrivateContactEditFragment()
                fragment.showSafely(activity as FragmentActivity, "PrivateContactEditFragment")
            }
            ITEM_ID_PRIVATE_RENAME -> {
                Analytics.getInstance().logEvent("CLK_Rename", null)
                val rename =
                    InputNumberDialog.getInstance(InputNumberDialog.InputType.Rename)
                // The listener captures the tapped row, so the entered text can be written back as
                // that row's comment.
                rename.addListener { text -> handleRenameInput(item, text) }
                // The dialog's class simple name serves as the fragment tag.
                rename.showSafely(activity as FragmentActivity, rename::class.simpleName)
            }
            ITEM_ID_PRIVATE_NOTIFICATION_TITLE -> {
                Analytics.getInstance().logEvent("CLK_CustomizeNotificationContent", null)
                val customizeRename =
                    InputNumberDialog.getInstance(InputNumberDialog.InputType.Customize)
                customizeRename.addListener { text -> handleNotificationContentInput(item, text) }
                customizeRename.showSafely(activity as FragmentActivity, customizeRename::class.simpleName)
            }
        }
    }

    private fun fillDataWithSecurity() {
        val dataList: ArrayList<ThinkItemView> = ArrayList()

        // The title is chosen from the passcode state at build time. onStart repeats this choice,
        // so the title is corrected after a return from PasscodeLockActivity.
        privateOperation = TextOperationItemView(
            activity,
            ITEM_ID_CHANGE_PASSWORD,
            if (Settings.privateConversationsPasscode.isNullOrBlank()) {
                getString(R.string.set_password)
            } else {
                getString(R.string.change_password)
            }
        ).apply {
            setThinkItemClickListener(this@PrivateSettingFragment)
        }
        privateOperation?.setArrowVisibility(true)
        // Because the field is a nullable var, the row is added through let.
        privateOperation?.let { dataList.add(it) }

        val adapter = ThinkItemList(dataList)
        adapter.enabled = true
        rootView!!.findViewById<TorveTor>(R.id.tl_private_setting_security)
            .setAdapter(adapter)
    }

    private fun fillDataWithContact() {
        val dataList: ArrayList<ThinkItemView> = ArrayList()

        val privateContacts = TextOperationItemView(
            activity,
            ITEM_ID_PRIVATE_CONTACTS,
            getString(R.string.private_contact)
        ).apply {
            setThinkItemClickListener(this@PrivateSettingFragment)
        }
        privateContacts.setArrowVisibility(true)
        dataList.add(privateContacts)

        val adapter = ThinkItemList(dataList)
        adapter.enabled = true
        rootView!!.findViewById<TorveTor>(R.id.tl_private_setting_contact)
            .setAdapter(adapter)
    }

    /**
     * Overrides the Fragment default so that ViewModel factories using this fragment as owner
     * receive an empty set of extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    private fun fillDataWithEntrance() {
        val dataList: ArrayList<ThinkItemView> = ArrayList()

        val hideEntrance = TextOperationItemView(
            activity,
            ITEM_ID_HIDE_ENTRANCE,
            getString(R.string.text_hide_entrance)
        ).apply {
            setThinkItemClickListener(this@PrivateSettingFragment)
        }
        hideEntrance.setArrowVisibility(true)
        dataList.add(hideEntrance)

        val privateRename =
            TextOperationItemView(activity, ITEM_ID_PRIVATE_RENAME, getString(R.string.rename)).apply {
                setThinkItemClickListener(this@PrivateSettingFragment)
                // Shows the current private title name under the row, and handleRenameInput
                // replaces it after each rename.
                setComment(Settings.privateTitleName)
                setArrowVisibility(true)
            }
        dataList.add(privateRename)

        val adapter = ThinkItemList(dataList)
        adapter.enabled = true
        rootView!!.findViewById<TorveTor>(R.id.tl_private_entrance)
            .setAdapter(adapter)
    }

    private fun fillDataWithNotification() {
        val dataList: ArrayList<ThinkItemView> = ArrayList()

        // The switch starts from Settings.privateNotification, and later changes are handled in
        // afterToggleButtonSwitched.
        val turnOnNotification =
            TorveTorItemViewToggle(
                activity, ITEM_ID_PRIVATE_NOTIFICATION, getString(R.string.turn_on_notification),
                Settings.privateNotification
            ).apply {
                setToggleButtonClickListener(this@PrivateSettingFragment)
                setComment(getString(R.string.turn_on_content))
            }
        dataList.add(turnOnNotification)

        val customizeContent = TextOperationItemView(
            activity,
            ITEM_ID_PRIVATE_NOTIFICATION_TITLE,
            getString(R.string.private_customize_notification_content)
        ).apply {
            setThinkItemClickListener(this@PrivateSettingFragment)
            // Shows the stored custom notification text, and handleNotificationContentInput
            // replaces it after each edit.
            setComment(Settings.privateCustomiseNotification)
            setArrowVisibility(true)
        }
        dataList.add(customizeContent)

        val adapter = ThinkItemList(dataList)
        adapter.enabled = true
        rootView!!.findViewById<TorveTor>(R.id.tl_private_setting_notification)
            .setAdapter(adapter)
    }

    /**
     * Stores the entered name under the pref_private_rename key. With SharedPreferences, putting a
     * null string removes the key. apply() writes asynchronously and does not block the caller.
     */
    private fun handleRenameInput(item: ThinkItemView?, rename: String?) {
        Analytics.getInstance().logEvent("CLK_OKRename", null)
        val settings = PreferenceManager.getDefaultSharedPreferences(requireContext())
        settings.edit().apply {
            putString(
                getString(R.string.pref_private_rename),
                rename
            )
        }.apply()
        // The Handler is bound to the calling thread's Looper, and it runs forceUpdateAfterRename
        // half a second after the edit has been queued.
        Handler().postDelayed({ forceUpdateAfterRename() }, 500L)

        // The row's comment changes immediately and does not wait for the delayed refresh. A null
        // item leaves the row untouched.
        item?.setComment(rename)
    }

    /**
     * Runs on every start, including a return from the passcode screen opened by
     * showPasscodeSetup, so the security row shows "set" or "change" according to the current
     * passcode.
     */
    override fun onStart() {
        super.onStart()
        val pwd = Settings.privateConversationsPasscode
        if (pwd.isNullOrBlank()) {
            privateOperation?.setTitleText(getString(R.string.set_password))
        } else {
            privateOperation?.setTitleText(getString(R.string.change_password))
        }
    }

    /**
     * Runs from the delayed callback. If the fragment has no activity by then, the refresh is
     * skipped.
     */
    private fun forceUpdateAfterRename() {
        activity?.let {
            Settings.forceUpdate(it)
        }
    }

    /**
     * Follows the same steps as handleRenameInput but writes under the
     * pref_private_notification_content key, so the row's comment and the stored value match.
     */
    private fun handleNotificationContentInput(items: ThinkItemView?, rename: String?) {
        Analytics.getInstance().logEvent("ACT_SuccessCustomizePrivateNotification", null)
        val settings = PreferenceManager.getDefaultSharedPreferences(requireContext())
        settings.edit().apply {
            putString(
                getString(R.string.pref_private_notification_content),
                rename
            )
        }.apply()
        Handler().postDelayed({ forceUpdateAfterNotificationContent() }, 500L)

        items?.setComment(rename)
    }

    /**
     * Like forceUpdateAfterRename, this does nothing once the fragment has lost its activity.
     */
    private fun forceUpdateAfterNotificationContent() {
        activity?.let {
            Settings.forceUpdate(it)
        }
    }


    /**
     * Always returns true, so no toggle on this screen is ever vetoed before it switches.
     */
    override fun beforeToggleButtonSwitched(item: View?, position: Int, id: Int, isOn: Boolean): Boolean {
        return true
    }

    /**
     * Only the notification toggle is handled. Its new state is logged as the "status" parameter
     * and then stored under pref_private_turn_on, provided the fragment is still attached.
     */
    override fun afterToggleButtonSwitched(item: View?, position: Int, id: Int, isOn: Boolean) {
        if (id == ITEM_ID_PRIVATE_NOTIFICATION) {
            Analytics.getInstance().logEvent(
                "CLK_TurnOnNotifications_PrivateMessages",
                hashMapOf<String, Any>("status" to isOn)
            )

            activity?.let {
                Settings.setValue(it, getString(R.string.pref_private_turn_on), isOn)
            }
        }
    }

}
