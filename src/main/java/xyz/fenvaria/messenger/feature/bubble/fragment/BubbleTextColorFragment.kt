/*
 * Lets the user pick text colors for received and sent bubbles from two horizontal color lists,
 * extending BubbleColorFragment and reusing its dataManager, viewModel, rootView and color preview
 * views. initRecyclerView builds both lists from viewModel text color items. initData and
 * onDataChanged then mark the colors held in the saved bubble info. Taps on a color update the
 * selection, the preview and the hosting activity. Taps on the customize entry open
 * ColorCustomizeSelectDialogFragment, and onCustomizeApply selects position 0 of the matching
 * list. The hosting activity must implement BubbleColorFragment.BubbleColorChangeListener.
 */
package xyz.fenvaria.messenger.feature.bubble.fragment

import android.graphics.Color

import androidx.activity.CommonUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.welvelix.message.common.model.BubbleColorCustomize
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo

import app.core.AppGlobals

import app.background.ActionAdapter
import app.background.ChoiceAdapter
import app.background.ConversationBgSettingsAdapter

import xyz.fenvaria.messenger.feature.bubble.dialog.ColorCustomizeSelectDialogFragment
import xyz.fenvaria.messenger.feature.bubble.model.CustomizeType
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration

class BubbleTextColorFragment : BubbleColorFragment() {
    /**
     * The received list uses ChoiceAdapter; the sent list is held by its
     * ConversationBgSettingsAdapter type, but initRecyclerView assigns an ActionAdapter.
     */
    private var mReceivedTextColorAdapter: ChoiceAdapter? = null
    private var mSentTextColorAdapter: ConversationBgSettingsAdapter? = null
    /**
     * Does nothing when there is no saved bubble info; the customize flags decide, per side,
     * whether position 0 or a saved color is selected.
     */
    override fun initData() {
        val topicBackgroundInfo = dataManager.getTopicBackgroundInfo()
        topicBackgroundInfo?.conversationBubbleBackgroundInfo?.let {
            val colorCustomize = it.bubbleColorCustomizeValue
            updateReceivedColorAdapter(it, colorCustomize)
            updateSentColorAdapter(it, colorCustomize)
        }
    }

    override fun initRecyclerView() {
        //设置接收方颜色
        val receivedColorRv = rootView?.findViewById<RecyclerView>(R.id.rv_bubble_received_color)
        val sentColorRv = rootView?.findViewById<RecyclerView>(R.id.rv_bubble_sent_color)
        receivedColorRv?.layoutManager =
            LinearLayoutManager(rootView?.context, RecyclerView.HORIZONTAL, false)
        (receivedColorRv?.itemAnimator as? SimpleItemAnimator)?.apply {
            supportsChangeAnimations = false
        }
        receivedColorRv?.addItemDecoration(
            ColorDividerItemDecoration(
                0,
                resources.getDimensionPixelSize(R.dimen.dp_8),
                1,
                0
            )
        )
        mReceivedTextColorAdapter = ChoiceAdapter(viewModel.getTextColorItems(), this)
        receivedColorRv?.adapter = mReceivedTextColorAdapter
        //设置发送方颜色
        sentColorRv?.layoutManager =
            LinearLayoutManager(rootView?.context, RecyclerView.HORIZONTAL, false)
        (sentColorRv?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        sentColorRv?.addItemDecoration(
            ColorDividerItemDecoration(
                0,
                resources.getDimensionPixelSize(R.dimen.dp_8),
                1,
                0
            )
        )
        mSentTextColorAdapter = ActionAdapter(viewModel.getTextColorItems(), this)
        sentColorRv?.adapter = mSentTextColorAdapter
    }

    private fun updateReceivedColorAdapter(
        backgroundChatInfo: ConversationBubbleBackgroundInfo,
        colorCustomize: BubbleColorCustomize
    ) {
        // With a customized received color, position 0 is selected and the preview is left
        // unchanged. Otherwise the saved color list is matched in the adapter and drawn in the
        // preview. If the adapter is still null, nothing changes.
        if (colorCustomize.receivedBgColorCustomize) {
            mReceivedTextColorAdapter?.updateSelectedItem(0)
        } else if (mReceivedTextColorAdapter != null) {
            val bgColor = backgroundChatInfo.bubbleReceiveTextColor
            mReceivedTextColorAdapter?.selectByColors(bgColor)
            //更新颜色
            val mReceivedColorPreview = mReceivedColorPreview
            mReceivedColorPreview?.setImageDrawable(AppGlobals.createColorsDrawable(bgColor))
        }
    }

    private fun updateSentColorAdapter(
        backgroundChatInfo: ConversationBubbleBackgroundInfo,
        colorCustomize: BubbleColorCustomize
    ) {
        if (colorCustomize.sentBgColorCustomize) {
            mSentTextColorAdapter?.updateSelectedItem(0)
        } else if (mSentTextColorAdapter is ActionAdapter) {
            val bgColor = backgroundChatInfo.bubbleSendTextColor
            mSentTextColorAdapter?.selectByColors(bgColor)
            //更新颜色
            val mSentColorPreview = mSentColorPreview
            mSentColorPreview?.setImageDrawable(AppGlobals.createColorsDrawable(bgColor))
        }
    }

    override fun onReceivedItemClick(
        colorSettingItem: ConversationBgSettingsAdapter.ColorSettingItem,
        position: Int
    ) {
        // The adapter is looked up from the view, so the tap is ignored unless the received list
        // holds a ChoiceAdapter.
        val rv = rootView?.findViewById<RecyclerView>(R.id.rv_bubble_received_color)
        val choiceAdapter = rv?.adapter as? ChoiceAdapter
        if (choiceAdapter != null) {
            when (colorSettingItem.itemType) {
                //颜色选项
                3 -> {
                    choiceAdapter.updateSelectedItem(position)
                    // The activity and preview are updated only if the adapter reports a selection
                    // after updateSelectedItem; the item is then cast to BubbleColorSettingItem to
                    // get its drawable.
                    if (choiceAdapter.selectedItem != null) {
                        val item =
                            colorSettingItem as ConversationBgSettingsAdapter.BubbleColorSettingItem
                        val drawable = item.drawable
                        //更新颜色
                        updateColorPreView(drawable, true)
                        (activity as BubbleColorFragment.BubbleColorChangeListener).onTextColorChange(item, true)
                    }
                }

                //自定义颜色
                2 -> {
                    // Opens the dialog in the child fragment manager, tagged with the received
                    // text customize type; the list selection is left unchanged here.
                    ColorCustomizeSelectDialogFragment.show(
                        childFragmentManager,
                        CustomizeType.RECEIVED_TEXT_COLOR.value
                    )
                }
            }
        }
    }

    override fun onSentItemClick(
        colorSettingItem: ConversationBgSettingsAdapter.ColorSettingItem,
        position: Int
    ) {
        val rv = rootView?.findViewById<RecyclerView>(R.id.rv_bubble_sent_color)
        // Same flow as onReceivedItemClick, with false passed to the preview and activity to mark
        // the sent side.
        val choiceAdapter = rv?.adapter as? ActionAdapter
        if (choiceAdapter != null) {
            when (colorSettingItem.itemType) {
                //颜色选项
                3 -> {
                    choiceAdapter.updateSelectedItem(position)
                    if (choiceAdapter.selectedItem != null) {
                        val item =
                            colorSettingItem as ConversationBgSettingsAdapter.BubbleColorSettingItem
                        val drawable = item.drawable
                        //更新颜色
                        updateColorPreView(drawable, false)
                        (activity as BubbleColorFragment.BubbleColorChangeListener).onTextColorChange(item, false)
                    }
                }

                //自定义颜色
                2 -> {
                    // Sent counterpart: the dialog is tagged with the sent text customize type.
                    ColorCustomizeSelectDialogFragment.show(
                        childFragmentManager,
                        CustomizeType.SENT_TEXT_COLOR.value
                    )
                }
            }
        }
    }

    /**
     * A null customizeType ignores the color. Otherwise the color goes to the activity through
     * onCustomizeBgColorChange. Position 0 of the side given by isReceived is then selected, and
     * the preview shows a single-color drawable built from the string.
     */
    override fun onCustomizeApply(color: String, customizeType: CustomizeType?) {
        if (customizeType != null) {
            (activity as BubbleColorFragment.BubbleColorChangeListener).onCustomizeBgColorChange(
                color, customizeType
            )
            if (customizeType.isReceived) {
                mReceivedTextColorAdapter?.updateSelectedItem(0)
            } else {
                mSentTextColorAdapter?.updateSelectedItem(0)
            }
            val drawable = AppGlobals.createColorsDrawable(arrayOf(color))
            //更新颜色
            updateColorPreView(
                drawable,
                customizeType.isReceived
            )
        }
    }

    /**
     * Unlike initData, both lists are matched to the saved colors regardless of the customize
     * flags. Each preview is set from the first entry of its color list, parsed with
     * Color.parseColor, which throws on an unparsable string.
     */
    override fun onDataChanged(backgroundChatInfo: ConversationTopicBackgroundInfo?) {
        if (backgroundChatInfo != null) {
            backgroundChatInfo.conversationBubbleBackgroundInfo?.let {
                mReceivedTextColorAdapter?.selectByColors(it.bubbleReceiveTextColor)
                mSentTextColorAdapter?.selectByColors(it.bubbleSendTextColor)
                val mReceivedColorPreview =
                    mReceivedColorPreview
                if (mReceivedColorPreview != null) {
                    CommonUtils.setColorImage(
                        Color.parseColor(it.bubbleReceiveTextColor[0]),
                        mReceivedColorPreview
                    )
                }
                val mSentColorPreview =
                    mSentColorPreview
                if (mSentColorPreview != null) {
                    CommonUtils.setColorImage(
                        Color.parseColor(it.bubbleSendTextColor[0]),
                        mSentColorPreview
                    )
                }
            }

        }
    }

    companion object {
        fun newInstance(): BubbleTextColorFragment {
            return BubbleTextColorFragment()
        }
    }
}
