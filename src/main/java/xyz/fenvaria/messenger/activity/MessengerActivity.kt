/*
 * Runs the main page as an abstract activity whose subclass supplies the navigation and snooze
 * controllers, while the other controllers, delegates and views are built lazily on first use.
 * Because of that, every view property must be read only after setContentView in onCreate.
 * onCreate wires the toolbar, drawer, fab and cards, then either shows the list fresh or restores
 * it, registers for bus events and hands the consent step to AdDirector. The toolbar, the home
 * button and back all depend on the same two facts: the selecting flag, and whether navController
 * has a conversation open. Companion methods get the activity as a parameter and, where they touch
 * the UI later, first check that it is still alive.
 */
package xyz.fenvaria.messenger.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import analytics.Analytics
import app.ads5.ListenerForwarder
import app.common2.AppPrefs
import app.dialogs.ExitAppDialogFragment
import app.ui.listener.MultiActionClickListener
import app.ui3.ClickRouter
import app.update.UpdateController
import com.welvelix.common.appupdate.UpdateDialogActivity
import com.welvelix.ui.activity.AutoReplySettingsActivity
import com.welvelix.ui.activity.ExitingActivity
import com.welvelix.ui.activity.ProLicenseUpgradeActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.velvotra.director.AdDirector
import app.ads5.TypedCallback
import ads2.TaskRunnable
import dialog.RequestPrivateSetPasswordDialog
import events.FolderCreatedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity
import xyz.fenvaria.messenger.activity.main.MainColorController
import xyz.fenvaria.messenger.activity.main.MainInsetController
import xyz.fenvaria.messenger.activity.main.MainNavigationController
import xyz.fenvaria.messenger.activity.main.MainOnStartDelegate
import xyz.fenvaria.messenger.activity.main.MainPermissionHelper
import xyz.fenvaria.messenger.activity.main.MainRequestController
import xyz.fenvaria.messenger.activity.main.MainResultHandler
import xyz.fenvaria.messenger.activity.main.SnoozeController
import xyz.fenvaria.messenger.fragment.SearchFragment
import xyz.fenvaria.messenger.fragment.StarListFragment
import xyz.fenvaria.messenger.shared.data.JumpIntents
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.event.ConversationListRefreshEvent
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper
import xyz.fenvaria.messenger.shared.util.PermissionsUtils
import xyz.fenvaria.messenger.shared.view.WhitableToolbar
import xyz.fenvaria.messenger.utils.EmailFeedbackUtils

/**
 * The main page: the conversation list with its tabs and folders, the drawer, and the opened
 * conversation beside or over the list. AppMainActivity picks the layout and the controllers.
 */
abstract class MessengerActivity : BaseAppActivity() {

    /** Layout set as content view; it holds the ids this class looks up. */
    open val inflatedViewId: Int
        get() = R.layout.activity_messenger

    /**
     * Called once, on first access to navController, so a subclass can build its own drawer and
     * list logic against this activity.
     */
    abstract fun generateMainNavigationController(): MainNavigationController

    /**
     * Called once, on first access to snoozeController.
     */
    abstract fun generateSnoozeController(): SnoozeController

    /** Hooks for the product's main page, called once from onCreate. */
    open fun onInitView() {}
    /**
     * Runs after onInitView and after the consent step has been started, so a subclass can load
     * data once views and listeners exist.
     */
    open fun onInitData() {}

    /** Called whenever the toolbar switches between list, selection and conversation states. */
    open fun onModifyToolbar(isShowConversation: Boolean) {}

    /**
     * The property getter is renamed for the JVM so it does not clash with the explicit
     * getNavController() below, which keeps a Java-style accessor.
     */
    @get:JvmName("navControllerProperty")
    val navController: MainNavigationController by lazy { generateMainNavigationController() }
    /**
     * Returns the same lazily built instance as the property.
     */
    fun getNavController(): MainNavigationController = navController

    /**
     * Each controller below is built on first use and passes this activity in, so none of them
     * exists before something asks for it.
     */
    val snoozeController: SnoozeController by lazy { generateSnoozeController() }
    val colorController: MainColorController by lazy { MainColorController(this) }
    val insetController: MainInsetController by lazy { MainInsetController(this) }
    val requestController: MainRequestController by lazy { MainRequestController(this) }
    /**
     * The start delegate is asked about the first run before setContentView, so it must be usable
     * without any view.
     */
    private val startDelegate: MainOnStartDelegate by lazy { MainOnStartDelegate(this) }
    private val permissionHelper: MainPermissionHelper by lazy { MainPermissionHelper(this) }
    private val resultHandler: MainResultHandler by lazy { MainResultHandler(this) }

    /**
     * Renamed for the JVM for the same reason as navController, leaving getToolbar() as the
     * accessor.
     */
    @get:JvmName("toolbarProperty")
    val toolbar: WhitableToolbar by lazy { requireViewById<WhitableToolbar>(R.id.toolbar) }
    fun getToolbar(): WhitableToolbar = toolbar

    val navView: NavigationView by lazy { requireViewById<NavigationView>(R.id.navigation_view) }
    val fab: FloatingActionButton by lazy { requireViewById<FloatingActionButton>(R.id.fab) }
    /**
     * The drawer and the cards below use findViewById, so a layout may leave them out; every use
     * goes through a null-safe call.
     */
    val drawerLayout: DrawerLayout? by lazy { findViewById<DrawerLayout>(R.id.drawer_layout) }
    private val setDefaultCard: View? by lazy { findViewById<View>(R.id.view_set_default_message) }
    private val requestFloatingCard: View? by lazy { findViewById<View>(R.id.view_request_floating) }
    val syncDataView: View? by lazy { findViewById<View>(R.id.view_sync_data) }

    /** True while conversations are being picked for a batch action. */
    private var selecting = false
    /**
     * Read-only view of selecting; only setSelectedModel changes it.
     */
    val selectedModel: Boolean
        get() = selecting

    /**
     * Main-thread handler for delayed UI work; onDestroy clears it, so a pending password dialog
     * never shows on a dead activity.
     */
    private val handler = Handler(Looper.getMainLooper())

    override val topBar: View?
        get() = toolbar

    /**
     * The order of steps matters: the content view must be set before any lazy view is read, and
     * the toolbar must be the action bar before the drawer and colors are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counts launches on a fresh creation, as the social main page does; the first run's pass
        // on its way to the get-started screen is not one. LandingActivity shows app-open ads from
        // the second launch on.
        if (savedInstanceState == null && !startDelegate.isFirstRun()) {
            // For example, a stored count of 1 becomes 2 on the second real launch. A rotation
            // carries a saved state, so it never adds to the count.
            AppPrefs.setLaunchTimes(this, AppPrefs.getLaunchTimes(this) + 1)
        }
        setContentView(inflatedViewId)
        setSupportActionBar(toolbar)

        // The drawer is set up before the list is shown, because displayConversations and
        // restoreConversationList both act through navController.
        navController.initDrawer()
        fab.setOnClickListener {
            Analytics.getInstance().logEvent("CLK_CreateNewConversation", null)
            startActivity(Intent(this, CreateConversationActivity::class.java))
        }
        findViewById<View>(R.id.iv_conversation_top_bar_search)?.setOnClickListener {
            SearchFragment.newInstance(-1L).showSafely(this, "SearchFragment")
        }
        findViewById<View>(R.id.iv_conversation_top_bar_pro)?.setOnClickListener {
            ProLicenseUpgradeActivity.start(this, "MainPageTopBar")
        }
        // The two cards are optional in the layout, so their listeners are attached only when the
        // views exist.
        setDefaultCard?.setOnClickListener(MultiActionClickListener(this, "main_card", 3))
        requestFloatingCard?.setOnClickListener(ClickRouter(this, 14))

        colorController.configureNavigationBarColor()
        colorController.colorActivity()
        // The subclass hook runs after all listeners and colors are in place.
        onInitView()

        // Only a fresh creation shows the list and acts on the launch intent and the update
        // prompt. After a rotation, the list is restored instead, and a jump action such as Create
        // is not replayed.
        if (savedInstanceState == null) {
            displayConversations()
            handleJumpIntent()
            showUpdateDialogIfNeeded()
        } else {
            navController.restoreConversationList()
        }
        // Registered after the list is set up, so a bus event that arrives now finds navController
        // ready.
        EventBus.getDefault().register(this)

        AdDirector.handleUmp(this, TypedCallback(this, 0))
        onInitData()
        requestController.initMainPageShowDialog()
        QuickToolbarManager.getInstance(this).startToolbarServiceOnAppOpen()
    }

    override fun onStart() {
        super.onStart()
        // The default-SMS card is re-checked on every start, because the user can change the
        // default app outside this screen.
        startDelegate.onStart()
        updateDefaultSmsCard()
        colorController.colorActivity()
    }

    override fun onDestroy() {
        // Unregisters before super so no bus event reaches a destroyed activity. Pending handler
        // tasks, such as the delayed password dialog, are dropped here too.
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, because both calls below read intent and would
        // otherwise see the one the activity was first started with.
        setIntent(intent)
        navController.openConversationFromIntent()
        handleJumpIntent()
    }

    /** The toolbar notification's Create and mode buttons come through LandingActivity. */
    private fun handleJumpIntent() {
        // Any other action, or none, does nothing.
        when (intent.action) {
            JumpIntents.INTENT_ACTION_JUMP_CREATE -> startActivity(Intent(this, CreateConversationActivity::class.java))
            JumpIntents.INTENT_ACTION_JUMP_MODE -> AutoReplySettingsActivity.start(this, false)
        }
    }

    /**
     * A newer version set in remote config (com_AppUpdateNotify) that asks to pop up, in its host
     * UpdateDialogActivity (the dialog's Update button needs a BaseActivity).
     */
    private fun showUpdateDialogIfNeeded() {
        val controller = UpdateController.getInstance()
        // Nothing pops up unless an update is due and that version also allows an automatic popup.
        if (!controller.shouldShowUpdate() || !controller.latestVersionInfo.autoPopupEnabled) return
        startActivity(Intent(this, UpdateDialogActivity::class.java).putExtra("version_info", controller.latestVersionInfo))
    }

    /** The card that asks to become the default SMS app shows only while the app is not. */
    private fun updateDefaultSmsCard() {
        setDefaultCard?.visibility =
            if (PermissionsUtils.isDefaultSmsApp(this)) View.GONE else View.VISIBLE
    }

    fun showRequestFloatingCard(show: Boolean) {
        // Does nothing when the layout has no floating-permission card.
        requestFloatingCard?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Shows the full conversation list in the list container and resets drawer and title. */
    fun displayConversations() {
        navController.displayConversations()
        // The fab comes back with the list, since other views may have hidden it.
        fab.show()
        modifyToolbar()
    }

    /** Back from the starred list: the conversation list comes back. */
    fun handleReturnStarredListPage() {
        // The Conversations drawer item is checked again and the title reset before the list is
        // redisplayed.
        navView.menu.findItem(R.id.drawer_conversation)?.isChecked = true
        title = getString(R.string.app_title)
        displayConversations()
    }

    fun setSelectedModel(selected: Boolean) {
        // Changing the flag alone does not redraw the toolbar; callers follow it with
        // modifyToolbar.
        selecting = selected
    }

    /** Rebuilds the toolbar for the list, selection or open-conversation state. */
    fun modifyToolbar() {
        // In selection mode the action bar is set again with a close icon as its home button, and
        // the menu is rebuilt. The subclass hook is then skipped.
        if (selectedModel) {
            setSupportActionBar(toolbar)
            supportActionBar?.let {
                it.setHomeAsUpIndicator(R.drawable.ic_close)
                it.setDisplayHomeAsUpEnabled(true)
            }
            invalidateOptionsMenu()
            return
        }
        // Otherwise the subclass decides the toolbar from whether a conversation is open.
        onModifyToolbar(navController.isConversationOpen())
    }

    /** Opens the feedback mail (used by the rate dialog). */
    fun displayEmail() {
        EmailFeedbackUtils.startFeedbackEmail(this)
    }

    /**
     * Offers once, while no private passcode is set, to set one; the dialog shows half a second
     * later, once the private action has finished.
     */
    fun showSetPasswordDialog() {
        // Stops once the dialog has been shown before, which onPasswordDialogReady records.
        if (AppPrefs.isUserHasClickSetPrivatePassword(this)) return
        // Offers the dialog only while no passcode is set; null and blank count the same.
        if (Settings.privateConversationsPasscode.isNullOrBlank()) {
            val dialog = RequestPrivateSetPasswordDialog()
            dialog.setOnRequestSetPasswordListener(object : RequestPrivateSetPasswordDialog.Listener {
                override fun onRequestSetPassword() {
                    val intent = Intent(this@MessengerActivity, PasscodeLockActivity::class.java)
                    intent.putExtra("type", PasscodeLockActivity.LockActionType.Setup)
                    startActivity(intent)
                }
            })
            // The dialog does not show here: the task posted for 500 ms later is expected to show
            // it through onPasswordDialogReady.
            handler.postDelayed(TaskRunnable(dialog, this, 20), 500L)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button has three roles, checked in order: cancel the selection, else close the
        // open conversation, else open the drawer. It is always consumed.
        if (item.itemId == android.R.id.home) {
            if (selectedModel) {
                navController.conversationListFragment?.recyclerManager?.onCancelSelectClick()
            } else if (navController.isConversationOpen()) {
                navController.closeConversation()
            } else {
                drawerLayout?.openDrawer(GravityCompat.START)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back is handled by the first step that applies: close an open drawer, then let
        // navController consume it, then leave the starred list, and only then ask before exiting.
        val drawer = drawerLayout
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return
        }
        if (navController.onBackPressed()) {
            return
        }
        // The starred list replaces the conversation list in the same container, so the fragment
        // there shows which page is on screen.
        val current: Fragment? = supportFragmentManager.findFragmentById(R.id.conversation_list_container)
        if (current is StarListFragment) {
            current.handleBackPressedEvent()
            return
        }
        // On the plain list, back asks before leaving.
        val dialog = ExitAppDialogFragment()
        dialog.exitListener = ListenerForwarder(this)
        dialog.showSafely(this, "ExitAppDialogFragment")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the result handler first. The default-SMS card is then re-checked
        // after every result, whichever request it answers.
        resultHandler.handle(requestCode, resultCode, data)
        updateDefaultSmsCard()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed on after super, so fragments still get their own callbacks.
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTitle(event: FolderCreatedEvent) {
        // A new folder clears the folder list held by DrawerItemHelper before the drawer items are
        // refilled and the list's tabs are updated.
        DrawerItemHelper.folders = null
        navController.fillFolderItems()
        navController.conversationListFragment?.recyclerManager?.updateConversationTabAdapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateConversationList(event: ConversationListRefreshEvent) {
        // Runs on the main thread and reloads the list, if its fragment exists.
        navController.conversationListFragment?.recyclerManager?.loadConversations()
    }

    companion object {

        /**
         * Shows the password dialog unless the activity is finishing or destroyed in the meantime.
         */
        @JvmStatic
        fun onPasswordDialogReady(dialog: RequestPrivateSetPasswordDialog, activity: MessengerActivity) {
            if (activity.isFinishing || activity.isDestroyed) return
            dialog.showSafely(activity, RequestPrivateSetPasswordDialog::class.simpleName)
            // Stored when the dialog shows, so it is offered once whatever the user picks.
            AppPrefs.setUserHasClickSetPrivatePassword(activity, true)
        }

        @JvmStatic
        fun finishAffinityFromBack(activity: MessengerActivity) {
            Analytics.getInstance().logEvent("CLK_ExitApp", hashMapOf<String, Any>("source" to "back"))
            ExitingActivity.start(activity)
            activity.finishAffinity()
        }

        @JvmStatic
        fun onExitConfirmed(activity: MessengerActivity) {
            Analytics.getInstance().logEvent("CLK_ExitApp", null)
            activity.finishAffinity()
        }

        /** Consent is settled: the main page's ads may load now. */
        @JvmStatic
        fun onUmpCompleted(activity: MessengerActivity) {
            // Skips a finishing or destroyed activity, then reloads the conversation list through
            // its fragment, if that fragment exists.
            if (activity.isFinishing || activity.isDestroyed) return
            activity.navController.conversationListFragment?.recyclerManager?.loadConversations()
        }

        @JvmStatic
        fun onDefaultSmsCardClicked(activity: MessengerActivity, source: String, view: View) {
            Analytics.getInstance().logEvent("CLK_SetAsDefault", hashMapOf<String, Any>("source" to source))
            PermissionsUtils.setDefaultSmsApp(activity)
        }

        @JvmStatic
        fun onRequestFloatingClicked(activity: MessengerActivity, view: View) {
            Analytics.getInstance().logEvent("CLK_RequestFloating", null)
            // The card is hidden before the settings screen opens.
            activity.showRequestFloatingCard(false)
            val intent = Intent(
                android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.packageName)
            )
            // The start is guarded because a device may have no screen for this action. A failure
            // is only printed, and the card stays hidden.
            try {
                // Any result comes back through onActivityResult with request code 100.
                activity.startActivityForResult(intent, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
