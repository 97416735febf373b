/*
 * Shows the GIFs for one tag, which is passed in the fragment arguments, as a three-column grid.
 * Once the view is created, the grid is set up and the view model is asked for the tag's GIFs. On
 * success, a new GifPanelPictureAdapter is built from the returned base URL and items, with a
 * GifPanelCategoryPictureListener for taps. On failure, a toast and a placeholder are shown and a
 * flag is set so that the next onResume tries again. The binding exists only between onCreateView
 * and onDestroyView, so the callbacks check it before touching views.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import xyz.fenvaria.messenger.feature.digitalmedia.gif.GifPanelPictureAdapter
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.GifTagItemInfo
import xyz.fenvaria.messenger.shared.databinding.FragmentGifPanelCategoryBinding

/**
 * Fragment showing a 3-column GIF grid for a specific category tag.
 */
class GifPanelCategoryFragment : Fragment() {

    companion object {
        /**
         * Argument key under which newInstance stores the tag and initData reads it back.
         */
        private const val EXTRA_GIF_TAG_ITEM_INFO = "gif_tag_item_info"

        /**
         * The tag goes into the arguments Bundle rather than a field, so it is still there when
         * the system recreates the fragment.
         */
        fun newInstance(tag: GifTagItemInfo): GifPanelCategoryFragment =
            GifPanelCategoryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GIF_TAG_ITEM_INFO, tag)
                }
            }
    }

    private var _binding: FragmentGifPanelCategoryBinding? = null
    /**
     * Throws if used outside the view's lifetime; the request callbacks check _binding before
     * calling anything that uses this.
     */
    private val mBinding get() = _binding!!

    /**
     * Scoped to this fragment, so the view model, and the call it tracks, outlive a recreated
     * view.
     */
    private val mViewModel: GifPanelCategoryViewModel by lazy {
        ViewModelProvider(this)[GifPanelCategoryViewModel::class.java]
    }

    /**
     * Set true by the failure callback and false by the success callback; onResume reloads only
     * while it is true.
     */
    private var isLoadDataFailed = false

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentGifPanelCategoryBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Example: a load fails and the flag becomes true; after the user leaves and comes back,
        // onResume requests the GIFs again. On first display the flag is false, so there is no
        // second request.
        if (isLoadDataFailed) {
            initData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView runs first so the grid layout manager is in place before a success callback
        // assigns the adapter.
        initData()
    }

    private fun initView() {
        mBinding.rvGifPanelCategoryPicture.apply {
            context?.let {
                // Three columns; change animations are turned off below so that a cell refreshed
                // with notifyItemChanged redraws without a cross-fade.
                layoutManager = GridLayoutManager(it, 3)
                (itemAnimator as? SimpleItemAnimator)?.let { animator ->
                    animator.supportsChangeAnimations = false
                }
            }
        }
    }

    private fun initData() {
        // Without a tag in the arguments nothing is requested and the loading view stays hidden.
        val data: GifTagItemInfo? = arguments?.getParcelable(EXTRA_GIF_TAG_ITEM_INFO)
        if (data != null) {
            showLoading(true)
            // Both callbacks can arrive after the activity is finishing or the fragment is
            // detached or has saved its state, or after its view is destroyed. In that case the
            // callback returns before touching any view.
            mViewModel.requestGifs(data.key, { url, listData ->
                if (activity?.isFinishing == true
                    || activity?.isDestroyed == true
                    || !isAdded
                    || isStateSaved
                    || _binding == null
                ) {
                    return@requestGifs
                }
                showLoading(false)
                // Each success installs a fresh adapter, which replaces any adapter set by an
                // earlier load.
                mBinding.rvGifPanelCategoryPicture.adapter = GifPanelPictureAdapter(
                    url,
                    listData.map { GifPanelPictureAdapter.PictureAdapterItem(it) }.toMutableList(),
                    GifPanelCategoryPictureListener(data, this),
                )
                // Clearing the flag stops onResume from reloading once the data has arrived.
                isLoadDataFailed = false
                mBinding.llGifPanelCategoryPlaceholder.visibility = View.GONE
            }, {
                if (activity?.isFinishing == true
                    || activity?.isDestroyed == true
                    || !isAdded
                    || isStateSaved
                    || _binding == null
                ) {
                    return@requestGifs
                }
                showLoading(false)
                // The toast is skipped when there is no context.
                context?.let {
                    Toast.makeText(it, R.string.network_error, Toast.LENGTH_SHORT).show()
                }
                // Marks the load as failed so the next onResume retries it.
                isLoadDataFailed = true
                // The placeholder stays visible until a later success hides it.
                mBinding.llGifPanelCategoryPlaceholder.visibility = View.VISIBLE
            })
        }
    }

    private fun showLoading(show: Boolean) {
        mBinding.flGifPanelCategoryLoading.visibility = if (show) View.VISIBLE else View.GONE
    }
}
