/*
 * Shows the user's locally stored sticker groups in a vertical list, and handles opening and
 * deleting them. When the view is created, the list gets an adapter that starts empty, and the
 * view model then reads sticker info from storage to fill in the adapter's base URL and items. A
 * delete goes through a confirmation dialog whose callback, onDeleteClicked, removes the row and
 * asks the view model to delete the group from storage. Between onCreateView and onDestroyView the
 * fragment listens on EventBus and reloads the list when an UpdateLocalStickerInfoEvent reports a
 * download.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerConfirmDeleteDialogFragment
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine.StickerMineAdapter.StickerAdapterItem
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.FragmentStickerMineBinding
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration
import androidx.core.content.ContextCompat

class StickerMineFragment : Fragment(), StickerConfirmDeleteDialogFragment.StickerConfirmDeleteCallback {

    /**
     * Holds the view binding only while the view exists; it is cleared in onDestroyView.
     */
    private var _binding: FragmentStickerMineBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view is
     * alive.
     */
    private val mBinding get() = _binding!!
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access, so one
     * instance serves both loading and deleting.
     */
    private val mViewModel: StickerMineViewModel by lazy { ViewModelProvider(this)[StickerMineViewModel::class.java] }

    companion object {
        fun newInstance(): StickerMineFragment {
            return StickerMineFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registration here is undone in onDestroyView, so events arrive only while a view exists;
        // EventBus throws if the same subscriber registers twice without unregistering.
        EventBus.getDefault().register(this)
        _binding = FragmentStickerMineBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initData()
    }

    private fun initView() {
        with(mBinding.rvStickerMine) {
            context?.let {
                layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                val itemTouchHelper = ItemTouchHelper(StickerItemTouchHelper())
                itemTouchHelper.attachToRecyclerView(this)
                addItemDecoration(
                    ColorDividerItemDecoration(
                        ContextCompat.getColor(context, R.color.divider_color),
                        resources.getDimensionPixelSize(R.dimen.dp_1), 0, 0
                    )
                )
                // The adapter starts with no items; loadLocalStickerData later supplies the real
                // base URL and the groups.
                adapter = StickerMineAdapter(
                    "", mutableListOf(),
                    object : StickerMineAdapter.OnStickerMineClickListener {
                        // Requires the host activity to be a StickerListActivity, which opens the
                        // detail page for the tapped group using the adapter's base URL.
                        override fun onStickerClick(
                            baseUrl: String,
                            item: StickerAdapterItem, pos: Int
                        ) {
                            (activity as StickerListActivity).startStickerDetailPage(
                                baseUrl, item.info
                            )
                        }

                        // The check counts rows in the adapter: with 1 row a toast is shown and no
                        // dialog opens, while with 3 rows the dialog opens for the tapped one.
                        override fun onStickerDeleteClick(
                            item: StickerAdapterItem,
                            pos: Int
                        ) {
                            // At least one sticker group must remain
                            if ((adapter?.itemCount ?: 0) <= 1) {
                                Toast.makeText(
                                    context, R.string.warn_delete_sticker,
                                    Toast.LENGTH_SHORT
                                ).show()
                                return
                            }
                            // The dialog lives in childFragmentManager and carries the group and
                            // its row position; on confirmation it calls onDeleteClicked on this
                            // fragment.
                            StickerConfirmDeleteDialogFragment.show(
                                childFragmentManager,
                                item.info, pos
                            )
                        }
                    })
            }
        }
    }

    private fun initData() {
        loadLocalStickerData()
    }

    /**
     * Removes the row at the position captured when the dialog opened, then deletes the group from
     * storage. Nothing happens if the fragment is not attached.
     */
    override fun onDeleteClicked(info: StickerGroupInfo, position: Int) {
        context?.let { ctx ->
            (mBinding.rvStickerMine.adapter as StickerMineAdapter).removeAt(position)
            mViewModel.deleteSticker(ctx, info)
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly; events that do not
     * report a download are ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLocalStickerInfoEvent(event: UpdateLocalStickerInfoEvent) {
        if (event.isDownloaded()) {
            loadLocalStickerData()
        }
    }

    /**
     * If the view model returns null, the adapter keeps its current contents. Otherwise its base
     * URL and whole item list are replaced, with each group wrapped in a StickerAdapterItem.
     */
    private fun loadLocalStickerData() {
        context?.let { ctx ->
            mViewModel.loadLocalData(ctx)?.let {
                (mBinding.rvStickerMine.adapter as StickerMineAdapter).run {
                    updateBaseUrl(it.baseUrl)
                    setNewData(it.groups.map { group -> StickerAdapterItem(group) }.toMutableList())
                }
            }
        }
    }

    /**
     * Unregistering comes before the binding is cleared, so no later event can reach
     * loadLocalStickerData and read a null binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        _binding = null
    }
}
