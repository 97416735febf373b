/*
 * Shows one settings page per activity. An int extra picks both the top-bar title and the fragment
 * placed in the content container. The companion start methods are the way in: each one calls the
 * private start, which writes the page and an optional conversation id into the intent, and
 * onCreate reads them back. The fragment is added only on a fresh creation, because after a
 * rotation the fragment manager restores the one already there.
 */
package xyz.fenvaria.messenger.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import ads.debug.ClickDispatcher
import com.welvelix.ui.activity.AutoReplySettingsActivity
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.QuickResponseFragment
import xyz.fenvaria.messenger.fragment.settings.AboutSettingFragment
import xyz.fenvaria.messenger.fragment.settings.AdvanceFutureSettingFragment
import xyz.fenvaria.messenger.fragment.settings.CallInfoSettingFragment
import xyz.fenvaria.messenger.fragment.settings.ChatSettingsFragment
import xyz.fenvaria.messenger.fragment.settings.GlobalSettingFragment
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackSettingFragment
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment
import xyz.fenvaria.messenger.fragment.settings.NotificationSettingFragment
import xyz.fenvaria.messenger.fragment.settings.NumberLocationFragment
import xyz.fenvaria.messenger.fragment.settings.PrivateSettingFragment
import xyz.fenvaria.messenger.fragment.settings.ThemeSettingFragment
import xyz.fenvaria.messenger.shared.databinding.ActivitySettingBinding

/**
 * Hosts one settings page: the general settings, or the page a start method names.
 */
class SettingsActivity : BaseAppActivity() {

    /**
     * Set in onCreate, so mBottomSyncDataContainer and topBar must not be read before onCreate
     * runs.
     */
    private lateinit var binding: ActivitySettingBinding

    /** The "syncing messages" bar under the page (advanced settings start a sync). */
    val mBottomSyncDataContainer: View
        get() = binding.viewSyncData.root

    override val topBar: View?
        get() = binding.llTopContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The settings icon's click is dispatched through ClickDispatcher with this activity.
        binding.ivSettingIcon.setOnClickListener(ClickDispatcher(this, 15))

        // A missing extra means the general page.
        val page = intent.getIntExtra(EXTRA_PAGE, PAGE_GLOBAL)
        binding.tvSettingTitle.setText(titleOf(page))
        // The fragment is not added again after a rotation, since the fragment manager already
        // restores the one already shown.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_content, fragmentOf(page))
                .commit()
        }
    }

    /**
     * Maps a page number to its title. An unknown number, for example 12, falls to the else branch
     * and shows the general settings title.
     */
    private fun titleOf(page: Int): Int = when (page) {
        PAGE_THEME -> R.string.theme
        PAGE_PRIVATE -> R.string.private_settings
        PAGE_NOTIFICATION -> R.string.notification_settings
        PAGE_MMS -> R.string.mms_settings
        PAGE_ADVANCE -> R.string.advanced
        PAGE_FAQ -> R.string.faq
        PAGE_ABOUT -> R.string.about
        PAGE_NUMBER_LOCATION -> R.string.number_location
        PAGE_CHAT -> R.string.chat_setting
        PAGE_CALL_INFO -> R.string.enable_caller_info
        PAGE_QUICK_RESPONSE -> R.string.quick_response
        else -> R.string.settings
    }

    /**
     * Maps a page number to a new fragment and mirrors titleOf, so an unknown number also gets the
     * general page.
     */
    private fun fragmentOf(page: Int): Fragment = when (page) {
        // The theme page gets the conversation id from the intent, with -1 when none was given.
        PAGE_THEME -> ThemeSettingFragment.newInstance(intent.getLongExtra(EXTRA_CONVERSATION_ID, -1L))
        PAGE_PRIVATE -> PrivateSettingFragment()
        PAGE_NOTIFICATION -> NotificationSettingFragment()
        PAGE_MMS -> MmsConfigurationSettingFragment()
        PAGE_ADVANCE -> AdvanceFutureSettingFragment()
        PAGE_FAQ -> HelpAndFeedbackSettingFragment()
        PAGE_ABOUT -> AboutSettingFragment()
        PAGE_NUMBER_LOCATION -> NumberLocationFragment.getInstance("")
        PAGE_CHAT -> ChatSettingsFragment()
        PAGE_CALL_INFO -> CallInfoSettingFragment.newInstance()
        PAGE_QUICK_RESPONSE -> QuickResponseFragment()
        else -> GlobalSettingFragment()
    }

    fun showProgress() {
        // Only shows the bar; nothing in this class hides it again.
        mBottomSyncDataContainer.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Extra keys and page numbers are private, so the start methods are the only writers and
         * onCreate the only reader.
         */
        private const val EXTRA_PAGE = "settings_page"
        private const val EXTRA_CONVERSATION_ID = "conversation_id"

        private const val PAGE_GLOBAL = 0
        private const val PAGE_THEME = 1
        private const val PAGE_PRIVATE = 2
        private const val PAGE_NOTIFICATION = 3
        private const val PAGE_MMS = 4
        private const val PAGE_ADVANCE = 5
        private const val PAGE_FAQ = 6
        private const val PAGE_ABOUT = 7
        private const val PAGE_NUMBER_LOCATION = 8
        private const val PAGE_CHAT = 9
        private const val PAGE_CALL_INFO = 10
        private const val PAGE_QUICK_RESPONSE = 11

        /**
         * Every page opens through here. The conversation id is always written, as -1 when not
         * given.
         */
        private fun start(context: Context, page: Int, conversationId: Long = -1L) {
            val intent = Intent(context, SettingsActivity::class.java)
                .putExtra(EXTRA_PAGE, page)
                .putExtra(EXTRA_CONVERSATION_ID, conversationId)
            context.startActivity(intent)
        }

        /** Theme of the whole app, or of one conversation when an id is given. */
        @JvmStatic
        @JvmOverloads
        fun startThemeSettings(context: Context, conversationId: Long = -1L) =
            start(context, PAGE_THEME, conversationId)

        @JvmStatic
        fun startPrivatesSettings(context: Context) = start(context, PAGE_PRIVATE)

        @JvmStatic
        fun startAutoReplySettings(context: Context) = AutoReplySettingsActivity.start(context, false)

        @JvmStatic
        fun startNotificationSettings(context: Context) = start(context, PAGE_NOTIFICATION)

        @JvmStatic
        fun startMmsSettings(context: Context) = start(context, PAGE_MMS)

        @JvmStatic
        fun startAdvanceSettings(context: Context) = start(context, PAGE_ADVANCE)

        @JvmStatic
        fun startFAQSettings(context: Context) = start(context, PAGE_FAQ)

        @JvmStatic
        fun startAboutSettings(context: Context) = start(context, PAGE_ABOUT)

        @JvmStatic
        fun startNumberLocationSettings(context: Context) = start(context, PAGE_NUMBER_LOCATION)

        @JvmStatic
        fun startChatSettings(context: Context) = start(context, PAGE_CHAT)

        @JvmStatic
        fun startQuickResponseSettings(context: Context) = start(context, PAGE_QUICK_RESPONSE)

        /** The back arrow of the page's top bar. */
        @JvmStatic
        fun onSettingsItemClicked(activity: SettingsActivity, view: View) {
            // Goes through the back dispatcher, so registered back callbacks run before the page
            // closes.
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
