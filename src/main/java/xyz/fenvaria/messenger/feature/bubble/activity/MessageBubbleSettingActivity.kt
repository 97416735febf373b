/*
 * Runs a screen where the user edits message bubble style, colors and opacity, either for one
 * conversation or, when the conversation id is -1, for the global default. Changes show live in a
 * message list preview. The fragment callbacks change one in-memory topic background info object
 * in place, push it to the preview and often to a shared data manager, then show or hide the reset
 * button by comparing its bubble info with a baseline read from a template JSON file. Apply saves
 * on an IO coroutine: first the template file, then the conversation's database row or shared
 * preferences; then, on the main thread, it posts events and closes. Any other close compares the
 * edits with the stored info and shows an exit dialog when they differ; the data manager is
 * cleared when the screen quits and again in onDestroy.
 */
package xyz.fenvaria.messenger.feature.bubble.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import analytics.Analytics
import app.background.ConversationBgSettingsAdapter
import app.core.AppHelper
import dialogs.ResetBubbleSettingDialogFragment
import events.ConversationBackgroundChangedEvent
import events.TemplateItemEvent
import app.helper.ConversationTopicBackgroundHelper
import com.google.gson.Gson
import com.welvelix.message.common.model.BubbleColorCustomize
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo
import com.welvelix.message.common.model.ConversationTemplateBackgroundInfo
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.feature.bubble.adapter.BubbleViewPagerAdapter
import xyz.fenvaria.messenger.feature.bubble.adapter.TabAdapter
import xyz.fenvaria.messenger.feature.bubble.dialog.ExitThemeSettingDialogFragment
import xyz.fenvaria.messenger.feature.bubble.fragment.BubbleColorFragment
import xyz.fenvaria.messenger.feature.bubble.fragment.BubbleShapeFragment
import xyz.fenvaria.messenger.feature.bubble.manager.ConversationBackgroundSettingDataManager
import xyz.fenvaria.messenger.feature.bubble.model.BubbleTab
import xyz.fenvaria.messenger.feature.bubble.model.CustomizeType
import xyz.fenvaria.messenger.fragment.MessageListPreviewFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme
import xyz.fenvaria.messenger.shared.databinding.ActivityBubbleSettingBinding
import xyz.fenvaria.messenger.shared.util.ActivityUtils

/**
 * Receives callbacks from the tab list, the color and shape fragments, and the exit and reset
 * dialogs. All of them edit mCurrentConversationTopicBackgroundInfo.
 */
class MessageBubbleSettingActivity : BaseAppActivity(),
    TabAdapter.OnTabClickListener,
    BubbleColorFragment.BubbleColorChangeListener,
    BubbleShapeFragment.BubbleShapeChangeListener,
    ExitThemeSettingDialogFragment.ExitThemeSettingListener,
    ResetBubbleSettingDialogFragment.ResetBubbleSettingListener {


    /**
     * Backing field for the lazily inflated binding; read it through binding so inflation happens
     * once.
     */
    private var mBinding: ActivityBubbleSettingBinding? = null

    private var mBubbleTabAdapter: TabAdapter? = null
    private var mViewPagerAdapter: BubbleViewPagerAdapter? = null
    /**
     * Created only when mConversationId is non-null, so -1 (global mode) still gets a preview;
     * every preview update is skipped while it is null.
     */
    private var previewFragment: MessageListPreviewFragment? = null

    /**
     * Shared instance from getInstance(), assigned first thing in onCreate because initData
     * already writes to it.
     */
    private lateinit var dataManager: ConversationBackgroundSettingDataManager

    /**
     * -1 selects global settings and any other value selects a conversation; onCreate sets null
     * only when the activity has no intent.
     */
    var mConversationId: Long? = -1
    /**
     * Working copy being edited. Each callback changes it in place, and apply serializes it; it
     * stays null if a conversation id was given but no such conversation exists.
     */
    var mCurrentConversationTopicBackgroundInfo: ConversationTopicBackgroundInfo? = null
    /**
     * Picks the template file: a value "abc" means "abc.json", and null means "default.json".
     */
    var mTemplateUuid: String? = null


    /**
     * The first access inflates the layout and later accesses return the same instance, so
     * setContentView and every view lookup share one view tree.
     */
    private val binding: ActivityBubbleSettingBinding?
        get() {
            if (mBinding == null) {
                mBinding = ActivityBubbleSettingBinding.inflate(layoutInflater)
            }
            return mBinding
        }

    /**
     * The returned template holds an original topic info and possibly an updated one; the reset
     * logic uses them as the baseline.
     */
    private fun getConversationTemplateFromLocal(context: Context): ConversationTemplateBackgroundInfo? {
        val uuid: String? = this.mTemplateUuid
        // For example, a uuid of "t1" loads "t1.json"; without a uuid the default template is
        // used.
        val sFileName: String = if (uuid != null) "${uuid}.json" else "default.json"
        return AppHelper.INSTANCE.loadGlobalTemplate(context, sFileName)
    }

    private fun initData() {
        // A null id also passes this check, but the let below then yields no conversation, so
        // nothing is loaded.
        if (mConversationId != -1L) {
            val conversation = mConversationId?.let { id -> DataSource.getConversation(this, id) }
            if (conversation != null) {
                // A conversation with no topic info of its own starts from the global topic info,
                // so the editor always opens with something to change.
                val topicInfo =
                    ConversationTopicBackgroundHelper.getConversationTopicInfo(this, conversation)
                        ?: ConversationTopicBackgroundHelper.getGlobalTopicInfo(this)
                mCurrentConversationTopicBackgroundInfo = topicInfo
                // Seeds the shared data manager so the fragments start from the same info that
                // this activity edits.
                dataManager.updateTopicBackgroundInfo(topicInfo)
            }
        } else {
            val topicInfo = ConversationTopicBackgroundHelper.getGlobalTopicInfo(this)
            mCurrentConversationTopicBackgroundInfo = topicInfo
            dataManager.updateTopicBackgroundInfo(topicInfo)
        }
    }

    private fun initView() {
        previewFragment = mConversationId?.let { id ->
            MessageListPreviewFragment.newInstance(id, true)
        }
        binding?.let {
            // Three columns; the tabs from getBubbleTabList() fill this grid.
            it.rvBubbleTabType.layoutManager = GridLayoutManager(this, 3)
            mBubbleTabAdapter = TabAdapter(this)
            it.rvBubbleTabType.adapter = mBubbleTabAdapter
            mViewPagerAdapter = BubbleViewPagerAdapter(this)
            it.vpBubbleView.adapter = mViewPagerAdapter
            mBubbleTabAdapter?.setData(BubbleTab.getBubbleTabList())
            // Swiping is off, so only onTabClick moves the pager; the limit of 3 keeps
            // neighbouring pages alive instead of rebuilding them.
            it.vpBubbleView.isUserInputEnabled = false
            it.vpBubbleView.offscreenPageLimit = 3
            it.ivSettingIcon.setOnClickListener { view -> onFinishClick(view) }
            it.tvBubbleSettingsReset.setOnClickListener { view -> onResetButtonClick(view) }
            it.tvBubbleApply.setOnClickListener { view -> onApplyClick(view) }
        }
    }

    /**
     * Closes the screen; unsaved changes bring up the exit dialog first.
     */
    private fun onFinishClick(view: View) {
        finish()
    }

    /**
     * Reset button click, shows the reset dialog.
     */
    private fun onResetButtonClick(view: View) {
        ResetBubbleSettingDialogFragment.show(supportFragmentManager, false)
    }

    /**
     * Apply click: saves the bubble settings, then closes the screen.
     */
    private fun onApplyClick(view: View) {
        val context = this
        // Disk and database work runs off the main thread; the UI work at the end moves back to
        // Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // saveFileForTemplateGlobal returns Unit, which is non-null, so run only executes when
            // the id is not -1.
            mConversationId?.takeIf { it == -1L }?.let {
                saveFileForTemplateGlobal()
            } ?: run {
                saveFileTemplateForConversationId()
            }
            // Nothing is stored or reported when there is no working info, but the events below
            // are still posted and the screen still closes.
            mCurrentConversationTopicBackgroundInfo?.let { topicInfo ->
                val params = HashMap<String, Any>()
                params["bubble_style"] =
                    topicInfo.conversationBubbleBackgroundInfo?.bubbleType ?: "unknown"
                Analytics.getInstance().sendEvent("ACT_SuccessSetThemeBubble", params)
                if (mConversationId != -1L) {
                    //  Update database
                    val conversation =
                        mConversationId?.let { id ->
                            DataSource.getConversation(
                                context,
                                id
                            )
                        }!!
                    try {
                        val mGson = Gson()
                        // Marks the bubble info as user-set before serializing, so the stored JSON
                        // carries isDefaultBubbleInfo = false.
                        topicInfo.conversationBubbleBackgroundInfo?.isDefaultBubbleInfo = false
                        val mConversationBgInfo =
                            mGson.toJson(topicInfo)
                        // Updates the loaded conversation object as well as the database row with
                        // the same JSON string.
                        conversation.backgroundInfo = mConversationBgInfo
                        DataSource.updateConversationBackgroundInfo(
                            context,
                            conversation.id,
                            mConversationBgInfo
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    //  update global
                    try {
                        val gson =
                            Gson()


                        val json = gson.toJson(topicInfo)
                        // Global settings go to the "app_config" preferences under one key;
                        // apply() writes asynchronously.
                        val prefs = context.getSharedPreferences("app_config", MODE_PRIVATE)
                        val editor = prefs?.edit()
                        if (editor != null) {
                            editor.putString("global_message_background_INFO", json)
                            editor.apply()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }


            }
            // Listeners are notified on the main thread, after the save steps above have run.
            withContext(Dispatchers.Main) {
                val event = TemplateItemEvent(mTemplateUuid, mCurrentConversationTopicBackgroundInfo)
                EventBus.getDefault().post(event)
                Toast.makeText(context, R.string.applied_successfully, Toast.LENGTH_SHORT)
                    .show()
                // Flags only the bubble as changed, so receivers can refresh bubble styling.
                ConversationBackgroundChangedEvent(false).apply {
                    bubbleChanged = true
                    EventBus.getDefault().post(this)
                }
                // Calls the base finish directly, skipping this class's finish and its
                // unsaved-changes dialog; onDestroy still clears the data manager.
                super.finish()
            }
        }
    }

    /**
     * Saves the global edit into the template file, as its updated topic info next to the
     * original.
     */
    private fun saveFileForTemplateGlobal() {
        val sFileName: String
        val uuid: String? = this.mTemplateUuid
        val mConversationTemplateBackgroundInfo = if (uuid != null) {
            sFileName = "${uuid}.json"
            // A template-based edit records the template uuid on the working info;
            // shouldShowResetButton and onResetClick read that uuid on the updated info to pick
            // the baseline.
            this.mCurrentConversationTopicBackgroundInfo?.uuid = this.mTemplateUuid
            AppHelper.INSTANCE.loadGlobalTemplate(this, sFileName)
        } else {
            sFileName = "default.json"
            AppHelper.INSTANCE.loadGlobalTemplate(this, sFileName)
        }
        mConversationTemplateBackgroundInfo?.updateConversationTopicInfo =
            this.mCurrentConversationTopicBackgroundInfo
        // If the template file fails to load, nothing is written.
        mConversationTemplateBackgroundInfo?.let {
            AppHelper.INSTANCE.saveGlobalTemplate(this, it, sFileName)
        }
    }

    /**
     * Nothing is saved when the id is null.
     */
    private fun saveFileTemplateForConversationId() {
        mConversationId?.let {
            AppHelper.INSTANCE.saveConversationTopicInfo(
                this,
                it,
                this.mCurrentConversationTopicBackgroundInfo
            )
        }
    }


    /**
     * Set up preview fragment.
     */
    private fun setupPreviewFragment() {
        // Runs from onStart, so on each start the same fragment instance is put back into
        // R.id.preview; it returns early when no preview was created.
        val fragmentManager = this.supportFragmentManager
        val previewFragment: MessageListPreviewFragment =
            this.previewFragment ?: return
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.preview, previewFragment, null)
        transaction.commit()
    }

    /**
     * True while the bubble settings still match the saved ones, in which case the
     * reset button stays hidden.
     */
    private fun shouldShowResetButton(): Boolean {
        // With no working info the reset button stays hidden.
        if (this.mCurrentConversationTopicBackgroundInfo == null) {
            return true
        }
        val defaultConversationTopicInfo =
            getConversationTemplateFromLocal(this)

        var isSame = true
        // Conversation baseline: the template's updated info when it has a uuid, otherwise the
        // original. Global mode below always uses the original.
        if (this.mConversationId != -1L) {
            // If the conversation cannot be found, isSame stays true and the button stays hidden.
            if (DataSource.getConversation(this@MessageBubbleSettingActivity, this.mConversationId!!) != null) {
                val originalInfo =
                    if (defaultConversationTopicInfo?.updateConversationTopicInfo?.uuid != null) defaultConversationTopicInfo.updateConversationTopicInfo
                    else defaultConversationTopicInfo?.originalConversationTopicInfo
                // If there is no baseline bubble info, the comparison is skipped and the result
                // stays true.
                originalInfo?.conversationBubbleBackgroundInfo?.let { bubbleInfo ->
                    isSame = ConversationBubbleBackgroundInfo.isEqualTo(
                        bubbleInfo,
                        this.mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo
                    )
                }
            }
            return isSame
        }
        defaultConversationTopicInfo?.originalConversationTopicInfo?.conversationBubbleBackgroundInfo?.let { bubbleInfo ->
            isSame = ConversationBubbleBackgroundInfo.isEqualTo(
                bubbleInfo,
                this.mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo
            )
        }
        return isSame
    }


    private fun showResetButton() {
        // shouldShowResetButton returns true when nothing differs, so true hides the button and
        // false shows it.
        binding?.tvBubbleSettingsReset?.visibility =
            if (shouldShowResetButton()) View.GONE else View.VISIBLE
    }

    private fun updateBubbleColorAndCustomizeState(
        conversationBubbleBackgroundInfo: ConversationBubbleBackgroundInfo,
        bubbleColorCustomize: BubbleColorCustomize,
        colorStr: String,
        customizeType: CustomizeType?
    ) {
        // A null type leaves the info unchanged and does not refresh the button.
        customizeType?.let { nonNullCustomizeType ->
            when (nonNullCustomizeType) {
                CustomizeType.RECEIVED_BG_COLOR -> {
                    // A picked custom color replaces the whole array with one entry, for example
                    // "#FF0000" becomes ["#FF0000"], and the customize flag is set to true; preset
                    // picks in onBgColorChange and onTextColorChange set it to false.
                    conversationBubbleBackgroundInfo.bubbleReceiveColor = arrayOf(colorStr)
                    bubbleColorCustomize.setReceivedBgColorCustomize(true)
                }
                CustomizeType.SENT_BG_COLOR -> {
                    conversationBubbleBackgroundInfo.bubbleSendColor = arrayOf(colorStr)
                    bubbleColorCustomize.setSentBgColorCustomize(true)
                }
                CustomizeType.SENT_TEXT_COLOR -> {
                    conversationBubbleBackgroundInfo.bubbleSendTextColor = arrayOf(colorStr)
                    bubbleColorCustomize.setSentTextColorCustomize(true)
                }
                CustomizeType.RECEIVED_TEXT_COLOR -> {
                    conversationBubbleBackgroundInfo.bubbleReceiveTextColor = arrayOf(colorStr)
                    bubbleColorCustomize.setReceivedTextColorCustomize(true)
                }
            }
            showResetButton()
        }
    }


    private fun updatePreviewAndData() {
        // Keeps the preview and the shared data manager on the same working info.
        previewFragment?.setViewDataAndUpdateView(mCurrentConversationTopicBackgroundInfo)
        mCurrentConversationTopicBackgroundInfo?.let {
            dataManager.updateTopicBackgroundInfo(it)
        }
    }

    /**
     * Called by onFinishClick and by the title bar icon, through onFinishClick. It closes only
     * when the edited bubble info matches what is stored; otherwise the exit dialog decides
     * between applying and quitting.
     */
    override fun finish() {
        var isThemeSaved = true
        val topicInfo = mCurrentConversationTopicBackgroundInfo

        topicInfo?.let {
            if (mConversationId == -1L) {
                // Global mode compares with the stored global topic info.
                val localInfo = ConversationTopicBackgroundHelper.getGlobalTopicInfo(this)
                // If the stored side has no bubble info, the screen counts as saved and closes.
                localInfo.conversationBubbleBackgroundInfo?.let { localBubbleInfo ->
                    if (!ConversationBubbleBackgroundInfo.isEqualTo(
                            localBubbleInfo,
                            it.conversationBubbleBackgroundInfo
                        )
                    ) {
                        isThemeSaved = false
                    }
                }
            } else {
                DataSource.getConversation(this, mConversationId!!)?.let { conversation ->
                    val localInfo =
                        ConversationTopicBackgroundHelper.getConversationTopicInfo(this, conversation)
                    localInfo?.conversationBubbleBackgroundInfo?.let { localBubbleInfo ->
                        if (!ConversationBubbleBackgroundInfo.isEqualTo(
                                localBubbleInfo,
                                it.conversationBubbleBackgroundInfo
                            )
                        ) {
                            isThemeSaved = false
                        }
                    }
                }
            }
        }

        if (isThemeSaved) {
            // Clears the shared edit state before closing, so the next session starts clean.
            dataManager.clearTopicData()
            super.finish()
        } else {
            ExitThemeSettingDialogFragment.show(supportFragmentManager, false)
        }
    }

    override val topBar: View?
        get() = binding?.llTopContainer

    override fun onBgColorChange(
        bubbleColorAdapterItem: ConversationBgSettingsAdapter.BubbleColorSettingItem,
        isReceived: Boolean
    ) {
        if (isReceived) {
            // A preset selection copies the adapter item's color array and clears the customize
            // flag, so the bubble follows the preset again.
            mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleReceiveColor = bubbleColorAdapterItem.colors
            mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleColorCustomizeValue?.setReceivedBgColorCustomize(
                false
            )
        } else {
            mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleSendColor = bubbleColorAdapterItem.colors
            mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleColorCustomizeValue?.setSentBgColorCustomize(
                false
            )
        }
        previewFragment?.setViewDataAndUpdateView(mCurrentConversationTopicBackgroundInfo)
        mCurrentConversationTopicBackgroundInfo?.let { dataManager.updateTopicBackgroundInfo(it) }
        showResetButton()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must come before initData, which writes into dataManager.
        dataManager = ConversationBackgroundSettingDataManager.getInstance()
        val color = Settings.mainColorSet.color
        ActivityUtils.setStatusBarColor(
            this,
            color,
            color
        )

        setContentView(this.binding?.root)
        val intent = this.intent
        // A missing extra gives -1, meaning global mode; the same key as ARG_CONVERSATION_ID and
        // start().
        this.mConversationId =
            if (intent != null) intent.getLongExtra(
                "conversation_id",
                -1
            ) else null
        // Null when start() was called without a template uuid, which makes the template file
        // "default.json".
        this.mTemplateUuid = this.intent.getStringExtra("template_uuid")
        // Data is loaded before the views are built, and showResetButton runs last because it
        // needs both the working info and the binding.
        this.initData()
        this.initView()
        this.showResetButton()
    }

    override fun onCustomizeBgColorChange(
        color: String,
        customizeType: CustomizeType
    ) {
        // Does nothing until initData has produced working info with bubble info.
        mCurrentConversationTopicBackgroundInfo?.let { topicInfo ->
            topicInfo.conversationBubbleBackgroundInfo?.let { bubbleInfo ->
                updateBubbleColorAndCustomizeState(
                    bubbleInfo,
                    bubbleInfo.bubbleColorCustomizeValue,
                    color,
                    customizeType
                )
                updatePreviewAndData()
                showResetButton()
            }
        }

    }

    override fun onDestroy() {
        // Also runs after apply, which closes through super.finish and skips the clearing in
        // finish().
        dataManager.clearTopicData()
        super.onDestroy()
    }

    override fun onExitDialogApplyClick() {

        // Runs the same save-and-close path as pressing apply.
        binding?.tvBubbleApply?.performClick()
    }

    override fun onExitDialogQuitClick() {
        // Leaves without saving; super.finish skips the unsaved-changes check, which would
        // otherwise show this dialog again.
        dataManager.clearTopicData()
        super.finish()
    }

    override fun onOpacityChanged(opacity: Float) {
        Log.d("MessageBubbleSettingActivity", "onOpacityChanged: $opacity")
        // Only the preview is refreshed here; dataManager is not updated in this callback.
        mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleOpacity = opacity
        previewFragment?.setViewDataAndUpdateView(mCurrentConversationTopicBackgroundInfo)
        showResetButton()
    }

    override fun onResetClick() {
        // Uses the same baseline rule as shouldShowResetButton: in global mode the original; for a
        // conversation the updated info if it has a uuid, otherwise the original.
        val defaultConversationTopicInfo =
            getConversationTemplateFromLocal(this)
        val transparentConversationTopicInfo =
            if (mConversationId == -1L) defaultConversationTopicInfo?.originalConversationTopicInfo
                ?.conversationBubbleBackgroundInfo
            else if (defaultConversationTopicInfo?.updateConversationTopicInfo?.uuid != null) defaultConversationTopicInfo.updateConversationTopicInfo
                ?.conversationBubbleBackgroundInfo
            else defaultConversationTopicInfo?.originalConversationTopicInfo?.conversationBubbleBackgroundInfo

        // Replaces the whole bubble info object; if the template or its baseline is missing, the
        // working bubble info becomes null.
        mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo =
            transparentConversationTopicInfo
        previewFragment?.setViewDataAndUpdateView(mCurrentConversationTopicBackgroundInfo)

        dataManager.updateTopicBackgroundInfo(mCurrentConversationTopicBackgroundInfo!!)
        // Tells listeners so the fragments can show the restored values, then hides the button
        // directly because the edit now equals the baseline.
        dataManager.notifyListeners()
        binding?.tvBubbleSettingsReset?.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        setupPreviewFragment()
    }

    override fun onStyleChanged(bubbleTheme: BubbleTheme) {

        // Stores the theme's value as the bubble type; the analytics event on apply reports this
        // bubble type.
        mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleType = bubbleTheme.value
        previewFragment?.setViewDataAndUpdateView(mCurrentConversationTopicBackgroundInfo)
        showResetButton()
    }

    override fun onTabClick(bubbleTab: BubbleTab, position: Int) {
        // Tab positions line up with the pager pages, since both come from the same tab list
        // order.
        binding?.vpBubbleView?.setCurrentItem(position)
    }

    override fun onTextColorChange(
        bubbleColorAdapterItem: ConversationBgSettingsAdapter.BubbleColorSettingItem,
        isReceived: Boolean
    ) {
        if (isReceived) {
            mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleReceiveTextColor = bubbleColorAdapterItem.colors
            mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleColorCustomizeValue?.setReceivedTextColorCustomize(
                false
            )
        } else {
            mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleSendTextColor = bubbleColorAdapterItem.colors
            mCurrentConversationTopicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleColorCustomizeValue?.setSentTextColorCustomize(
                false
            )
        }
        previewFragment?.setViewDataAndUpdateView(mCurrentConversationTopicBackgroundInfo)
        mCurrentConversationTopicBackgroundInfo?.let { dataManager.updateTopicBackgroundInfo(it) }

        showResetButton()
    }

    override fun onUpdateTopBarBgColor(color: Int) {
        // Keeps the icon and title white over whatever color the base class gives the top bar, and
        // reapplies the base class's window inset helper.
        super.onUpdateTopBarBgColor(color)
        windowInsetHelper.apply()
        binding?.ivSettingIcon?.setColorFilter(Color.WHITE)
        binding?.tvSettingTitle?.setTextColor(Color.WHITE)
    }


    companion object {
        /** The title bar's settings icon closes the bubble settings like its own listener does. */
        @JvmStatic
        fun onBubbleSettingClick(activity: MessageBubbleSettingActivity, view: View) {
            activity.onFinishClick(view)
        }

        /**
         * These keys match the literals used in start() and onCreate.
         */
        const val ARG_TEMPLATE_UUID: String = "template_uuid"
        const val ARG_CONVERSATION_ID: String = "conversation_id"

        fun start(context: Context, conversationId: Long, templateUuid: String? = null) {
            val intent = Intent(context, MessageBubbleSettingActivity::class.java)
            intent.putExtra("conversation_id", conversationId)
            // The uuid extra is only added when present, so the receiving screen reads null and
            // uses the default template.
            if (templateUuid != null) {
                intent.putExtra("template_uuid", templateUuid)
            }
            context.startActivity(intent)
        }
    }
}
