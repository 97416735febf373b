/*
 * Builds a four-column grid of one sticker group's pictures, each item flagged with whether the
 * whole group is already on the device. A group passed whole in the arguments is shown at once.
 * Otherwise its guid is queried through the view model, and the grid is filled when the answer
 * arrives. The base url and group last shown are kept in mShown, and EventBus events about sticker
 * downloads or local sticker info rebuild the grid from that pair. Registering in onCreateView and
 * unregistering in onDestroyView limit those events to the view's lifetime.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store.StickerStorePictureAdapter
import xyz.fenvaria.messenger.shared.data.event.DownloadStickerEvent
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.util.FileUtils

/**
 * The pictures of one sticker group, as a grid. The group comes with the arguments, or only its
 * guid, and is then queried from the sticker server through StickerDetailViewModel.
 */
class StickerDetailFragment : Fragment() {

    companion object {
        private const val ARG_BASE_URL = "base_url"
        private const val ARG_GROUP_GUID = "sticker_group_guid"
        private const val ARG_GROUP_INFO = "sticker_group_info"
        /**
         * Number of columns in the picture grid.
         */
        private const val SPAN_COUNT = 4

        fun newInstance(baseUrl: String, groupGuid: String): StickerDetailFragment =
            StickerDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BASE_URL, baseUrl)
                    putString(ARG_GROUP_GUID, groupGuid)
                }
            }

        fun newInstance(baseUrl: String, info: StickerGroupInfo): StickerDetailFragment =
            StickerDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BASE_URL, baseUrl)
                    putParcelable(ARG_GROUP_INFO, info)
                }
            }
    }

    /**
     * Created lazily on first use, which is in onViewCreated, when the fragment is attached.
     */
    private val mViewModel: StickerDetailViewModel by lazy {
        ViewModelProvider(this)[StickerDetailViewModel::class.java]
    }

    private var mRecyclerView: RecyclerView? = null
    /**
     * The base url and group currently on screen. It stays null until showGroup has run, and until
     * then both event handlers return early.
     */
    private var mShown: Pair<String, StickerGroupInfo>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutManager = GridLayoutManager(inflater.context, SPAN_COUNT)
        mRecyclerView = recyclerView
        // EventBus throws if the same subscriber registers twice. Each registration here is
        // matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: return
        // A missing base url becomes an empty string and is passed on unchanged.
        val baseUrl = args.getString(ARG_BASE_URL) ?: ""
        val info = args.getParcelable<StickerGroupInfo>(ARG_GROUP_INFO)
        // A whole group in the arguments wins over a guid, and no query is made.
        if (info != null) {
            showGroup(baseUrl, info)
            return
        }
        // With neither a group nor a guid, the grid stays empty.
        val groupGuid = args.getString(ARG_GROUP_GUID) ?: return
        // Only the third lambda, which gets the base url and the group, does anything; the other
        // two are empty.
        mViewModel.requestQueryStickerGroup(
            groupGuid,
            {},
            { url, group -> showGroup(url, group) },
            {}
        )
    }

    private fun showGroup(baseUrl: String, info: StickerGroupInfo) {
        // The view may be gone by the time a query answer arrives. In that case nothing is shown
        // and mShown is left as it was.
        val recyclerView = mRecyclerView ?: return
        mShown = baseUrl to info
        // A single flag for the whole group, copied into every picture item.
        val downloaded = FileUtils.isStickerGroupDownloaded(recyclerView.context, info.guid)
        val items = info.items.map { StickerStorePictureAdapter.PictureAdapterItem(it, downloaded) }.toMutableList()
        // A new adapter on each call, so every redraw replaces the whole grid.
        recyclerView.adapter = StickerStorePictureAdapter(baseUrl, info.guid, items)
    }

    /** A finished download of this group marks its pictures downloaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadStickerEvent(event: DownloadStickerEvent) {
        val (baseUrl, info) = mShown ?: return
        // Events for other groups, or with progress below 100, are ignored. A matching guid at
        // progress 60 does nothing; at 100 the grid is rebuilt.
        if (event.groupGuid == info.guid && event.progress >= 100) showGroup(baseUrl, info)
    }

    /** Local sticker info changed (downloaded or removed): the pictures' state is read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLocalStickerInfoEvent(event: UpdateLocalStickerInfoEvent) {
        // Any such event triggers a redraw, whatever it names.
        val (baseUrl, info) = mShown ?: return
        showGroup(baseUrl, info)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Cleared so that showGroup does nothing until a new view exists.
        mRecyclerView = null
        super.onDestroyView()
    }
}
