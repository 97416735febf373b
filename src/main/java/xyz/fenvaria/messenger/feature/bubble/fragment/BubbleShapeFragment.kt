/*
 * Shows a three-column grid of bubble shapes and an opacity seek bar, and reports each pick to the
 * hosting activity, which must implement BubbleShapeChangeListener. Current values come from the
 * shared ConversationBackgroundSettingDataManager instance. They are read on every onStart and
 * pushed through onDataChanged between onCreateView and onDestroyView. onCreateView must call
 * initView before initData, because initData fills the adapter that initView creates; in the other
 * order setData is skipped and the grid stays empty.
 */
package xyz.fenvaria.messenger.feature.bubble.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvelix.message.common.model.ConversationTopicBackgroundInfo

import xyz.fenvaria.messenger.feature.bubble.adapter.BubbleTypeAdapter
import xyz.fenvaria.messenger.feature.bubble.manager.ConversationBackgroundSettingDataManager
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme

class BubbleShapeFragment : Fragment(), BubbleTypeAdapter.OnBubbleTypeItemClickListener, ConversationBackgroundSettingDataManager.OnDataChangeListener {

    private var mBubbleTypeRecyclerView: RecyclerView? = null
    private var mBubbleTypeAdapter: BubbleTypeAdapter? = null
    /**
     * Inflated layout; initView looks up every child view through it, so it must be set before
     * initView runs.
     */
    var rootView: View? = null
    private var mSbBubbleOpacity: AppCompatSeekBar? = null
    private var mTvBubbleNumber: TextView? = null
    private lateinit var dataManager: ConversationBackgroundSettingDataManager
    /**
     * Forwards the tapped shape unchanged; the cast throws if the hosting activity does not
     * implement BubbleShapeChangeListener.
     */
    override fun onBubbleTypeItemClick(bubbleTheme: BubbleTheme) {
        (activity as BubbleShapeChangeListener).onStyleChanged(bubbleTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_bubble_type, container, false)
        dataManager = ConversationBackgroundSettingDataManager.getInstance()
        // Registered here and removed in onDestroyView, so pushes arrive only while this view
        // exists.
        dataManager.addListener(this)
        initView()
        initData()
        return rootView
    }

    override fun onDestroyView() {
        dataManager.removeListener(this)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Re-reads the saved settings each time the fragment starts, not only on first creation.
        fillViewData()
    }

    private fun fillViewData() {
        // Null info, null bubble info or a null type leaves the current selection; a null opacity
        // returns early, leaving the seek bar and label as they were.
        val topicBackgroundInfo = dataManager.getTopicBackgroundInfo()
        if (mBubbleTypeAdapter != null) {
            val bubbleType = topicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleType
            if (bubbleType != null) {
                mBubbleTypeAdapter?.updateSelectedItem(bubbleType)
            }
        }
        val bubbleOpacity = topicBackgroundInfo?.conversationBubbleBackgroundInfo?.bubbleOpacity ?: return
        val seekBar = mSbBubbleOpacity
        // Opacity is a 0..1 fraction shown as a whole percent and truncated: 0.457 becomes
        // progress 45 and the label "45%". Changing progress here also fires onProgressChanged,
        // which reports the value back to the activity.
        seekBar!!.progress = (bubbleOpacity * 100).toInt()
        mTvBubbleNumber?.text = seekBar.progress.toString() + "%"
    }

    private fun initData() {
        // List order sets grid position; ROUNDED is position 0.
        val list = ArrayList<BubbleTheme>()
        list.add(BubbleTheme.ROUNDED)
        list.add(BubbleTheme.SQUARE)
        list.add(BubbleTheme.CIRCLE)
        mBubbleTypeAdapter?.setData(list)
    }

    private fun initView() {
        mBubbleTypeRecyclerView = rootView?.findViewById(R.id.rv_bubble_type)
        // Three columns hold the three shapes from initData in one row.
        mBubbleTypeRecyclerView?.layoutManager = GridLayoutManager(rootView?.context, 3)
        mBubbleTypeAdapter = BubbleTypeAdapter(this)
        mBubbleTypeRecyclerView?.adapter = mBubbleTypeAdapter
        mSbBubbleOpacity = rootView?.findViewById(R.id.sb_bubble_opacity)
        mTvBubbleNumber = rootView?.findViewById(R.id.tv_bubble_number)
        mSbBubbleOpacity?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is not checked, so progress set by fillViewData or onDataChanged is
            // reported too; progress 45 is sent as 0.45f.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mTvBubbleNumber?.text = "$progress%"
                (activity as BubbleShapeChangeListener).onOpacityChanged(progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Shows the shape and opacity of the changed data; with no bubble info nothing changes.
     */
    override fun onDataChanged(topicBackgroundInfo: ConversationTopicBackgroundInfo?) {
        val bubbleInfo = topicBackgroundInfo?.conversationBubbleBackgroundInfo ?: return
        bubbleInfo.bubbleType?.let { mBubbleTypeAdapter?.updateSelectedItem(it) }
        mSbBubbleOpacity?.progress = (bubbleInfo.bubbleOpacity * 100).toInt()
        mTvBubbleNumber?.text = mSbBubbleOpacity!!.progress.toString() + "%"
    }

    interface BubbleShapeChangeListener {
        fun onOpacityChanged(opacity: Float)
        fun onStyleChanged(bubbleTheme: BubbleTheme)
    }

    companion object {
        fun newInstance(): BubbleShapeFragment {
            return BubbleShapeFragment()
        }
    }
}
