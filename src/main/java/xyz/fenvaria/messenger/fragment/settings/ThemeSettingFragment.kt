/*
 * Builds the theme settings screen, with a message list preview, a horizontal row of background
 * templates, thumbnail rows for background and bubble shape, and, in global mode only, rows for
 * font size and several toggles. The conversation id argument, where -1 means global, decides
 * throughout whether choices are read from and written to global preferences or the conversation's
 * stored background info. On creation, an IO coroutine loads the current background info, unpacks
 * the bundled template zip once, writes default.json, reads all templates sorted by sort, and then
 * fills the list and thumbnails on the main thread. Template selection and TemplateItemEvent both
 * replace currentTopicBackgroundInfo, which both thumbnail updaters read.
 */
package xyz.fenvaria.messenger.fragment.settings

import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.background.BackgroundTemplateAdapter
import app.background.BackgroundTemplateAdapter.TemplateItem
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.welvelix.common.ui.torvetor.TorveTor
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import com.welvelix.message.common.model.BubbleColorCustomize
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo
import com.welvelix.message.common.model.ConversationTemplateBackgroundInfo
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity
import app.core.AppGlobals
import app.core.AppHelper
import events.ConversationBackgroundChangedEvent
import events.TemplateItemEvent
import app.helper.ConversationTopicBackgroundHelper
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.util.Locale
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common2.AppPrefs
import torvetor.ThinkItemList
import torvetor.ThinkItemView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.dialog.FontSizeDialog
import xyz.fenvaria.messenger.feature.bubble.activity.MessageBubbleSettingActivity
import xyz.fenvaria.messenger.fragment.MessageListPreviewFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme
import xyz.fenvaria.messenger.shared.util.ColorUtils
import xyz.fenvaria.messenger.shared.view.TorveTorThumbnailItemView

/**
 * Each callback from the rows and the template adapter comes back here: thumbnail rows through
 * onThinkItemClick, switch rows through afterToggleButtonSwitched, and template picks through
 * onTemplateItemSelected. The companion's item ids decide which branch handles a callback.
 */
class ThemeSettingFragment : Fragment(), ThinkItemView.ThinkItemClickListener,
    TorveTorItemViewToggle.OnToggleButtonClickListener,
    BackgroundTemplateAdapter.TemplateSelectionListener {

    companion object {
        /** The font size picked in the font size dialog. */
        @JvmStatic
        fun callOnThinkItemClickFontSize(fragment: ThemeSettingFragment, item: ThinkItemView?, fontSize: String?) {
            fragment.onFontSizePicked(item, fontSize)
        }

        /**
         * Row ids are given to each row view and matched in the when blocks below, so each id must
         * stay distinct or a later branch would never run.
         */
        const val ITEM_ID_CONVERSATION_BG_SETTINGS = 1
        const val ITEM_ID_BUBBLE_TYPE = 2
        const val ITEM_ID_FONT_SIZE = 3
        const val ITEM_ID_TIMESTAMP = 4
        const val ITEM_ID_SHOW_QUICK_ENTRY = 5
        const val ITEM_ID_NEED_SHOW_NAVIGATION_COLOR = 6
        const val ITEM_ID_USE_CLASSIC_STYLE = 7
        /**
         * Argument key read in onCreateView; the same literal is also the extra name put on the
         * background settings intent.
         */
        const val EXTRA_CONVERSATION_ID = "conversation_id"
        private const val TAG = "ThemeSettingFragment"
        /**
         * The default of -1 opens the global settings; any other value scopes every read and write
         * on the screen to that conversation.
         */
        fun newInstance(conversationId: Long = -1) =
            ThemeSettingFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_CONVERSATION_ID, conversationId)
                }
            }
    }

    /**
     * -1 means global mode. It is set in onCreateView before setupView and initData run, so both
     * see the real id.
     */
    private var mConversationId = -1L
    /**
     * The background currently shown. It is filled by initData and replaced by template selection
     * and by TemplateItemEvent. The two thumbnail updaters and the choice of selected template
     * read it, and a null value makes both thumbnails clear.
     */
    private var currentTopicBackgroundInfo: ConversationTopicBackgroundInfo? = null
    private var rvTemplate: RecyclerView? = null
    private var templateAdapter: BackgroundTemplateAdapter? = null
    var rootView: View? = null
    /**
     * Preview of the message list, created for the same conversation id and placed in R.id.preview
     * at onStart. It is refreshed after a template pick and after font size or timestamp changes.
     */
    var fragment: MessageListPreviewFragment? = null
    private var backgroundThumbnail: TorveTorThumbnailItemView? = null
    private var bubbleShapeThumbnail: TorveTorThumbnailItemView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_theme_setting, container, false)
        // Reading with a -1 default keeps global mode if the key was never put.
        mConversationId = arguments?.getLong(EXTRA_CONVERSATION_ID, -1L)!!
        fragment = MessageListPreviewFragment.newInstance(mConversationId)
        // Registered here and unregistered in onDestroy, so TemplateItemEvent posts reach
        // updateTemplateItem while the fragment exists.
        EventBus.getDefault().register(this)
        // setupView runs before initData because initData's main-thread step uses rvTemplate and
        // the thumbnail views that setupView creates.
        setupView()
        initData()
        Analytics.getInstance().logEvent("ACT_EnterThemeSettings", null)
        Log.d("SettingsActivity", "onCreateView: ${this.hashCode()}")
        return rootView
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            val fragmentTransaction =
                it.supportFragmentManager.beginTransaction()
            // replace, rather than add, leaves one preview in the container each time the fragment
            // starts. The activity's manager resolves R.id.preview among the activity's views.
            fragmentTransaction.replace(R.id.preview, fragment!!, null)
            fragmentTransaction.commit()
        }
        Log.d("SettingsActivity", "fragment onStart: ")
        // Redraws the background thumbnail from currentTopicBackgroundInfo on every start,
        // including the return from an activity launched by this screen.
        updateBackgroundThumbnail(backgroundThumbnail)
    }

    override fun onTemplateItemSelected(item: TemplateItem, position: Int) {
        Log.d(TAG, "onTemplateItemSelected: ")
        // The pick becomes current before any refresh, so the thumbnails below reflect it in both
        // modes.
        currentTopicBackgroundInfo = item.info
        // Global mode stores the pick as JSON under global_message_background_INFO in the
        // app_config preferences. A null info stores nothing but still refreshes the background
        // thumbnail and the preview. The bubble thumbnail is not refreshed in this branch.
        if (mConversationId == -1L) {
            if (item.info != null) {
                val viewContext = rootView?.context!!
                try {
                    val gson = Gson();
                    val json = gson.toJson(item.info)
                    val sp = viewContext.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                    // 保存到SharedPreferences
                    sp?.edit {
                        putString("global_message_background_INFO", json)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            updateBackgroundThumbnail(backgroundThumbnail)
            fragment?.setViewDataAndUpdateView(item.info)
        } else {
            // Conversation mode reads and writes on IO. If the conversation is not found, nothing
            // is saved, but the UI still refreshes and the event is still posted.
            val context = rootView?.context
            context?.let { it ->
                lifecycleScope.launch(Dispatchers.IO) {
                    val conversation = DataSource.getConversation(it, mConversationId)
                    conversation?.let {
                        try {
                            val gson = Gson();
                            // The chosen bubble info is marked as not default before serialising.
                            // This changes the adapter item's own info object, which is the same
                            // object the preview receives below.
                            item.info?.conversationBubbleBackgroundInfo?.isDefaultBubbleInfo = false
                            val json = gson.toJson(item.info)
                            // The in-memory conversation and the stored row both get the same JSON
                            // string.
                            conversation.backgroundInfo = json
                            DataSource.updateConversationBackgroundInfo(context, conversation.id, json)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Views are touched only after switching back to Main. Both thumbnails and the
                    // preview refresh, and a ConversationBackgroundChangedEvent built with false
                    // and needsUpdate set to true is posted.
                    withContext(Dispatchers.Main) {
                        updateBackgroundThumbnail(backgroundThumbnail)
                        updateBackgroundBubbleTypeThumbnail(bubbleShapeThumbnail)
                        fragment?.setViewDataAndUpdateView(item.info)
                        val event = ConversationBackgroundChangedEvent(false).apply {
                            needsUpdate = true
                        }
                        EventBus.getDefault().post(event)
                    }
                }
            }
        }

    }

    /**
     * The background and bubble rows are built in both modes. Font size and the toggles are built
     * only in global mode, and conversation mode hides the screen title instead. rvTemplate is
     * only looked up here; its adapter is attached later by setupTemplateAdapter.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun setupView() {
        fillChatThemeList()
        if (mConversationId == -1L) {
            fillOtherList()
        } else {
            rootView?.findViewById<View>(R.id.tv_theme_setting_title)?.visibility = View.GONE
        }
        rvTemplate = rootView?.findViewById(R.id.rv_background_template)
    }

    private fun fillChatThemeList() {
        val itemList = arrayListOf<ThinkItemView>()
        // Kept in fields so that onStart, initData, template selection and events can update these
        // two thumbnails later.
        backgroundThumbnail = TorveTorThumbnailItemView(
            activity, ITEM_ID_CONVERSATION_BG_SETTINGS, resources.getString(R.string.background)
        ).apply {
            setComment(getString(R.string.set_conversation_background))
            setThinkItemClickListener(this@ThemeSettingFragment)
        }
        // apply returns the new view, so the field is set and non-null here.
        itemList.add(backgroundThumbnail!!)

        bubbleShapeThumbnail = TorveTorThumbnailItemView(
            activity, ITEM_ID_BUBBLE_TYPE, resources.getString(R.string.bubble_type)
        ).apply {
            setComment(getString(R.string.bubble_type_comment))
            setThinkItemClickListener(this@ThemeSettingFragment)
        }
        itemList.add(bubbleShapeThumbnail!!)

        val adapter = ThinkItemList(itemList).apply {
            enabled = true
        }
        rootView!!.findViewById<TorveTor>(R.id.tl_chat_theme).setAdapter(adapter)

    }

    /**
     * setupView calls this only in global mode, so the mConversationId == -1L checks below always
     * pass and only the config callbacks decide.
     */
    private fun fillOtherList() {
        val itemList = ArrayList<ThinkItemView>()
        val torveTorThumbnailItemView = TorveTorThumbnailItemView(
            this.activity, ITEM_ID_FONT_SIZE, this.getString(R.string.font_size)
        )

        torveTorThumbnailItemView.setThinkItemClickListener(this)
        itemList.add(torveTorThumbnailItemView)
        // The toggle is always built from Settings.needShowNavigationColor, but it is added only
        // when the config applies the primary colour to the top bar.
        val colorToggle = TorveTorItemViewToggle(
            activity,
            ITEM_ID_NEED_SHOW_NAVIGATION_COLOR,
            getString(R.string.navigation_color_support_primary_color),
            Settings.needShowNavigationColor
        ).apply {
            setToggleButtonClickListener(this@ThemeSettingFragment)
        }
        if (mConversationId == -1L && AppGlobals.mConfig.callback.isApplyTopBarWithPrimaryColor()) {
            itemList.add(colorToggle)
        }

        // Each toggle's starting state is read from Settings or AppPrefs when the list is built.
        // Later flips are written in afterToggleButtonSwitched.
        val timeStampToggle = TorveTorItemViewToggle(
            activity, ITEM_ID_TIMESTAMP, this.getString(R.string.timestamp),
            Settings.timestampEveryMessage
        ).apply {
            setComment(getString(R.string.timestamp_comment))
            setToggleButtonClickListener(this@ThemeSettingFragment)
        }
        itemList.add(timeStampToggle)

        // The classic style toggle needs a context to read its starting value, and it is shown
        // only when the config supports classic style.
        context?.let {
            if (AppGlobals.mConfig.callback.isClassicStyleSupported) {
                val isShowClassicToggle = TorveTorItemViewToggle(
                    activity,
                    ITEM_ID_USE_CLASSIC_STYLE,
                    getString(R.string.user_classic_style),
                    AppPrefs.isClassicStyleEnabled(it)
                ).apply {
                    setToggleButtonClickListener(this@ThemeSettingFragment)
                }
                itemList.add(isShowClassicToggle)
            }
        }
        val isShowQuickAction = TorveTorItemViewToggle(
            activity,
            ITEM_ID_SHOW_QUICK_ENTRY,
            getString(R.string.quick_entry_setting),
            Settings.isShowQuickEntry
        ).apply {
            setToggleButtonClickListener(this@ThemeSettingFragment)
        }
        // The quick entry toggle is built in every case but listed only when the config supports
        // quick entry.
        if (mConversationId == -1L && AppGlobals.mConfig.callback.isQuickEntrySupported) {
            itemList.add(isShowQuickAction)
        }


        // Row order on screen follows insertion: font size, then navigation colour, timestamp,
        // classic style and quick entry, each only if added above.
        val adapter = ThinkItemList(itemList)
        adapter.enabled = true
        val list = rootView!!.findViewById<TorveTor>(R.id.tl_other_list)
        list.setAdapter(adapter)
    }


    /**
     * The whole load runs on IO in lifecycleScope. If unpacking fails, the coroutine returns early
     * and the template list and thumbnails stay unset.
     */
    private fun initData() {
        val context = rootView?.context
        context?.let {
            lifecycleScope.launch(Dispatchers.IO) {
                // This must come first because handleDefaultTemplate reads
                // currentTopicBackgroundInfo, and setupTemplateAdapter later selects by its uuid.
                loadCurrentBackgroundInfo(it)
                val existOrCreated = unzipGlobalTemplateResource(it)
                if (!existOrCreated) {
                    Log.e(TAG, "Failed to extract template resources")
                    return@launch
                }
                // This must run before createAdapterItems so that default.json is on disk when the
                // template files are listed.
                handleDefaultTemplate(it)
                val items: ArrayList<TemplateItem> = createAdapterItems(it)
                withContext(Dispatchers.Main) {
                    setupTemplateAdapter(items)
                    updateBackgroundBubbleTypeThumbnail(bubbleShapeThumbnail)
                    updateBackgroundThumbnail(backgroundThumbnail)
                }
            }
        }
    }

    /**
     * 将assets中的模板压缩包解压到模板目录，目录已存在时跳过
     */
    private fun unzipGlobalTemplateResource(context: Context): Boolean {
        // Returns true when the directory already existed or the zip was copied without error. It
        // returns false when the directory cannot be made or any step throws. Only the directory's
        // existence is checked, not what it holds.
        var result = true
        try {
            val templateDir = File(context.filesDir, "template")
            val globalDir = File(templateDir, "global")
            if (globalDir.exists() && globalDir.isDirectory) {
                Log.i(
                    "ConvTplBgInfoUtils",
                    "\u6a21\u677f\u76ee\u5f55\u5df2\u5b58\u5728\uff0c\u8df3\u8fc7\u89e3\u538b: " + globalDir.absolutePath
                )
            } else if (globalDir.exists() || globalDir.mkdirs()) {
                val inputStream =
                    context.assets.open("conversation_templates/conversation_templates.zip")
                val zipInputStream = ZipInputStream(inputStream)
                var entry = zipInputStream.nextEntry
                val buffer = ByteArray(1024)
                while (entry != null) {
                    // Entry names are resolved under globalDir, so the zip's folder layout is
                    // kept. Directory entries write nothing; parent folders are made for each file
                    // instead.
                    val file = File(globalDir, entry.name)
                    if (!entry.isDirectory) {
                        file.parentFile?.mkdirs()
                        val outputStream = FileOutputStream(file)
                        // Copies the current entry in 1024-byte chunks. At the end of the entry
                        // read returns -1, which ends the loop.
                        while (true) {
                            val read = zipInputStream.read(buffer)
                            if (read <= 0) {
                                break
                            }
                            outputStream.write(buffer, 0, read)
                        }
                        outputStream.close()
                        Log.d("ConvTplBgInfoUtils", "\u5df2\u89e3\u538b\u6587\u4ef6: " + file.name)
                    }
                    // Closes the current entry before nextEntry moves on; a null nextEntry ends
                    // the outer loop.
                    zipInputStream.closeEntry()
                    entry = zipInputStream.nextEntry
                }
                zipInputStream.close()
                inputStream.close()
                Log.i("ConvTplBgInfoUtils", "\u6a21\u677f\u89e3\u538b\u5b8c\u6210")
            } else {
                Log.e(
                    "ConvTplBgInfoUtils",
                    "\u65e0\u6cd5\u521b\u5efa\u76ee\u5f55: " + globalDir.absolutePath
                )
                result = false
            }
        } catch (e: Exception) {
            Log.e("ConvTplBgInfoUtils", "\u89e3\u538b\u6a21\u677f\u6587\u4ef6\u5931\u8d25", e)
            result = false
        }
        return result
    }

    /**
     * Only a null current info, or one without a uuid, leads to a write. In that case default.json
     * is written holding that info as the update, and in conversation mode a non-null info is also
     * saved for the conversation. Because an existing default.json is never rewritten, the update
     * info is stored only on the first such run.
     */
    private fun handleDefaultTemplate(it: Context) {
        val tempTopicBgInfo = currentTopicBackgroundInfo
        if (tempTopicBgInfo?.uuid == null) {
            saveTopicInfoToTemplateDirectory(it, tempTopicBgInfo)
            if (mConversationId != -1L && currentTopicBackgroundInfo != null) {
                AppHelper.INSTANCE.saveConversationTopicInfo(
                    it, mConversationId, currentTopicBackgroundInfo!!
                )
            }
        }
    }

    /**
     * 生成默认模板并保存到模板目录，文件已存在时跳过
     */
    private fun saveTopicInfoToTemplateDirectory(
        context: Context,
        updateTopicInfo: ConversationTopicBackgroundInfo?
    ) {
        // The default template has sort 0 and no uuid set here. Its original info is built from
        // theme colours: send bubble in the primary colour, receive bubble white, send text white,
        // receive text black, opacity 1, and it is flagged as the default bubble info.
        val template = ConversationTemplateBackgroundInfo()
        template.sort = 0
        val topicInfo = ConversationTopicBackgroundInfo()
        val bubbleInfo = ConversationBubbleBackgroundInfo()
        bubbleInfo.bubbleColorCustomizeValue = BubbleColorCustomize()
        bubbleInfo.bubbleSendColor =
            arrayOf(ColorUtils.convertToHex(context.getColor(R.color.pulseColorPrimary)))
        bubbleInfo.bubbleReceiveColor =
            arrayOf(ColorUtils.convertToHex(context.getColor(android.R.color.white)))
        bubbleInfo.bubbleSendTextColor =
            arrayOf(ColorUtils.convertToHex(context.getColor(android.R.color.white)))
        bubbleInfo.bubbleReceiveTextColor =
            arrayOf(ColorUtils.convertToHex(context.getColor(android.R.color.black)))
        bubbleInfo.bubbleOpacity = 1.0f
        bubbleInfo.isDefaultBubbleInfo = true
        topicInfo.conversationBubbleBackgroundInfo = bubbleInfo
        template.originalConversationTopicInfo = topicInfo
        // A null argument leaves the update field at its default.
        if (updateTopicInfo != null) {
            template.updateConversationTopicInfo = updateTopicInfo
        }
        try {
            val templateDir = File(context.filesDir, "template")
            val globalDir = File(templateDir, "global")
            // If the directory is missing and cannot be made, the method only logs and writes
            // nothing.
            if (!globalDir.exists() && !globalDir.mkdirs()) {
                Log.e(
                    "ConvTplBgInfoUtils",
                    "\u65e0\u6cd5\u521b\u5efa\u76ee\u5f55: " + globalDir.absolutePath
                )
            } else {
                val file = File(globalDir, "default.json")
                // An existing file is left untouched, so the first write wins.
                if (file.exists()) {
                    Log.i(
                        "ConvTplBgInfoUtils",
                        "\u6a21\u677f\u6587\u4ef6\u5df2\u5b58\u5728\uff0c\u8df3\u8fc7\u4fdd\u5b58: " + file.absolutePath
                    )
                } else {
                    // Pretty-printed JSON, read back later by loadGlobalTemplates with a plain
                    // Gson.
                    val json = GsonBuilder().setPrettyPrinting().create().toJson(template)
                    val writer = BufferedWriter(FileWriter(file))
                    writer.write(json)
                    writer.close()
                    Log.i(
                        "ConvTplBgInfoUtils",
                        "\u6a21\u677f\u5df2\u4fdd\u5b58\u5230\u6587\u4ef6: " + file.absolutePath
                    )
                }
            }
        } catch (e: Exception) {
            Log.e("ConvTplBgInfoUtils", "\u4fdd\u5b58\u6a21\u677f\u5230\u6587\u4ef6\u5931\u8d25", e)
        }
    }

    /**
     * Conversation mode reads the conversation's own info and falls back to the global info when
     * the conversation is missing or has none. Global mode reads the global info directly, and the
     * result may be null.
     */
    private suspend fun loadCurrentBackgroundInfo(it: Context) {
        currentTopicBackgroundInfo = if (mConversationId != -1L) {
            DataSource.getConversation(it, mConversationId)?.let { conv ->
                ConversationTopicBackgroundHelper.getConversationTopicInfo(it, conv)
            }
        } else {
            ConversationTopicBackgroundHelper.getGlobalTopicInfo(it)
        }
        if (mConversationId != -1L && currentTopicBackgroundInfo == null) {
            currentTopicBackgroundInfo =
                ConversationTopicBackgroundHelper.getGlobalTopicInfo(it)
        }
        Log.d(TAG, "loadCurrentBackgroundInfo: ${currentTopicBackgroundInfo?.uuid}")
    }

    /**
     * 从模板目录读取模板文件，并按sort值排序
     */
    private fun loadGlobalTemplates(context: Context): List<ConversationTemplateBackgroundInfo> {
        // Returns an empty list when the directory is missing, cannot be listed or holds no .json
        // files. A file that fails to parse, or parses to null, is skipped and the others still
        // load.
        val loaded = ArrayList<ConversationTemplateBackgroundInfo>()
        // templates starts as the same list object as loaded. An exception outside the per-file
        // catch therefore returns whatever was read so far, unsorted.
        var templates: List<ConversationTemplateBackgroundInfo> = loaded
        try {
            val templateDir = File(context.filesDir, "template/global")
            if (!templateDir.exists()) {
                Log.w(
                    "ConvTplBgInfoUtils",
                    "\u6a21\u677f\u76ee\u5f55\u4e0d\u5b58\u5728: " + templateDir.absolutePath
                )
            } else {
                val files = templateDir.listFiles(FileFilter { file -> file.name.endsWith(".json") })
                if (files != null && files.isNotEmpty()) {
                    val gson = Gson()
                    for (file in files) {
                        try {
                            // The reader is closed only on the success path; the per-file catch
                            // logs the failure and moves on to the next file.
                            val reader = BufferedReader(FileReader(file))
                            val info = gson.fromJson(
                                reader,
                                ConversationTemplateBackgroundInfo::class.java
                            )
                            reader.close()
                            if (info != null) {
                                loaded.add(info)
                                Log.d(
                                    "ConvTplBgInfoUtils",
                                    "\u5df2\u52a0\u8f7d\u6a21\u677f: " + file.name + ", sort=" + info.sort
                                )
                            }
                        } catch (e: Exception) {
                            Log.e(
                                "ConvTplBgInfoUtils",
                                "\u89e3\u6790\u6a21\u677f\u6587\u4ef6\u5931\u8d25: " + file.name,
                                e
                            )
                        }
                    }
                    // sortedBy is stable, so templates with equal sort keep the order from
                    // listFiles, and that order is not fixed by the file system.
                    val sorted = loaded.sortedBy { it.sort }
                    Log.i(
                        "ConvTplBgInfoUtils",
                        "\u5171\u52a0\u8f7d " + sorted.size + " \u4e2a\u6a21\u677f\uff0c\u5df2\u6309sort\u503c\u6392\u5e8f"
                    )
                    templates = sorted
                } else {
                    Log.w("ConvTplBgInfoUtils", "\u6ca1\u6709\u627e\u5230\u6a21\u677f\u6587\u4ef6")
                }
            }
        } catch (e: Exception) {
            Log.e("ConvTplBgInfoUtils", "\u52a0\u8f7d\u6a21\u677f\u6587\u4ef6\u5931\u8d25", e)
        }
        return templates
    }

    /**
     * 创建适配器项列表
     */
    private suspend fun createAdapterItems(context: Context): ArrayList<TemplateItem> {
        // Produces one item per loaded template, in sorted order. Templates without a uuid become
        // items constructed with 0, and those with a uuid become items constructed with 1.
        val items = ArrayList<TemplateItem>()
        // 加载模板信息
        val templates = loadGlobalTemplates(context)
        for (template in templates) {
            if (template.uuid == null) {
                // uuid为空的模板
                val item = BackgroundTemplateAdapter.TemplateItem(0)
                // For a template without a uuid, conversation mode shows the conversation's saved
                // info for a null uuid, which may be null. Global mode shows the template's update
                // info, which for default.json is the info stored when it was written.
                if (mConversationId != -1L) {
                    item.info = AppHelper.INSTANCE.loadConversationTopicInfo(
                        context,
                        mConversationId,
                        null
                    )
                } else {
                    item.info = template.updateConversationTopicInfo
                }
                items.add(item)
            } else {
                // 对于有uuid的模板
                val item = BackgroundTemplateAdapter.TemplateItem(1)
                if (mConversationId != -1L) {

                    // The conversation's saved info for this uuid comes first. If there is none,
                    // the update info is used only if it carries a uuid, and otherwise the
                    // original. For example, a template whose update info lacks a uuid falls back
                    // to its original info.
                    var topicInfo = AppHelper.INSTANCE.loadConversationTopicInfo(
                        context,
                        mConversationId,
                        template.uuid
                    )
                    if (topicInfo == null) {
                        if (template.updateConversationTopicInfo?.uuid != null) {
                            topicInfo = template.updateConversationTopicInfo
                        } else {
                            topicInfo =
                                template.originalConversationTopicInfo
                        }
                    }
                    item.info = topicInfo
                } else {
                    // 优先使用带uuid的updateConversationTopicInfo
                    if (template.updateConversationTopicInfo?.uuid != null) {
                        item.info = template.updateConversationTopicInfo
                    } else {
                        item.info = template.originalConversationTopicInfo
                    }
                }
                items.add(item)
            }
        }
        return items
    }

    /**
     * Shows the drawable that matches the current bubbleType: rounded, circle or square. A null
     * current info or a missing drawable clears the thumbnail. Any other type, including null
     * bubble info, sets flag without touching the view, so the previous thumbnail stays.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateBackgroundBubbleTypeThumbnail(bubbleShapeThumbnail: TorveTorThumbnailItemView?) {

        var flag = false
        currentTopicBackgroundInfo?.let { topicInfo ->
            val bubbleInfo = topicInfo.conversationBubbleBackgroundInfo
            // rootView is read without a null check here, so the method must run only after
            // onCreateView has inflated the layout.
            if (bubbleInfo?.bubbleType == BubbleTheme.ROUNDED.value) {
                rootView!!.context.getDrawable(R.drawable.img_bubble_round)?.let {
                    if (bubbleShapeThumbnail != null) {
                        bubbleShapeThumbnail.updateThumbnail(it)
                        flag = true
                    }

                }
            } else if (bubbleInfo?.bubbleType == BubbleTheme.CIRCLE.value) {
                rootView!!.context.getDrawable(R.drawable.img_bubble_circle)?.let {
                    if (bubbleShapeThumbnail != null) {
                        bubbleShapeThumbnail.updateThumbnail(it)
                        flag = true
                    }
                }
            } else if (bubbleInfo?.bubbleType == BubbleTheme.SQUARE.value) {
                rootView!!.context.getDrawable(R.drawable.img_bubble_square)?.let {
                    if (bubbleShapeThumbnail != null) {
                        bubbleShapeThumbnail.updateThumbnail(it)
                        flag = true
                    }

                }
            } else {
                flag = true
            }
        }
        if (!flag) {
            bubbleShapeThumbnail?.clearThumbnail()
        }


    }

    /**
     * A type equal to "color", ignoring case, shows a drawable built from the colours. Any other
     * type, including a null background info, shows the uri. The thumbnail is cleared when there
     * is no current info, the drawable is null or the uri is null.
     */
    fun updateBackgroundThumbnail(backgroundThumbnail: TorveTorThumbnailItemView?) {
        var flag = false
        currentTopicBackgroundInfo?.let { topicInfo ->
            val info = topicInfo.conversationBackgroundInfo
            if ("color".equals(info?.type, ignoreCase = true)) {
                val drawable = AppGlobals.createColorsDrawable(info?.colors)
                if (drawable != null) {
                    if (backgroundThumbnail != null) {
                        backgroundThumbnail.updateThumbnail(drawable)
                        flag = true
                    }
                }
            } else {
                val uri = info?.uri
                if (uri != null) {
                    if (backgroundThumbnail != null) {
                        backgroundThumbnail.updateThumbnail(uri)
                        flag = true
                    }
                }
            }
        }
        if (!flag) {
            backgroundThumbnail?.clearThumbnail()
        }
    }

    /**
     * 设置适配器
     */
    fun setupTemplateAdapter(items: ArrayList<TemplateItem>) {
        // A new adapter is made on each call, with this fragment as the selection listener, so
        // picks come back through onTemplateItemSelected.
        templateAdapter = BackgroundTemplateAdapter(this)
        rvTemplate?.layoutManager = LinearLayoutManager(
            rootView?.context,
            RecyclerView.HORIZONTAL, false
        )
        rvTemplate?.adapter = templateAdapter
        templateAdapter?.let { adapter ->
            adapter.items.clear()
            adapter.items.addAll(items)
            // Selection is fully reset before one is chosen from currentTopicBackgroundInfo, so no
            // stale selection from item data survives.
            adapter.selectedIndex = -1
            adapter.items.forEach { it.selected = false }
            adapter.notifyDataSetChanged()
        }
        Log.d(TAG, "setupTemplateAdapter: ${currentTopicBackgroundInfo?.uuid}")

        // 根据当前会话的背景信息确定选中项
        templateAdapter?.let { adapter ->
            val uuid = currentTopicBackgroundInfo?.uuid
            // With a non-empty uuid, the first item whose info has that uuid is selected, and if
            // none matches nothing is selected. Without a uuid, index 0 is selected, which is the
            // lowest sort value in the list.
            if (uuid != null && !uuid.isEmpty()) {
                for (i in 0 until adapter.items.size) {
                    val item = adapter.items[i]
                    if (item.info?.uuid == uuid) {
                        adapter.selectItem(i, true)
                        break
                    }
                }
            } else {
                adapter.selectItem(0, true)
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onThinkItemClick(item: ThinkItemView?, position: Int, itemId: Int) {
        when (itemId) {
            // Opens the background settings screen with the conversation id, where -1 means
            // global, and the current template uuid, which may be null.
            ITEM_ID_CONVERSATION_BG_SETTINGS -> {
                val context = activity
                context?.let {
                    val templateUuid = currentTopicBackgroundInfo?.uuid
                    val intent = Intent(
                        it, ConversationBackgroundSettingsActivity::class.java
                    ).apply {
                        putExtra("conversation_id", mConversationId)
                        putExtra("template_uuid", templateUuid)

                    }
                    it.startActivity(intent)
                }

            }

            ITEM_ID_BUBBLE_TYPE -> {
                Analytics.getInstance().logEvent("CLK_MessageBubbleStyle", null)
                activity?.let {
                    // The bubble screen receives the same pair as the background screen:
                    // conversation id and current uuid.
                    MessageBubbleSettingActivity.start(
                        it,
                        mConversationId,
                        currentTopicBackgroundInfo?.uuid
                    )
                }
            }

            ITEM_ID_FONT_SIZE -> {
                Analytics.getInstance().logEvent("CLK_FrontSize", null)
                val dialog = FontSizeDialog.newInstance()
                // The dialog's callback carries the clicked row, so onFontSizePicked can update
                // that row's comment.
                dialog.setListener { fontSize: String? -> callOnThinkItemClickFontSize(this, item, fontSize) }
                dialog.showSafely(
                    this.activity, dialog::class.simpleName
                )
                Analytics.getInstance().logEvent("ACT_ShowFrontSize", null)

            }
        }
    }

    /** The font size picked in the font size dialog, for the row that opened it. */
    private fun onFontSizePicked(item: ThinkItemView?, fontSize: String?) {
        // The raw value is stored under pref_font_size. The row comment shows it with the first
        // letter capitalised. For example, extra_large first becomes "Extra_large", and then the
        // localised extra_large string, capitalised, replaces it.
        val bundle: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        bundle.put("size", fontSize)
        Analytics.getInstance().logEvent("CLK_ChangeFrontSize", bundle)
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val editor = sharedPref.edit()
        editor.putString(getString(R.string.pref_font_size), fontSize)
        editor.apply()
        item!!.setComment(capitalizeFirstLetter(fontSize!!))
        if (fontSize == "extra_large") {
            item.setComment(capitalizeFirstLetter(this.getString(R.string.extra_large)))
        }
        // After 500 ms, Settings.forceUpdate reloads the stored values and the preview
        // redraws. Handler() posts to the current thread's looper, which here is the
        // main thread. The activity is taken now, so the reload still runs after the screen is
        // left.
        val hostActivity = this.activity
        Handler().postDelayed({
            hostActivity?.let { Settings.forceUpdate(it) }
            fragment?.updateView()
        }, 500)
    }

    /**
     * Delivered on the main thread. With a null or empty uuid, item 0 takes the info first. The
     * loop then replaces the first item whose info uuid equals the event uuid; a null uuid also
     * matches an item whose info or info uuid is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTemplateItem(event: TemplateItemEvent?) {
        if (event == null) {
            return
        }
        val adapter = templateAdapter
        if (adapter != null) {

            val uuid = event.uuid
            val info = event.info
            if (info != null) {
                if (uuid == null || uuid.isEmpty()) {
                    // 更新第一项的info属性
                    adapter.items[0].info = info
                    // 通知第一项数据已更改
                    adapter.notifyItemChanged(0)
                }
                // 查找具有指定uuid的项并更新其info属性
                for (index in 0 until adapter.items.size) {
                    val item = adapter.items[index]
                    if (item.info?.uuid == uuid) {
                        item.info = info
                        // 通知该项数据已更改
                        adapter.notifyItemChanged(index)
                        break
                    }
                }
            }

        }
        // Set even when info is null or the adapter is not ready. A null event info therefore
        // clears both thumbnails.
        currentTopicBackgroundInfo = event.info
        updateBackgroundThumbnail(backgroundThumbnail)
        updateBackgroundBubbleTypeThumbnail(bubbleShapeThumbnail)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun afterToggleButtonSwitched(
        item: View?,
        position: Int,
        itemId: Int,
        isChecked: Boolean
    ) {
        when (itemId) {
            // Stores isChecked under pref_message_timestamp, then reloads Settings and redraws the
            // preview after 500 ms on the main looper, the same way font size does. The analytics
            // value is read from Settings before that reload.
            ITEM_ID_TIMESTAMP -> {
                val bundle: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                bundle.put("status", Settings.timestampEveryMessage)
                Analytics.getInstance().logEvent("CLK_TimestampEveryMessage", bundle)
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
                val editor = sharedPref.edit()
                editor.putBoolean(getString(R.string.pref_message_timestamp), isChecked)
                editor.apply()
                val hostActivity = this.activity
                Handler().postDelayed({
                    hostActivity?.let { Settings.forceUpdate(it) }
                    fragment?.updateView()
                }, 500)
            }

            // Saved through Settings.setValue with no preview refresh and no reload.
            ITEM_ID_SHOW_QUICK_ENTRY -> {
                this.activity
                    ?.let { Settings.setValue(it, this.getString(R.string.pref_show_quick_entry), isChecked) }
                val bundle: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                bundle.put("status", isChecked)
                Analytics.getInstance().logEvent("ACT_ChangeQuickActionStatus", bundle)
            }

            // Saves the choice, flags in AppPrefs that the main activity should be created anew,
            // and recolours this toolbar at once. The cast requires the host to be a
            // BaseAppActivity, or it throws ClassCastException.
            ITEM_ID_NEED_SHOW_NAVIGATION_COLOR -> {
                val activity = this.activity
                if (activity != null) {
                    Settings.setValue(
                        activity,
                        this.getString(R.string.pref_need_show_navigation_color),
                        isChecked
                    )
                    AppPrefs.setShouldUseCreateNewMainActivity(activity, true)
                    (activity as BaseAppActivity).updateToolBarColor(isChecked)
                }
            }

            // Same three steps as the navigation colour toggle, but the value is kept in AppPrefs
            // and the same isChecked is passed to updateToolBarColor.
            ITEM_ID_USE_CLASSIC_STYLE -> {
                activity?.let {
                    AppPrefs.setClassicStyleEnabled(it, isChecked)
                    AppPrefs.setShouldUseCreateNewMainActivity(it, true)
                    (it as BaseAppActivity).updateToolBarColor(isChecked)
                }
            }

        }

    }

    /**
     * An empty string is returned as is. Otherwise only the first character is upper-cased with
     * the default locale, so "medium" becomes "Medium".
     */
    private fun capitalizeFirstLetter(str: String): String {
        if (TextUtils.isEmpty(str)) return str
        return str.substring(0, 1).uppercase(Locale.getDefault()) + str.substring(1)
    }
}
