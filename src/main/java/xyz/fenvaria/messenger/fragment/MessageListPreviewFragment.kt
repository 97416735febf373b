/*
 * Renders a static preview of one received and one sent message bubble, styled from a
 * ConversationTopicBackgroundInfo (bubble shape, colors, opacity, font size, timestamps and chat
 * background). On each start with no cached info it resolves one: with a conversation id it loads
 * on the IO dispatcher from the data manager, then the conversation, then the global setting, and
 * returns to the main thread to draw; without one it resolves synchronously from the data manager
 * or the global setting. updateView applies every styling step from the shared mViewUpdateData
 * field, which callers can also replace through setViewDataAndUpdateView. The field is cleared on
 * stop and on view destruction, so the next start resolves it again, and the fragment listens on
 * the default EventBus only between onCreateView and onDestroyView.
 */
package xyz.fenvaria.messenger.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras

import com.bumptech.glide.Glide
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo

import app.core.AppGlobals

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.helper.ConversationTopicBackgroundHelper

import events.ConversationBackgroundChangedEvent

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.feature.bubble.manager.ConversationBackgroundSettingDataManager
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme
import xyz.fenvaria.messenger.shared.util.DensityUtil
import xyz.fenvaria.messenger.shared.util.DrawableUtils
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView

class MessageListPreviewFragment : Fragment() {
    private var rootView: View? = null
    private var receivedTimestamp: TextView? = null
    private var sendTimestamp: TextView? = null
    private var receivedView: View? = null
    private var sendView: View? = null
    private var ivPreviewBg: AppCompatImageView? = null
    /**
     * -1L marks the global preview; it is nullable because onCreateView reads it through the
     * nullable arguments bundle.
     */
    private var mConversationId: Long? = -1L
    /**
     * Assigned in onCreateView, so initializing view data earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: ConversationBackgroundSettingDataManager
    /**
     * Shared input of every update step; null means onStart must resolve it again.
     */
    private var mViewUpdateData: ConversationTopicBackgroundInfo? = null

    companion object {

        const val EXTRA_CONVERSATION_ID = "conversation_id"
        const val EXTRA_NEED_ADJUST_HEIGHT = "need_adjust_height"
        /**
         * Reserved height that setViewHeight adds to the 32% preview height before deciding
         * whether the resize fits on screen.
         */
        const val PREVIEW_FRAGMENT_OTHER_VIEW_HEIGHT = 500
        /**
         * The defaults give a global, unresized preview; values travel in the arguments bundle,
         * which the framework restores when it recreates the fragment.
         */
        fun newInstance(
            conversationId: Long = -1L,
            needAdjustHeight: Boolean = false
        ): MessageListPreviewFragment {
            val fragment = MessageListPreviewFragment()
            val args = Bundle().apply {
                putLong(EXTRA_CONVERSATION_ID, conversationId)
                putBoolean(EXTRA_NEED_ADJUST_HEIGHT, needAdjustHeight)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reverts both timestamps to plain text with no padding or pill background, as used when no
     * chat background is set; it needs rootView to be non-null.
     */
    private fun clearTimestampUiView() {
        receivedTimestamp?.setTextColor(ContextCompat.getColor(rootView!!.context, R.color.quick_popup_input))
        receivedTimestamp?.setPadding(0, 0, 0, 0)
        receivedTimestamp?.background = null

        sendTimestamp?.setTextColor(ContextCompat.getColor(rootView!!.context, R.color.quick_popup_input))
        sendTimestamp?.setPadding(0, 0, 0, 0)
        sendTimestamp?.background = null
    }

    /**
     * Yields null when the id is null or no conversation matches it, which lets
     * initializeConversationData fall through to the global info.
     */
    private suspend fun getConversationBackgroundData(): ConversationTopicBackgroundInfo? {
        val id = mConversationId ?: return null
        val conversation = DataSource.getConversation(rootView!!.context, id) ?: return null
        return ConversationTopicBackgroundHelper.getConversationTopicInfo(
            rootView!!.context,
            conversation
        )
    }

    /**
     * Yields null before the view is inflated, because the helper needs its context.
     */
    private fun getGlobalBackgroundData(): ConversationTopicBackgroundInfo? {
        val rootView = rootView ?: return null
        return ConversationTopicBackgroundHelper.getGlobalTopicInfo(rootView.context)
    }

    /**
     * Caches child views once per inflation, so it must follow the inflate in onCreateView and run
     * before any update step.
     */
    private fun initView(){
        receivedTimestamp = rootView?.findViewById(R.id.receive_timestamp)
        sendTimestamp = rootView?.findViewById(R.id.send_timestamp)
        receivedView = rootView?.findViewById(R.id.receive_message_holder)
        sendView = rootView?.findViewById(R.id.send_message_holder)
        ivPreviewBg = rootView?.findViewById(R.id.iv_preview_bg)
    }


    /**
     * The first non-null source wins, in this order: data manager, conversation, global; view
     * changes then run on Main because views must not be touched from IO.
     */
    private fun initializeConversationData() {
        lifecycleScope.launch(Dispatchers.IO) {
            mViewUpdateData =
                dataManager.getTopicBackgroundInfo() ?: getConversationBackgroundData()
                        ?: getGlobalBackgroundData()
            withContext(Dispatchers.Main) {
                updateView()
            }
        }
    }

    /**
     * Runs on the caller's thread and skips the conversation lookup.
     */
    private fun initializeGlobalData() {
        mViewUpdateData = dataManager.getTopicBackgroundInfo() ?: getGlobalBackgroundData()
        updateView()
    }

    private fun initializeViewData() {
        // -1 comes from the newInstance default or from the getLong fallback when the key is
        // missing.
        if (mConversationId != -1L) {
            initializeConversationData()
        } else {
            initializeGlobalData()
        }
    }

    private fun isScreenShort(context: Context?): Boolean {
        val wm: WindowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay // 去屏幕的宽和高
        val point = Point()
        display.getSize(point)
        return point.y < 1600
    }

    /**
     * Converts dp to pixels, so 4 dp at density 2.0 becomes 8 px; views whose params lack margins
     * are left unchanged.
     */
    private fun setMarginTopForView(view: View, marginTop: Int) {
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, marginTop.toFloat(),
            view.context.resources.displayMetrics
        ).toInt()

        val layoutParams = view.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = px
            view.layoutParams = layoutParams
        }
    }

    /**
     * With a 2000 px screen the target is 640 px, applied only if 640 plus the converted reserve
     * is at most 2000; otherwise the inflated height stays.
     */
    private fun setViewHeight(view: View?){
        val displayMetrics = resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val viewHeight = (screenHeight * 0.32).toInt()
        if(DensityUtil.toDp(view?.context, PREVIEW_FRAGMENT_OTHER_VIEW_HEIGHT) + viewHeight <= screenHeight) {
            view?.layoutParams?.height = viewHeight
        }
    }

    /**
     * The bubble type string maps to a BubbleTheme, and a null or unknown value falls back to the
     * rounded drawables, while opacity is applied only when bubble info exists.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateBubbleStyleView() {
        val actualBubbleInfo = mViewUpdateData?.conversationBubbleBackgroundInfo
        when (actualBubbleInfo?.bubbleType?.let { BubbleTheme.fromValue(it) }) {
            BubbleTheme.SQUARE -> {
                receivedView?.background =
                    rootView!!.context.getDrawable(R.drawable.message_square_received_background)
                sendView?.background =
                    rootView!!.context.getDrawable(R.drawable.message_square_sent_background)
            }
            BubbleTheme.ROUNDED -> {
                receivedView?.background =
                    rootView!!.context.getDrawable(R.drawable.message_round_received_background)
                sendView?.background =
                    rootView!!.context.getDrawable(R.drawable.message_round_sent_background)
            }
            BubbleTheme.CIRCLE -> {
                receivedView?.background =
                    rootView!!.context.getDrawable(R.drawable.message_circle_background)
                sendView?.background =
                    rootView!!.context.getDrawable(R.drawable.message_circle_background)
            }
            else -> {
                receivedView?.background =
                    rootView!!.context.getDrawable(R.drawable.message_round_received_background)
                sendView?.background =
                    rootView!!.context.getDrawable(R.drawable.message_round_sent_background)
            }
        }
        if (actualBubbleInfo != null) {
            receivedView?.let {
                DrawableUtils.setDrawableAlpha(it, actualBubbleInfo.bubbleOpacity)
            }
            sendView?.let {
                DrawableUtils.setDrawableAlpha(it, actualBubbleInfo.bubbleOpacity)
            }
        }
    }

    /**
     * Uses only the first entry of each color list; Color.parseColor throws
     * IllegalArgumentException on a malformed string, and an empty list throws on index 0.
     */
    private fun updateColorView() {
        val actualBubbleInfo = mViewUpdateData?.conversationBubbleBackgroundInfo ?: return
        sendView?.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(actualBubbleInfo.bubbleSendColor[0]))
        receivedView?.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(actualBubbleInfo.bubbleReceiveColor[0]))
        rootView?.findViewById<EmojiableTextView>(R.id.message)
            ?.setTextColor(Color.parseColor(actualBubbleInfo.bubbleSendTextColor[0]))
        rootView?.findViewById<EmojiableTextView>(R.id.receive_message)
            ?.setTextColor(Color.parseColor(actualBubbleInfo.bubbleReceiveTextColor[0]))
    }

    /**
     * Returns before Glide is called with the context of an activity that is finishing or already
     * destroyed.
     */
    private fun updateConversationBg(){
        if (activity == null || activity?.isFinishing == true || activity?.isDestroyed == true) {
            return
        }
        val actualBubbleInfo = mViewUpdateData ?: return
        val bg = actualBubbleInfo.conversationBackgroundInfo
        if (bg != null) {
            val context = rootView!!.context
            val customView = ivPreviewBg
            // Clearing the Glide target first stops an earlier image load from later overwriting
            // the color drawable.
            if("color".equals(bg.type, ignoreCase = true)){
                customView?.let { Glide.with(context).clear(it) }
                val drawable = AppGlobals.createColorsDrawable(bg.colors)
                if (drawable != null && customView != null) {
                    customView.setImageDrawable(drawable)
                }
            }else if("image".equals(bg.type, ignoreCase = true)){
                val uri = bg.uri
                // A null or empty uri leaves whatever image was shown before.
                if (uri != null && uri.isNotEmpty()) {
                    customView?.setImageDrawable(null)
                    customView?.let {
                        Glide.with(context)
                            .load(uri)
                            .into(it)
                    }
                }
            }
            // Timestamps get the pill style only when a chat background exists, since they sit on
            // top of it.
            updateTimestampViewUi(actualBubbleInfo.conversationBubbleBackgroundInfo?.bubbleType)
        }else{
            // With no background, the image is cleared and the timestamps revert; this branch
            // assumes ivPreviewBg was found.
            val context = rootView!!.context
            Glide.with(context).clear(ivPreviewBg!!)
            clearTimestampUiView()
        }
    }

    /**
     * The TextView textSize setter treats the value as sp.
     */
    private fun updateFontSizeView() {
        val messageView = rootView?.findViewById<EmojiableTextView>(R.id.message)
        val receiveMessageView = rootView?.findViewById<EmojiableTextView>(R.id.receive_message)
        messageView?.textSize = Settings.largeFont.toFloat()
        receiveMessageView?.textSize = Settings.largeFont.toFloat()
    }

    private fun updateTimestampView() {
        receivedTimestamp?.visibility =
            if (Settings.timestampEveryMessage) View.VISIBLE else View.GONE
        sendTimestamp?.visibility =
            if (Settings.timestampEveryMessage) View.VISIBLE else View.GONE
    }



    /**
     * setPadding takes left, top, right, bottom, so the 10 unit value named paddingTop goes to the
     * left and right sides, the 2 unit value to the top and the 4 unit value to the bottom.
     */
    private fun updateTimestampViewUi(bubbleType: String?) {
        val newTextColor = Color.parseColor("#BFFFFFFF")
        val paddingTop = DensityUtil.toPx(rootView?.context, 10)
        val paddingRight = DensityUtil.toPx(rootView?.context, 2)
        val paddingBottom = DensityUtil.toPx(rootView?.context, 4)

        // Set padding and background
        receivedTimestamp?.apply {
            setTextColor(newTextColor)
            setPadding(paddingTop, paddingRight, paddingTop, paddingBottom)
            setBackgroundResource(R.drawable.shape_message_item_timestamp_bg)
        }

        sendTimestamp?.apply {
            setTextColor(newTextColor)
            setPadding(paddingTop, paddingRight, paddingTop, paddingBottom)
            setBackgroundResource(R.drawable.shape_message_item_timestamp_bg)
        }

        // Non-rounded bubbles get a 4 dp top margin on both timestamps, and rounded bubbles get
        // none.
        if (bubbleType != BubbleTheme.ROUNDED.value) {
            sendTimestamp?.let { setMarginTopForView(it, 4) }
            receivedTimestamp?.let { setMarginTopForView(it, 4) }
        }else{
            sendTimestamp?.let { setMarginTopForView(it, 0) }
            receivedTimestamp?.let { setMarginTopForView(it, 0) }
        }
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        EventBus.getDefault().register(this)
        rootView = inflater.inflate(R.layout.fragment_preview_message, container, false)
        val rlContainer = rootView?.findViewById<View>(R.id.rl_preview_container)
        val needAdjustHeight = arguments?.getBoolean(EXTRA_NEED_ADJUST_HEIGHT, false) ?: false
        if(needAdjustHeight) {
            setViewHeight(rlContainer)
        }
        // getLong returns -1 when the key is missing, so the id is null only when there are no
        // arguments at all.
        mConversationId = arguments?.getLong(EXTRA_CONVERSATION_ID, -1)
        dataManager = ConversationBackgroundSettingDataManager.getInstance()
        initView()
        return rootView
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Dropping the cached info makes a recreated view resolve fresh data in onStart.
        mViewUpdateData = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Because onStop clears the field, every restart reloads from the sources and replaces
        // info pushed through setViewDataAndUpdateView.
        if(mViewUpdateData == null){
            initializeViewData()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cleared so the next onStart picks up any setting changed while the preview was hidden.
        mViewUpdateData = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onUpdateConversationBackground(event: ConversationBackgroundChangedEvent){
        // Only blanks the background image; nothing is reloaded until the next update.
        if(event.clearImage) {
            ivPreviewBg?.setImageDrawable(null)
        }
    }

    /**
     * Lets a caller preview unsaved info without any loading; it lasts only until the next onStop.
     */
    fun setViewDataAndUpdateView(info: ConversationTopicBackgroundInfo?){
        mViewUpdateData = info
        updateView()
    }

    /**
     * Tint set by updateColorView is a view property, so it still applies to the background
     * drawables that updateBubbleStyleView sets afterwards.
     */
    fun updateView() {
        updateTimestampView()
        updateColorView()
        updateBubbleStyleView()
        updateFontSizeView()
        updateConversationBg()
    }
}
