/*
 * A bottom-sheet dialog that searches stickers or GIFs and hands the chosen image back to the
 * parent fragment. The media type is read from the fragment arguments that show and newInstance
 * set. It decides which grid and adapter initView installs, which search runs as the user types
 * and which local placeholder content fills the list when the box is empty. View model callbacks
 * toggle the progress bar and replace the adapter's base URL and items. initView must run before
 * initData, because the placeholder loaders cast the adapter that initView has already installed.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.search

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.io.File

import xyz.fenvaria.messenger.feature.digitalmedia.gif.DownloadGif
import xyz.fenvaria.messenger.feature.digitalmedia.gif.GifPanelPictureAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMedialType
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelContentAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailActivity
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.databinding.DialogFragmentDigitalMediaSearchBinding
import xyz.fenvaria.messenger.shared.util.FileUtils
import xyz.fenvaria.messenger.shared.util.KeyBoardUtils

import analytics.Analytics

class DigitalMediaSearchDialogFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading mBinding outside that window
     * throws a NullPointerException.
     */
    private var _binding: DialogFragmentDigitalMediaSearchBinding? = null
    private val mBinding: DialogFragmentDigitalMediaSearchBinding
        get() = _binding!!

    /**
     * Built on first use with this fragment as the store owner, so the view model is scoped to
     * this dialog's ViewModelStore.
     */
    private val mViewModel: DigitalMediaSearchViewModel by lazy {
        ViewModelProvider(this)[DigitalMediaSearchViewModel::class.java]
    }

    /**
     * Read from the arguments again on each access; a missing or non-matching value falls back to
     * STICKER.
     */
    private val digitalMediaType: DigitalMedialType
        get() = (arguments?.getSerializable(EXTRA_DIGITAL_MEDIA_TYPE) as? DigitalMedialType)
            ?: DigitalMedialType.STICKER

    /**
     * Restores the pre-search state: it releases the view model's resources, hides the spinner and
     * keyboard, and refills the list from local placeholder data.
     */
    private fun clearInput(binding: DialogFragmentDigitalMediaSearchBinding) {
        mViewModel.releaseResources()
        showLoading(false)
        KeyBoardUtils.hideKeyboard(binding.etDigitalMediaSearchInput)
        initPlaceholderData()
    }

    /**
     * Posts the dismissal to the main looper 500 ms later instead of closing at once; it is used
     * right after starting another activity.
     */
    private fun delayedDismissDialog() {
        Handler(Looper.getMainLooper()).postDelayed(
            { dismissAllowingStateLoss() }, 500L
        )
    }

    private fun initData() {
        initPlaceholderData()
    }

    /**
     * Installs a 3-column grid and a GIF adapter that starts with an empty base URL and no items.
     * setupGifLocalData or searchGif fill both in later. Change animations are turned off, so
     * replacing the data does not animate item changes.
     */
    private fun initGifList() {
        val rvDigitalMediaSearch = mBinding.rvDigitalMediaSearch
        rvDigitalMediaSearch.context?.let {
            rvDigitalMediaSearch.layoutManager = GridLayoutManager(it, 3)
            (rvDigitalMediaSearch.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
                false
            rvDigitalMediaSearch.adapter = GifPanelPictureAdapter(
                "", arrayListOf(), object : GifPanelPictureAdapter.OnGifPanelPictureItemListener {
                    override fun onClickGifPanelPictureItem(
                        baseUrl: String,
                        item: GifPanelPictureAdapter.PictureAdapterItem,
                        position: Int
                    ) {
                        // Logs the picked GIF's tags as the "category" parameter of the usage
                        // event.
                        val params: MutableMap<String, Any> = HashMap()
                        params["category"] = item.info.tags.toString()
                        Analytics.getInstance().logEvent("CLK_UseGif", params)
                        rvDigitalMediaSearch.context?.let { context ->
                            val path = FileUtils.getSourceSpecifiedFile(
                                context, "Gif", "image"
                            ).absolutePath
                            // The cache path is the GIF directory plus the item name; for example,
                            // the name "wave" maps to wave.gif. An existing file skips the
                            // download entirely.
                            val file = File(path, "${item.info.name}.gif")
                            // A GIF already downloaded is applied right away
                            if (file.exists()) {
                                (parentFragment as? DigitalMediaPanelView.ApplyImageCallback)?.onApplyImage(
                                    Uri.fromFile(file), MimeType.IMAGE_GIF
                                )
                                dismissAllowingStateLoss()
                                return
                            }

                            // Downloads from the adapter's base URL joined with the item's
                            // relative url into the same directory. The callback forwards the URI
                            // only when it is non-null, and the dialog is dismissed in both cases.
                            DownloadGif(
                                activity, "$baseUrl${item.info.url}", item.info.name, path
                            ) { uri ->
                                if (uri != null) {
                                    (parentFragment as? DigitalMediaPanelView.DigitalMediaCallback)?.onApplyImage(
                                        uri, MimeType.IMAGE_GIF
                                    )
                                }
                                dismissAllowingStateLoss()
                            }.execute()
                        }
                    }

                }
            )
        }
    }

    /**
     * Both loaders cast the current adapter, so the matching initStickerList or initGifList must
     * already have run.
     */
    private fun initPlaceholderData() {
        if (DigitalMedialType.STICKER == digitalMediaType) {
            setupStickerLocalData()
        } else {
            setupGifLocalData()
        }
    }

    private fun initStickerList() {
        // Without an attached context no layout manager or adapter is installed.
        val fragmentContext = context ?: return
        val rvDigitalMediaSearch = mBinding.rvDigitalMediaSearch
        val manager = GridLayoutManager(fragmentContext, 6)
        // Six spans per row, so ordinary sticker items sit six to a row under the full-width rows.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Item types 0 and 3 take the whole row
            override fun getSpanSize(position: Int): Int {
                val item = (rvDigitalMediaSearch.adapter as StickerPanelContentAdapter)
                    .getItem(position)
                return if (item.itemType == 0 || 3 == item.itemType) 6 else 1
            }
        }
        rvDigitalMediaSearch.layoutManager = manager
        (rvDigitalMediaSearch.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        rvDigitalMediaSearch.adapter = StickerPanelContentAdapter(
            "", arrayListOf(), object : StickerPanelContentAdapter.StickerPanelContentClickListener {
                override fun onClickAddSticker(baseUrl: String, groupGuid: String, position: Int) {
                    // Prefers the base URL and guid that the view model stores for the group. When
                    // it returns null, the adapter's baseUrl and the clicked groupGuid are used
                    // instead. The dialog then closes after a delay.
                    mViewModel.getSpecifiedStickerGroupInfo(fragmentContext, groupGuid)
                        ?.let { pair ->
                            StickerDetailActivity.start(fragmentContext, pair.first, pair.second)
                        } ?: StickerDetailActivity.start(fragmentContext, baseUrl, groupGuid)
                    delayedDismissDialog()
                }

                // Applies the sticker's file from the group's local resource directory as a PNG,
                // then dismisses at once.
                override fun onClickApplySticker(
                    item: StickerPanelContentAdapter.PictureAdapterItem,
                    position: Int
                ) {
                    (parentFragment as? DigitalMediaPanelView.DigitalMediaCallback)?.onApplyImage(
                        Uri.fromFile(
                            FileUtils.getSpecifiedGroupResourceFile(
                                fragmentContext,
                                "Sticker", item.groupGuid,
                                item.info.path
                            )
                        ), MimeType.IMAGE_PNG
                    )
                    dismissAllowingStateLoss()
                }

                // Opens the full sticker list, then closes the dialog after a delay.
                override fun onClickBrowseMore() {
                    StickerListActivity.start(fragmentContext)
                    delayedDismissDialog()
                }

            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Captured once, so the text watcher below keeps using the same type for every search.
        val type = digitalMediaType
        val binding = mBinding
        binding.ivDigitalMediaSearchBack.setOnClickListener { dismissAllowingStateLoss() }
        binding.ivDigitalMediaSearchClear.setOnClickListener { onClearInputClick(binding, this, it) }

        // Logs a type-specific search-opened event and installs the list that matches the type.
        if (DigitalMedialType.STICKER == type) {
            Analytics.getInstance().logEvent("ACT_SearchSticker", null)
            initStickerList()
        } else {
            Analytics.getInstance().logEvent("ACT_SearchGif", null)
            initGifList()
        }

        // afterTextChanged runs after every edit, so each change with non-blank text starts a new
        // search. Whitespace such as "  " trims to empty, hides the clear button and restores the
        // placeholder. Nothing happens while the fragment has no context.
        binding.etDigitalMediaSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                context?.let {
                    val trim = s?.toString()?.trim()
                    binding.ivDigitalMediaSearchClear.isVisible = !trim.isNullOrEmpty()
                    if (trim.isNullOrEmpty()) {
                        clearInput(binding)
                    } else {
                        if (DigitalMedialType.STICKER == type) {
                            searchSticker(it, trim)
                        } else {
                            searchGif(it, trim)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Start shows the spinner. Success shows the list, swaps in the new base URL and wrapped
     * items, and hides the placeholder. Failure shows a network-error toast and reveals the
     * placeholder.
     */
    private fun searchGif(context: Context, trim: String) {
        mViewModel.requestSearchGif(
            trim,
            { showLoading(true) }, { baseUrl, items ->
                showLoading(false)
                mBinding.rvDigitalMediaSearch.isVisible = true
                val adapter = mBinding.rvDigitalMediaSearch.adapter as GifPanelPictureAdapter
                adapter.baseUrl = baseUrl
                adapter.setNewData(ArrayList(items.map { info ->
                    GifPanelPictureAdapter.PictureAdapterItem(info)
                }))
                mBinding.llDigitalMediaSearchPlaceholder.isVisible = false
            }, {
                showLoading(false)
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show()
                mBinding.llDigitalMediaSearchPlaceholder.isVisible = true
            }
        )
    }

    private fun searchSticker(
        context: Context,
        trim: String
    ) {
        // An empty result still replaces the data, so a no-hit search clears the list and shows a
        // hint toast. Failure only shows a toast and leaves the list and placeholder as they were.
        mViewModel.requestSearchSticker(
            trim,
            { showLoading(true) }, { baseUrl, items ->
                showLoading(false)
                if (items.isEmpty()) {
                    Toast.makeText(context, R.string.hint_empty_search_result, Toast.LENGTH_SHORT)
                        .show()
                }
                val adapter = mBinding.rvDigitalMediaSearch.adapter as StickerPanelContentAdapter
                adapter.baseUrl = baseUrl
                // Each item records whether its sticker group is already downloaded, as FileUtils
                // reports it.
                adapter.setNewData(ArrayList(items.map { info ->
                    StickerPanelContentAdapter.PictureAdapterItem(
                        info.groupGuid,
                        info,
                        FileUtils.isStickerGroupDownloaded(
                            context,
                            info.groupGuid
                        )
                    )
                }))
            }, {
                showLoading(false)
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Fills the GIF grid from trending info cached in a file. With no cached info, the list is
     * hidden and the placeholder shown instead.
     */
    private fun setupGifLocalData() {
        context?.let { ctx ->
            FileUtils.getGifTrendingInfoFromFile(ctx)?.let { info ->
                val adapter = mBinding.rvDigitalMediaSearch.adapter as GifPanelPictureAdapter
                adapter.baseUrl = info.baseUrl
                adapter.setNewData(ArrayList(info.items.map {
                    GifPanelPictureAdapter.PictureAdapterItem(it)
                }))
            } ?: let {
                mBinding.rvDigitalMediaSearch.isGone = true
                mBinding.llDigitalMediaSearchPlaceholder.isVisible = true
            }
        }
    }

    /**
     * Uses the view model's local sticker data and item list. When none is available, the adapter
     * keeps whatever it currently holds.
     */
    private fun setupStickerLocalData() {
        context?.let { ctx ->
            mViewModel.loadLocalStickerData(ctx)?.let {
                val adapter = mBinding.rvDigitalMediaSearch.adapter as StickerPanelContentAdapter
                adapter.baseUrl = it.baseUrl
                adapter.setNewData(mViewModel.getStickerItems(ctx, it))
            }
        }
    }

    private fun showLoading(loading: Boolean) {
        mBinding.pbDigitalMediaSearchLoading.isVisible = loading
    }

    /**
     * Uses the custom bottom-sheet theme for the dialog window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(), R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment framework adds the root view
        // itself.
        _binding =
            DialogFragmentDigitalMediaSearchBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy; any later mBinding access
        // throws.
        _binding = null
    }

    /**
     * Runs once the dialog exists and finds the material sheet container. It expands the sheet
     * fully and sets skipCollapsed, so dragging down skips the collapsed state, and it stretches
     * the sheet's height to MATCH_PARENT.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
            bottomSheetDialog.findViewById<FrameLayout>(xyz.fenvaria.messenger.R.id.design_bottom_sheet)
                ?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        skipCollapsed = true
                    }
                    bottomSheet.layoutParams?.let { layoutParams ->
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        bottomSheet.layoutParams = layoutParams
                    }
                }
        }
    }

    /**
     * Supplies empty creation extras, so the view model factory receives no default arguments or
     * saved-state extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initView installs the adapter that initData's placeholder loaders cast.
        initView()
        initData()
    }

    companion object {

        /**
         * Key under which newInstance stores the serialized media type.
         */
        private const val EXTRA_DIGITAL_MEDIA_TYPE = "digital_media_type"

        /** The clear button empties the search box and drops the shown results. */
        @JvmStatic
        fun onClearInputClick(binding: DialogFragmentDigitalMediaSearchBinding, fragment: DigitalMediaSearchDialogFragment, view: View) {
            // Setting empty text fires afterTextChanged, which already calls clearInput, so a
            // click clears the state twice.
            binding.etDigitalMediaSearchInput.setText("")
            fragment.clearInput(binding)
        }

        /**
         * Also serves as the lookup key that show uses to detect an existing dialog.
         */
        private const val TAG = "DigitalMediaSearchDialogFragment"

        /**
         * The type goes into the arguments bundle rather than a field, so the type getter can read
         * it on each access.
         */
        private fun newInstance(type: DigitalMedialType): DigitalMediaSearchDialogFragment {
            val fragment = DigitalMediaSearchDialogFragment()
            val args = Bundle().apply {
                putSerializable(EXTRA_DIGITAL_MEDIA_TYPE, type)
            }
            fragment.arguments = args
            return fragment
        }

        fun show(fragmentManager: FragmentManager, type: DigitalMedialType) {
            // If a fragment with this tag is already in the manager, nothing is shown, so repeated
            // requests do not stack dialogs.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            newInstance(type)
                .show(fragmentManager, TAG)
        }
    }
}
