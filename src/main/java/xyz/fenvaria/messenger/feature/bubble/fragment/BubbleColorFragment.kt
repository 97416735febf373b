/*
 * Lets the user choose background colors for received and sent chat bubbles from two horizontal
 * color lists, with each choice shown in a round preview. onCreateView inflates the layout, takes
 * the shared ConversationBackgroundSettingDataManager, registers for its changes and builds both
 * lists from the view model's solid color items. onStart then reads the manager's stored bubble
 * info to mark the current selections. Clicking a preset selects it, repaints the preview and
 * passes it to the hosting activity through BubbleColorChangeListener. The customize entry opens
 * ColorCustomizeSelectDialogFragment, whose result returns through onCustomizeApply, and the
 * manager listener is removed again in onDestroy.
 */
package xyz.fenvaria.messenger.feature.bubble.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.CommonUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.background.ActionAdapter
import app.background.ChoiceAdapter
import app.background.ConversationBgSettingsAdapter
import app.background.ConversationBgSettingsAdapter.BubbleColorSettingItem
import app.background.ConversationBgSettingsAdapter.ColorSettingItem
import app.conversation.ColorBackgroundViewModel
import com.welvelix.message.common.model.BubbleColorCustomize
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo
import de.hdodenhof.circleimageview.CircleImageView
import app.core.AppGlobals
import xyz.fenvaria.messenger.feature.bubble.dialog.ColorCustomizeSelectDialogFragment
import xyz.fenvaria.messenger.feature.bubble.manager.ConversationBackgroundSettingDataManager
import xyz.fenvaria.messenger.feature.bubble.model.CustomizeType
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration

/**
 * Acts as listener for three sources: clicks from both adapters, the customize dialog's apply
 * action, and data changes from the data manager.
 */
open class BubbleColorFragment : Fragment(), ConversationBgSettingsAdapter.OnItemClickListener2 ,ColorCustomizeSelectDialogFragment.CustomizeColorApplyListener,
    ConversationBackgroundSettingDataManager.OnDataChangeListener {
    /**
     * Assigned only in initRecyclerView, so until onCreateView runs every ?. call on it does
     * nothing.
     */
    private var mReceivedColorAdapter: ChoiceAdapter?=null
    /**
     * Typed as ConversationBgSettingsAdapter but filled with an ActionAdapter, which is why
     * updateSentColorAdapter checks the type before calling selectByColors.
     */
    private var mSentColorAdapter: ConversationBgSettingsAdapter?=null
    private var mViewModel: ColorBackgroundViewModel? = null
    var rootView: View?=null
    var mReceivedColorPreview: CircleImageView?=null
    var mSentColorPreview:CircleImageView?=null
    /**
     * Assigned in onCreateView, and initData and onDestroy both read it, so those calls require
     * onCreateView to have run first.
     */
    lateinit var dataManager:ConversationBackgroundSettingDataManager


    private fun initView() {
        mReceivedColorPreview = rootView?.findViewById(R.id.civ_received_color)
        mSentColorPreview = rootView?.findViewById(R.id.civ_sent_color)
        initRecyclerView()
    }

    /**
     * If the received color was customized, item 0 is selected and the preview is left as it is.
     * Otherwise the list selects the entry matching info.bubbleReceiveColor and the preview is
     * drawn from those same colors.
     */
    private fun updateReceivedColorAdapter(info: ConversationBubbleBackgroundInfo,customize: BubbleColorCustomize) {
       if(customize.receivedBgColorCustomize){
           mReceivedColorAdapter?.updateSelectedItem(0)
       }else{
           mReceivedColorAdapter?.let {
               val colors = info.bubbleReceiveColor
               it.selectByColors(colors)
               mReceivedColorPreview?.setImageDrawable(AppGlobals.createColorsDrawable(colors))
           }
       }
    }

    /**
     * Mirrors updateReceivedColorAdapter for sent bubbles, except that the non-customized branch
     * runs only while the field holds an ActionAdapter.
     */
    private fun updateSentColorAdapter(info: ConversationBubbleBackgroundInfo,customize: BubbleColorCustomize) {
       if(customize.sentBgColorCustomize){
           mSentColorAdapter?.updateSelectedItem(0)
       }else if(mSentColorAdapter is ActionAdapter){
           val colors = info.bubbleSendColor
            mSentColorAdapter?.selectByColors(colors)
            mSentColorPreview?.setImageDrawable(AppGlobals.createColorsDrawable(colors))
       }
    }

    /**
     * Created on first access and then cached. ViewModelProvider(this) scopes it to this
     * fragment's ViewModelStore, so the same instance survives configuration changes.
     */
    val viewModel: ColorBackgroundViewModel
        get() {
            if(mViewModel==null){
                mViewModel = ViewModelProvider(this)[ColorBackgroundViewModel::class.java]
            }
            return mViewModel!!
        }
    /**
     * Returning Empty means the view model factory gets none of the default extras, such as the
     * fragment's arguments.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Does nothing when the manager has no topic info or that info has no bubble info. It runs
     * from onStart, so the selections are refreshed each time the fragment starts.
     */
    open fun initData(){
        val topicBackgroundInfo = dataManager.getTopicBackgroundInfo()
        topicBackgroundInfo?.let {
            val conversationBubbleBackgroundInfo = topicBackgroundInfo.conversationBubbleBackgroundInfo
            conversationBubbleBackgroundInfo?.let {
                val bubbleColorCustomizeValue = it.bubbleColorCustomizeValue
                updateReceivedColorAdapter(it,bubbleColorCustomizeValue)
                updateSentColorAdapter(it,bubbleColorCustomizeValue)

            }
        }
    }

    /**
     * Both lists are set up the same way: a horizontal LinearLayoutManager, change animations off,
     * and an 8dp-resource divider. Both adapters also receive the same viewModel.solidColorItems
     * list.
     */
    open fun initRecyclerView(){
        val rvBubbleReceivedColor = rootView?.findViewById<RecyclerView>(R.id.rv_bubble_received_color)
        val rvBubbleSentColor = rootView?.findViewById<RecyclerView>(R.id.rv_bubble_sent_color)
        rvBubbleReceivedColor.let {
            it?.layoutManager = LinearLayoutManager(rootView?.context, LinearLayoutManager.HORIZONTAL, false)
        }
        val itemAnimator = rvBubbleReceivedColor?.getItemAnimator()
        // With change animations off, moving the selection rebinds items in place instead of
        // cross-fading them.
        if (itemAnimator is SimpleItemAnimator) {
            val simpleItemAnimator = itemAnimator as SimpleItemAnimator
            simpleItemAnimator.supportsChangeAnimations = false
        }
        rvBubbleReceivedColor?.addItemDecoration(ColorDividerItemDecoration(0, resources.getDimensionPixelSize(R.dimen.dp_8),1,0))
        mReceivedColorAdapter = ChoiceAdapter(viewModel.solidColorItems,this)
        rvBubbleReceivedColor?.adapter = mReceivedColorAdapter
        rvBubbleSentColor.let {
            it?.layoutManager = LinearLayoutManager(rootView?.context, LinearLayoutManager.HORIZONTAL, false)
        }
        val sentItemAnimator = rvBubbleSentColor?.getItemAnimator()
        if (sentItemAnimator is SimpleItemAnimator) {
            val simpleItemAnimator = sentItemAnimator as SimpleItemAnimator
            simpleItemAnimator.supportsChangeAnimations = false
        }
        rvBubbleSentColor?.addItemDecoration(ColorDividerItemDecoration(0, resources.getDimensionPixelSize(R.dimen.dp_8),1,0))
        mSentColorAdapter = ActionAdapter(viewModel.solidColorItems,this)
        rvBubbleSentColor?.adapter = mSentColorAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       // The layout must be inflated first, because initView and initRecyclerView find every view
       // through rootView.
       rootView = inflater.inflate(R.layout.fragment_bubble_color, container, false)
        dataManager = ConversationBackgroundSettingDataManager.getInstance()
        dataManager.addListener(this)
        initView()
       return rootView
    }

    /**
     * A null type is ignored. Otherwise the color goes to the activity, item 0 of the matching
     * list is selected, and the preview is built from a one-element array holding just that color
     * string.
     */
    override fun onCustomizeApply(color: String, type: CustomizeType?) {
        type?.let {
            (activity as BubbleColorChangeListener?)!!.onCustomizeBgColorChange(color,type)
            if(it.isReceived){
                mReceivedColorAdapter?.updateSelectedItem(0)
            }else{
                mSentColorAdapter?.updateSelectedItem(0)
            }
            updateColorPreView(AppGlobals.createColorsDrawable(arrayOf(color)),type.isReceived)

        }
    }

    /**
     * Called by the data manager. It reselects both lists from the stored receive and send colors,
     * then paints each preview.
     */
    override fun onDataChanged(topicBackgroundInfo: ConversationTopicBackgroundInfo?) {
        topicBackgroundInfo?.let {
            topicBackgroundInfo.conversationBubbleBackgroundInfo?.let {
                mReceivedColorAdapter?.selectByColors(it.bubbleReceiveColor)
                mSentColorAdapter?.selectByColors(it.bubbleSendColor)
                // Previews show only the first color of each bubble
                mReceivedColorPreview?.let { preview ->
                    CommonUtils.setColorImage(Color.parseColor(it.bubbleReceiveColor.get(0)), preview)
                }
                mSentColorPreview?.let { preview ->
                    CommonUtils.setColorImage(Color.parseColor(it.bubbleSendColor.get(0)), preview)
                }
            }

        }
    }

    /**
     * Undoes the addListener call made in onCreateView, so the shared manager stops calling back
     * into this fragment.
     */
    override fun onDestroy() {
        dataManager.removeListener(this)
        super.onDestroy()
    }

    override fun onItemClick(item: ColorSettingItem, position: Int) {

    }

    /**
     * For a preset, the clicked position is selected first. The preview and the activity are
     * updated only if the adapter then reports a selected item, and received=true is passed to
     * both.
     */
    override fun onReceivedItemClick(item: ColorSettingItem, position: Int) {
        Log.d("ConversationBackgroundSettingsAdapter", "onReceivedItemClick: ")
        mReceivedColorAdapter?.let {
            Log.d("ConversationBackgroundSettingsAdapter", "onReceivedItemClick: itemType")
            // 3: preset bubble color, 2: open the customize dialog
            when (item.itemType) {
                3 -> {
                    Log.d("ConversationBackgroundSettingsAdapter", "onReceivedItemClick: ITEM_BUBBLE_COLOR")
                    it.updateSelectedItem(position)
                    it.selectedItem?.let {
                        val bubbleColorSettingItem = item as BubbleColorSettingItem
                        val drawable = bubbleColorSettingItem.drawable;
                        updateColorPreView(drawable,true)
                        (activity as BubbleColorChangeListener?)!!.onBgColorChange(bubbleColorSettingItem,true)
                    }
                }

                2 -> {
                    ColorCustomizeSelectDialogFragment.show(childFragmentManager,CustomizeType.RECEIVED_BG_COLOR.value)
                }
            }
        }
    }

    /**
     * Reads the adapter back from the RecyclerView, not from the field of the same name, and acts
     * only when that adapter is an ActionAdapter.
     */
    override fun onSentItemClick(item: ColorSettingItem, position: Int) {
        val rvBubbleSentColor = rootView?.findViewById<RecyclerView>(R.id.rv_bubble_sent_color)
        val mSentColorAdapter = rvBubbleSentColor?.adapter
        if (mSentColorAdapter is ActionAdapter) {
            val adapter = mSentColorAdapter as ActionAdapter
            // 3: preset bubble color, 2: open the customize dialog
            when (item.itemType) {
                3 -> {

                    adapter.updateSelectedItem(position)
                    adapter.selectedItem?.let {
                        val bubbleColorSettingItem = item as BubbleColorSettingItem
                        val drawable = bubbleColorSettingItem.drawable
                        // Passing false sends the drawable to the sent preview and tells the
                        // activity the change is for sent bubbles.
                        updateColorPreView(drawable,false)
                        (activity as BubbleColorChangeListener?)!!.onBgColorChange(bubbleColorSettingItem,false)
                    }
                }

                2 -> {
                    ColorCustomizeSelectDialogFragment.show(childFragmentManager,CustomizeType.SENT_BG_COLOR.value)
                }
            }
        }
    }

    /**
     * Loading data here rather than in onCreateView lets each restart pick up the manager's latest
     * stored colors.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }

    /**
     * isReceived picks the preview: true paints the received one, false the sent one. A preview
     * that is still null is skipped.
     */
    fun updateColorPreView(drawable: Drawable,isReceived:Boolean){
        if(isReceived){
            mReceivedColorPreview?.setImageDrawable(drawable)
        }else{
            mSentColorPreview?.setImageDrawable(drawable)
        }
    }
    companion object {
        /**
         * Takes no arguments; all state comes from the shared data manager and the view model.
         */
        fun newInstance(): BubbleColorFragment {
            return BubbleColorFragment()
        }
    }

    /**
     * Contract the hosting activity must fulfil; this fragment calls onBgColorChange and
     * onCustomizeBgColorChange.
     */
    interface BubbleColorChangeListener{
        fun onBgColorChange(item:BubbleColorSettingItem,isRecevied: Boolean)
        fun onTextColorChange(item:BubbleColorSettingItem,isRecevied:Boolean)
        fun onCustomizeBgColorChange(color: String,type: CustomizeType)
    }
}
