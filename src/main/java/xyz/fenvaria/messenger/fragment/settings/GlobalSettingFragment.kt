/*
 * Builds a settings screen of four grouped row lists and routes every row tap to the matching
 * screen, dialog or preference write. onCreateView inflates the layout into rootView and then
 * calls setupView, whose fill methods each build rows with a numeric id and register this fragment
 * as their click listener. onThinkItemClick switches on that id. The picker dialogs for font size,
 * emoji style and dark mode write the chosen value to the default SharedPreferences, then call
 * Settings.forceUpdate after a 500 ms delay. The private row reads an "app_config" flag, and
 * tapping it sets the same flag, so its hint animation stops showing after the first tap.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import analytics.Analytics
import app.banner.TextLottieTorveTorItem
import app.common2.AppPrefs
import app.dialogs.RateAppDialogFragment
import com.welvelix.common.ui.torvetor.TorveTor
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.SyncDataHelper
import torvetor.TextOperationItemView
import torvetor.ThinkItemList
import torvetor.ThinkItemView
import java.util.Locale
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BackupDataActivity
import xyz.fenvaria.messenger.activity.BlockActivity
import xyz.fenvaria.messenger.activity.PasscodeLockActivity
import xyz.fenvaria.messenger.activity.SettingsActivity
import xyz.fenvaria.messenger.dialog.EmojiStyleDialog
import xyz.fenvaria.messenger.dialog.FontSizeDialog
import xyz.fenvaria.messenger.dialog.SystemModelDialog
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.EmojiInitializer

/**
 * Serves as the click listener for every row built here and as the toggle listener, so all row
 * taps come back into this fragment.
 */
class GlobalSettingFragment :
	Fragment(),
	ThinkItemView.ThinkItemClickListener,
	TorveTorItemViewToggle.OnToggleButtonClickListener {

	/**
	 * Assigned in onCreateView before setupView runs; every fill method dereferences it with !!,
	 * so none of them may be called before the view is inflated.
	 */
	var rootView: View? = null
	/**
	 * Looked up once in setupView; the sync action shows it while syncing and hides it again when
	 * syncing ends.
	 */
	var progressBar: View? = null


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_setting_global, container, false)
		setupView()

		// Sent on every view creation, so the event fires again whenever the view is rebuilt.
		Analytics.getInstance().sendEvent("ACT_EnterSettings", null)
		return rootView
	}

	/**
	 * Upper-cases only the first character using the device locale, e.g. "large" becomes "Large";
	 * the empty check returns early so substring(0, 1) is never called on an empty string.
	 */
	private fun capitalizeFirstLetter(original: String): String {
		if (TextUtils.isEmpty(original)) return original
		return original.substring(0, 1).uppercase(Locale.getDefault()) + original.substring(1)
	}

	/**
	 * Returning true lets every toggle switch go ahead; no toggle is vetoed.
	 */
	override fun beforeToggleButtonSwitched(
		toggleItemView: View?,
		pos: Int,
		position: Int,
		isOn: Boolean
	): Boolean {
		return true
	}

	/**
	 * Takes no action after a toggle has switched.
	 */
	override fun afterToggleButtonSwitched(
		itemView: View?,
		pos: Int,
		position: Int,
		isOn: Boolean
	) {
	}

	@SuppressLint("UseRequireInsteadOfGet")
	override fun onThinkItemClick(itemView: ThinkItemView?, pos: Int, position: Int) {
		// position is the row id given when the row was built, not its place in the list; pos is
		// not read. An id with no branch does nothing.
		when (position) {
			ITEM_ID_THEME_SETTING -> {
				SettingsActivity.startThemeSettings(itemView!!.context)
				Analytics.getInstance().sendEvent("CLK_ThemeSettings", null)
			}

			ITEM_ID_EMOJI_STYLE -> {
				Analytics.getInstance().sendEvent("CLK_EmojiStyle", null)
				val emojiStyleDialog = EmojiStyleDialog.newInstance()
				// The lambda captures this fragment and the tapped row, so the handler can update
				// that same row's comment with the chosen style.
				emojiStyleDialog.setListener { style -> applyEmojiStyleChange(this, itemView, style) }
				emojiStyleDialog.showSafely(
					activity,
					emojiStyleDialog::class.simpleName
				)
				Analytics.getInstance().sendEvent("ACT_ShowEmojiStyle", null)
			}

			ITEM_ID_FONT_SIZE -> {
				Analytics.getInstance().sendEvent("CLK_FrontSize", null)
				val fontSizeDialog = FontSizeDialog.newInstance()
				fontSizeDialog.setListener { fontSize ->
					Analytics.getInstance().sendEvent("CLK_ChangeFrontSize", hashMapOf("size" to fontSize))

					// Stores the raw size value under the pref_font_size key, which is the key the
					// row comment is read back from the next time the screen is built.
					val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
					prefs.edit {
						putString(getString(R.string.pref_font_size), fontSize)
					}

					// Requires the dialog to deliver a non-null size. The raw key is shown
					// capitalized, but for "extra_large" it would read "Extra_large", so the
					// localized label replaces it.
					itemView!!.setComment(capitalizeFirstLetter(fontSize!!))
					if (fontSize == "extra_large") {
						val extraLarge = getString(R.string.extra_large)
						itemView.setComment(capitalizeFirstLetter(extraLarge))
					}
					// The 500 ms delay lets the dialog close before Settings reloads. activity!!
					// requires the fragment to still be attached when the callback runs.
					Handler().postDelayed({
						Settings.forceUpdate(activity!!)
					}, 500)
				}
				fontSizeDialog.showSafely(
					activity,
					fontSizeDialog::class.simpleName
				)
				Analytics.getInstance().sendEvent("ACT_ShowFrontSize", null)
			}

			ITEM_ID_DARK_MODE -> {
				Analytics.getInstance().sendEvent("CLK_DarkMode", null)
				val darkMode =
					SystemModelDialog.newInstance()
				// Hands the picked mode to onDarkModePicked through the companion forwarder.
				darkMode.setListener { model -> applyDarkModeChange(this, model) }
				darkMode.showSafely(
					activity,
					darkMode::class.simpleName
				)
				Analytics.getInstance().sendEvent("ACT_ShowDarkMode", null)
			}

			ITEM_ID_DRIVE_MODE -> {
				Analytics.getInstance().sendEvent("CLK_AutoReplySettings", null)
				SettingsActivity.startAutoReplySettings(itemView!!.context)
			}

			ITEM_ID_PRIVATE_SETTING -> {

				Analytics.getInstance().sendEvent("CLK_PrivateMessageSettings", null)

				// Records the first tap so that the next run of fillDataSecond hides the title
				// hint animation on this row.
				activity?.getSharedPreferences("app_config", Context.MODE_PRIVATE)
					?.edit { putBoolean("user_has_click_private_item", true) }
				showPasscodeSetup()
			}

			ITEM_ID_BLACKLIST_SETTING -> {
				// Tags the blacklist entry with its source, so this path can be told apart from
				// other ways into the blacklist.
				val eventParams = HashMap<String, Any>()
				eventParams["source"] = "settings"
				Analytics.getInstance().sendEvent("ACT_EnterBlacklist", eventParams)
				Analytics.getInstance().sendEvent("CLK_BlacklistSettings", null)
				val intent = Intent(activity, BlockActivity::class.java)
				// Tells BlockActivity it was opened from settings.
				intent.putExtra("is_from_setting", true)
				activity?.startActivity(intent)
			}

			ITEM_ID_NOTIFICATION -> {
				Analytics.getInstance().sendEvent("CLK_NotificationsSettings", null)
				SettingsActivity.startNotificationSettings(itemView!!.context)
			}

			ITEM_ID_QUICK_RESPONSE -> SettingsActivity.startQuickResponseSettings(itemView!!.context)

			ITEM_ID_MMS_SETTING -> {
				Analytics.getInstance().sendEvent("CLK_MMSSettings", null)
				SettingsActivity.startMmsSettings(itemView!!.context)
			}

			ITEM_ID_ADVANCED -> {
				SettingsActivity.startAdvanceSettings(itemView!!.context)
				Analytics.getInstance().sendEvent("CLK_Advanced", null)
			}

			ITEM_ID_RATE_US -> {
				Analytics.getInstance().sendEvent("CLK_RateUs", null)

				val rateDialog = RateAppDialogFragment()
				// Whatever the rating outcome, the dialog's listener opens the same support email
				// chooser as the feedback row.
				rateDialog.listener = RateAppDialogFragment.RateListener { displayEmail() }
				rateDialog.showSafely(
					activity!!,
					RateAppDialogFragment::class.simpleName
				)
			}

			ITEM_ID_FEEDBACK -> {
				Analytics.getInstance().sendEvent("CLK_Feedback", null)
				displayEmail()
			}

			ITEM_ID_FAQ -> {
				Analytics.getInstance().sendEvent("CLK_FAQ", null)
				SettingsActivity.startFAQSettings(itemView!!.context)
			}

			ITEM_ID_ABOUT -> {
				Analytics.getInstance().sendEvent("CLK_About", null)
				SettingsActivity.startAboutSettings(itemView!!.context)
			}

			ITEM_ID_SYNC_DATA -> {
				// Nothing happens when there is no row view, and the progress bar is then not
				// shown.
				itemView?.let {
					progressBar!!.visibility = View.VISIBLE
					// Runs on the IO dispatcher inside lifecycleScope, so the sync is cancelled
					// when the fragment's lifecycle is destroyed. The same scope is passed on to
					// the sync helper.
					lifecycleScope.launch(Dispatchers.IO) {
						SyncDataHelper.syncMessage(it.context, lifecycleScope)
						// Views may only be changed on the main thread, so hiding the bar switches
						// back to Dispatchers.Main.
						withContext(Dispatchers.Main) {
							progressBar!!.visibility = View.GONE
						}
					}
				}
			}

			ITEM_ID_BACKUP -> BackupDataActivity.start(itemView!!.context)

			ITEM_ID_NUMBER_LOCATION -> {
				Analytics.getInstance().sendEvent("CLK_SettingNumberLocation", null)
				SettingsActivity.startNumberLocationSettings(itemView!!.context)
			}

			ITEM_ID_CHAT_SETTING -> {
				Analytics.getInstance().sendEvent("CLK_ChatSetting", null)
				SettingsActivity.startChatSettings(itemView!!.context)
			}
		}
	}

	@SuppressLint("UseRequireInsteadOfGet")
	private fun displayEmail() {
		// A SENDTO intent with a bare "mailto:" URI limits the chooser to email apps. Recipient
		// and subject travel as extras, and the subject is the app name followed by the support
		// label.
		val recipients = arrayOf("help@contact.example")
		val subject =
			activity!!.getString(R.string.app_name) + " " + activity!!.getString(R.string.support)
		val emailIntent = Intent(Intent.ACTION_SENDTO)
		emailIntent.data = Uri.parse("mailto:")
		emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients)
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
		// The chooser uses the subject as its title and always asks the user to pick an app, even
		// when there is a default.
		activity!!.startActivity(
			Intent.createChooser(
				emailIntent,
				subject
			)
		)
	}

	private fun setupView() {
		// Must run before the fill methods only because it shares rootView with them. Each fill
		// method hands its own list to the adapter of its own TorveTor.
		progressBar = rootView?.findViewById(R.id.pb_sync_data)
		// Each fillData method fills its own TorveTor, tl_first through tl_fourth. Items appear
		// in the order they are added to the list.
		fillDataFirst()
		fillDataSecond()
		fillDataThird()
		fillDataFourth()
	}

	private fun fillDataFirst() {
		val itemViewList: MutableList<ThinkItemView> = ArrayList()
		val themeSetting: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_THEME_SETTING, getString(R.string.theme_settings_redirect))
		themeSetting.setBigIcon(R.drawable.ic_setting_theme)
		themeSetting.setThinkItemClickListener(this)
		itemViewList.add(themeSetting)

		val emojiStyle: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_EMOJI_STYLE, getString(R.string.emoji_style))
		emojiStyle.setBigIcon(R.drawable.ic_setting_emoji)
		// Reads the stored emoji style and falls back to "default" when the key is unset, which
		// the row then shows as "Default".
		val style = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(
			getString(xyz.fenvaria.messenger.shared.R.string.pref_emoji_style),
			"default"
		)
		emojiStyle.setComment(capitalizeFirstLetter(style.toString()))
		emojiStyle.setThinkItemClickListener(this)
		// The row is built either way but is added to the list only when EmojiInitializer reports
		// that the Google Android O emoji set is not already in use.
		if (!EmojiInitializer.isAlreadyUsingGoogleAndroidO()) {
			itemViewList.add(emojiStyle)
		}

		val fontSize: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_FONT_SIZE, getString(R.string.font_size))
		fontSize.setBigIcon(R.drawable.ic_vector_font_size)
		fontSize.setThinkItemClickListener(this)

		// Settings.fontSize must be non-null here; the extra_large case is relabeled the same way
		// as in the font size dialog handler.
		fontSize.setComment(capitalizeFirstLetter(Settings.fontSize!!))
		if (Settings.fontSize.equals("extra_large")) {
			val extraLarge = getString(R.string.extra_large)
			fontSize.setComment(capitalizeFirstLetter(extraLarge))
		}

		val darkMode: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_DARK_MODE, getString(R.string.dark_mode))
		darkMode.setBigIcon(R.drawable.ic_setting_dark_mode)
		darkMode.setThinkItemClickListener(this)
		itemViewList.add(darkMode)

		val autoReply: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_DRIVE_MODE, getString(R.string.auto_reply))
		autoReply.setBigIcon(R.drawable.ic_vector_toolbar_auto_reply)
		autoReply.setThinkItemClickListener(this)
		itemViewList.add(autoReply)

		// Each group needs a fresh ThinkItemList with enabled set before it is given to its
		// TorveTor.
		val mTl = rootView!!.findViewById<TorveTor>(R.id.tl_first)
		val adapter = ThinkItemList(itemViewList)
		adapter.enabled = true
		mTl.setAdapter(adapter)
	}

	private fun fillDataSecond() {
		val itemViewList: MutableList<ThinkItemView> = ArrayList()
		// Kept in a field rather than a local, with Settings.privateTitleName as its title.
		privateLottieItem = TextLottieTorveTorItem(
			activity,
			ITEM_ID_PRIVATE_SETTING,
			Settings.privateTitleName
		)
		privateLottieItem?.apply {
			setIcon(R.drawable.ic_setting_private_message)
			setThinkItemClickListener(this@GlobalSettingFragment)
			setLottieAnimationRes(R.raw.try_new)
			setTitleLottieViewRes(R.raw.private_click)
		}
		// The hint animation stays until the user has opened the private item once
		val showTitleLottie = activity?.run {
			val prefs = getSharedPreferences("app_config", Context.MODE_PRIVATE)
			// The hint is shown when no prefs are found or when the flag is still false; it is
			// false when there is no activity.
			prefs == null || !prefs.getBoolean("user_has_click_private_item", false)
		} ?: false
		privateLottieItem?.setTitleLottieViewVisible(showTitleLottie)
		// The private row is left out of the list when AppPrefs reports private box mode.
		if (!AppPrefs.isPrivateBox(context)) {
			privateLottieItem?.let { itemViewList.add(it) }
		}

		val blackListItemView: TextLottieTorveTorItem = TextLottieTorveTorItem(
			activity,
			ITEM_ID_BLACKLIST_SETTING,
			getString(R.string.spam_blacklist)
		)
		blackListItemView.setIcon(R.drawable.ic_setting_blacklist)
		blackListItemView.setThinkItemClickListener(this)
		// The blacklist row carries a "new" badge drawable in addition to its icon.
		blackListItemView.setBadgeViewRes(R.drawable.ic_menu_tag_new)
		itemViewList.add(blackListItemView)

		val numberLocation: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_NUMBER_LOCATION, getString(R.string.number_location))
		numberLocation.setBigIcon(R.drawable.ic_number_location)
		numberLocation.setThinkItemClickListener(this)
		itemViewList.add(numberLocation)

		val mTl = rootView!!.findViewById<TorveTor>(R.id.tl_second)
		val adapter = ThinkItemList(itemViewList)
		adapter.enabled = true
		mTl.setAdapter(adapter)
	}

	private fun fillDataThird() {
		val itemViewList: MutableList<ThinkItemView> = ArrayList()

		val notificationSetting: TextOperationItemView =
			TextOperationItemView(
				activity,
				ITEM_ID_NOTIFICATION,
				getString(R.string.notification_settings)
			)
		notificationSetting.setBigIcon(R.drawable.ic_setting_notification)
		notificationSetting.setThinkItemClickListener(this)
		itemViewList.add(notificationSetting)

		// The third group holds notification, quick response, chat, MMS, advanced and backup rows,
		// in that order.
		val quickResponse = TextOperationItemView(activity, ITEM_ID_QUICK_RESPONSE, getString(R.string.quick_response))
		quickResponse.setBigIcon(R.drawable.ic_vector_quick_entry_reply)
		quickResponse.setThinkItemClickListener(this)
		itemViewList.add(quickResponse)

		val chatSetting: TextOperationItemView = TextOperationItemView(
			activity, ITEM_ID_CHAT_SETTING, getString(R.string.chat_setting)
		)
		chatSetting.setBigIcon(R.drawable.ic_setting_chat)
		chatSetting.setThinkItemClickListener(this)
		itemViewList.add(chatSetting)

		val mmsSetting: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_MMS_SETTING, getString(R.string.mms_settings))
		mmsSetting.setBigIcon(R.drawable.ic_setting_mms)
		mmsSetting.setThinkItemClickListener(this)
		itemViewList.add(mmsSetting)

		val advance: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_ADVANCED, getString(R.string.advanced))
		advance.setBigIcon(R.drawable.ic_setting_advanced)
		advance.setThinkItemClickListener(this)
		itemViewList.add(advance)

		val backup: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_BACKUP, getString(R.string.backup_and_restore))
		backup.setBigIcon(R.drawable.ic_backup_upload)
		backup.setThinkItemClickListener(this)
		itemViewList.add(backup)

		val syncDataItem: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_SYNC_DATA, getString(R.string.sync_data))
		syncDataItem.setBigIcon(R.drawable.ic_vector_font_size)
		syncDataItem.setThinkItemClickListener(this)

		// Binds only the rows that were added to itemViewList.
		val mTl = rootView!!.findViewById<TorveTor>(R.id.tl_third)
		val adapter = ThinkItemList(itemViewList)
		adapter.enabled = true
		mTl.setAdapter(adapter)
	}

	private fun fillDataFourth() {
		// The fourth group holds rate, feedback, FAQ and about rows, in that order.
		val si: MutableList<ThinkItemView> = ArrayList()
		val rateUs: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_RATE_US, getString(R.string.rate_us))
		rateUs.setBigIcon(R.drawable.ic_setting_rate_us)
		rateUs.setThinkItemClickListener(this)
		si.add(rateUs)

		val feedback: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_FEEDBACK, getString(R.string.text_feedback))
		feedback.setBigIcon(R.drawable.ic_setting_feedback)
		feedback.setThinkItemClickListener(this)
		si.add(feedback)

		val faq: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_FAQ, getString(R.string.faq))
		faq.setBigIcon(R.drawable.ic_setting_faq)
		faq.setThinkItemClickListener(this)
		si.add(faq)

		val about: TextOperationItemView =
			TextOperationItemView(activity, ITEM_ID_ABOUT, getString(R.string.about))
		about.setBigIcon(R.drawable.ic_setting_about)
		about.setThinkItemClickListener(this)
		si.add(about)

		val mTl = rootView!!.findViewById<TorveTor>(R.id.tl_fourth)
		val adapter = ThinkItemList(si)
		adapter.enabled = true
		mTl.setAdapter(adapter)
	}

	private fun showPasscodeSetup() {
		// A null or blank passcode opens the setup flow through showForSetting. Any other value
		// opens the existing lock screen through show, with a different number passed.
		val passcode = Settings.privateConversationsPasscode
		if (passcode == null || passcode.isBlank()) {
			PasscodeLockActivity.showForSetting(activity, 190)
		} else {
			PasscodeLockActivity.show(activity, 187)
		}
	}

	/**
	 * Set in fillDataSecond, and null until that runs.
	 */
	private var privateLottieItem: TextLottieTorveTorItem? = null

	/** The emoji style picked in the emoji style dialog, for the row that opened it. */
	@SuppressLint("UseRequireInsteadOfGet")
	private fun onEmojiStylePicked(itemView: ThinkItemView?, style: String) {
		// The chosen style is sent as the "style" parameter of the change event.
		Analytics.getInstance().sendEvent("CLK_ChangeEmojiStyle", hashMapOf("style" to style))

		val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
		prefs.edit {
			putString(getString(R.string.pref_emoji_style), style)
		}

		// The row comment shows the style value exactly as delivered, with no capitalization.
		itemView?.setComment(style)
		// After the delay, Settings reloads first and then emoji compat is re-initialized, so the
		// second step sees the newly stored style.
		Handler().postDelayed({
			Settings.forceUpdate(activity!!)
			EmojiInitializer.initializeEmojiCompat(activity!!)
		}, 500)
	}

	/** The dark mode picked in the system mode dialog. */
	@SuppressLint("UseRequireInsteadOfGet")
	private fun onDarkModePicked(model: String) {
		// "day_night" is reported as "system" and every other mode is sent unchanged; the
		// preference itself still stores the raw value.
		Analytics.getInstance().sendEvent(
			"CLK_ChangeDarkMode", hashMapOf(
				"mode" to if (model == "day_night") "system" else model
			)
		)

		val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
		prefs.edit {
			putString(getString(R.string.pref_base_theme), model)
		}

		// Finishes the host activity after Settings reloads, so the new base theme applies once
		// that screen is rebuilt.
		Handler().postDelayed({
			Settings.forceUpdate(activity!!)
			activity!!.finish()
		}, 500)
	}

	/**
	 * Static forwarders let the dialog lambdas and Java callers reach the private handlers of a
	 * given fragment instance.
	 */
	companion object {
		/** The emoji style picked in the emoji style dialog. */
		@JvmStatic
		fun applyEmojiStyleChange(fragment: GlobalSettingFragment, itemView: ThinkItemView?, style: String) {
			fragment.onEmojiStylePicked(itemView, style)
		}

		/** The dark mode picked in the system mode dialog. */
		@JvmStatic
		fun applyDarkModeChange(fragment: GlobalSettingFragment, model: String) {
			fragment.onDarkModePicked(model)
		}

		/** The rate dialog was answered (ads.debug.DispatchingCallback): offers the feedback email. */
		@JvmStatic
		fun onRatingFinished(fragment: GlobalSettingFragment) {
			fragment.displayEmail()
		}

		/**
		 * These values are passed to each row's constructor and are what onThinkItemClick switches
		 * on.
		 */
		const val ITEM_ID_THEME_SETTING = 1
		const val ITEM_ID_EMOJI_STYLE = 2
		const val ITEM_ID_DARK_MODE = 3
		const val ITEM_ID_DRIVE_MODE = 4
		const val ITEM_ID_PRIVATE_SETTING = 5
		const val ITEM_ID_BLACKLIST_SETTING = 6
		const val ITEM_ID_NOTIFICATION = 7
		const val ITEM_ID_QUICK_RESPONSE = 8
		const val ITEM_ID_MMS_SETTING = 9
		const val ITEM_ID_ADVANCED = 10
		const val ITEM_ID_RATE_US = 11
		const val ITEM_ID_FEEDBACK = 12
		const val ITEM_ID_FAQ = 13
		const val ITEM_ID_ABOUT = 14
		const val ITEM_ID_FONT_SIZE = 15
		const val ITEM_ID_SYNC_DATA = 16
		const val ITEM_ID_NUMBER_LOCATION = 17
		const val ITEM_ID_SIGNATURE = 18
		const val ITEM_ID_CHAT_SETTING = 18
		const val ITEM_ID_BACKUP = 19
	}
}
