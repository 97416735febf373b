/*
 * Shows the online sticker store as a vertical list. Once the view exists it asks the view model
 * for the group list, hides the progress bar when an answer arrives, and fills the adapter with
 * each group paired with whether it is already downloaded locally. Adapter clicks start a download
 * through DownloadManager, open the detail page in the hosting activity, or post the chosen
 * group's guid and close the activity. The fragment stays on the default EventBus from
 * onCreateView to onDestroyView, so download progress and local-sticker changes posted elsewhere
 * update the rows while the view is alive.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.business.download.DownloadManager
import xyz.fenvaria.messenger.shared.business.download.listener.OnResourceDownloadListener
import xyz.fenvaria.messenger.shared.data.event.DownloadStickerEvent
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.event.UseStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import xyz.fenvaria.messenger.shared.databinding.FragmentStickerStoreBinding
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration
import xyz.fenvaria.messenger.shared.util.FileUtils

class StickerStoreFragment : Fragment() {

    private var _binding: FragmentStickerStoreBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, because _binding is null
     * then; the EventBus handlers rely on registration covering exactly that window.
     */
    private val mBinding: FragmentStickerStoreBinding
        get() = _binding!!

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this), so the
     * same instance and its pending call outlive a recreated view.
     */
    private val mViewModel: StickerStoreViewModel by lazy {
        ViewModelProvider(this)[StickerStoreViewModel::class.java]
    }

    companion object {
        /**
         * Source tag that onDownloadStickerEvent compares against DownloadStickerEvent.source;
         * events carrying this tag are ignored here.
         */
        const val SOURCE_STICKER_STORE = "sticker_store"

        fun newInstance() = StickerStoreFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Paired with the unregister in onDestroyView, so a recreated view registers again without
        // being subscribed twice.
        EventBus.getDefault().register(this)
        _binding = FragmentStickerStoreBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering before clearing the binding means no main-thread event handler can run
        // against a null _binding.
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    private fun initView() {
        mBinding.rvStickerStore.let {
            it.context?.let { context ->
                it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                val itemAnimator = it.itemAnimator
                if (itemAnimator is androidx.recyclerview.widget.SimpleItemAnimator) {
                    // Turning off change animations stops rows from cross-fading each time they
                    // are redrawn after an item change, such as a progress update.
                    itemAnimator.supportsChangeAnimations = false
                }
                // Adds a divider between rows in divider_color with a thickness of R.dimen.dp_1 in
                // pixels.
                it.addItemDecoration(
                    ColorDividerItemDecoration(
                        ContextCompat.getColor(context, R.color.divider_color),
                        it.resources.getDimensionPixelSize(R.dimen.dp_1),
                        0,
                        0
                    )
                )

                // Starts with an empty base URL and an empty list; initData supplies both once the
                // store list arrives, setting the base URL before the data.
                it.adapter = StickerStoreAdapter(
                    "",
                    arrayListOf(),
                    object : StickerStoreAdapter.OnStickerStoreClickListener {
                        override fun onFinishDownloadStickerClick(
                            item: StickerStoreAdapter.StoreAdapterItem,
                            position: Int
                        ) {
                            // Hands the finished group's guid to whichever subscriber uses it,
                            // then closes the hosting activity.
                            EventBus.getDefault().post(UseStickerInfoEvent(item.info.guid))
                            activity?.finish()
                        }

                        override fun onStickerDownloadClick(
                            baseUrl: String,
                            item: StickerStoreAdapter.StoreAdapterItem,
                            position: Int,
                            downloadListener: OnResourceDownloadListener
                        ) {
                            // The listener comes from the adapter, so the adapter, not this
                            // fragment, receives this row's download callbacks.
                            DownloadManager.getInstance().downloadStickerItem(
                                it.context,
                                baseUrl,
                                item.info,
                                position,
                                downloadListener
                            )
                        }

                        // The hosting activity must be a StickerListActivity for this cast to
                        // succeed.
                        override fun onStickerItemClick(
                            baseUrl: String,
                            item: StickerStoreAdapter.StoreAdapterItem,
                            position: Int
                        ) {
                            (activity as StickerListActivity).startStickerDetailPage(
                                baseUrl, item.info
                            )
                        }
                    })
            }
        }
    }

    private fun initData() {
        // If the fragment is already detached, nothing is requested and the loading bar is never
        // shown.
        val context = context ?: return
        // The owner is captured now because the callbacks may arrive later on another thread.
        // Launching on its lifecycleScope runs the UI work on the main thread and drops it once
        // the view lifecycle is destroyed.
        val viewOwner = viewLifecycleOwner
        showLoading(true)
        mViewModel.requestStickerList(context, object : StickerStoreViewModel.RequestStickerListCallback {
            override fun onSuccess(info: StickerResponseInfo) {
                viewOwner.lifecycleScope.launch {
                    showLoading(false)
                    (mBinding.rvStickerStore.adapter as StickerStoreAdapter).also {
                        it.updateBaseUrl(info.baseUrl)
                        // Each group is checked on disk, so, for example, three groups with one
                        // already downloaded produce three items with only that one flagged true.
                        it.setNewData(info.groups.map { item ->
                            StickerStoreAdapter.StoreAdapterItem(
                                item,
                                FileUtils.isStickerGroupDownloaded(context, item.guid)
                            )
                        })
                    }
                }
            }

            override fun onFailure() {
                viewOwner.lifecycleScope.launch {
                    showLoading(false)
                    // Uses the context captured when the request started.
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun showLoading(isShow: Boolean) {
        mBinding.pbStickerStoreLoading.isVisible = isShow
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadStickerEvent(event: DownloadStickerEvent) {
        // Progress reported with this fragment's own source tag is skipped; only downloads tagged
        // from elsewhere move the progress shown in these rows.
        if (SOURCE_STICKER_STORE == event.source) {
            return
        }
        (mBinding.rvStickerStore.adapter as StickerStoreAdapter).updateStickerDownloadProgress(
            event.groupGuid,
            event.progress.toFloat()
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLocalStickerInfoEvent(event: UpdateLocalStickerInfoEvent) {
        // Re-checks the downloaded state of every row whenever local sticker info changes; nothing
        // happens while detached.
        context?.let {
            (mBinding.rvStickerStore.adapter as StickerStoreAdapter).refreshAllStickersStatus(it)
        }
    }
}
