/*
 * Hosts the digital media panel: a horizontal tab row built from DigitalMedialType above a
 * ViewPager2 holding the emoji, sticker and GIF pages. A tab tap selects that tab in
 * DigitalMediaPanelModuleAdapter, moves the pager to the same index and swaps the search and
 * delete keys. Events arriving through DigitalMediaCallback are forwarded to the callback given to
 * setApplyResultCallback.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.panel

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchDialogFragment
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.databinding.FragmentDigitalMediaPanelBinding

class DigitalMediaPanelFragment : Fragment(), DigitalMediaPanelView.DigitalMediaCallback {

    private var _binding: FragmentDigitalMediaPanelBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val mBinding get() = _binding!!

    /**
     * A plain field, so a recreated fragment has null here and every forward below does nothing
     * until a callback is set again.
     */
    private var mCallback: DigitalMediaPanelView.DigitalMediaCallback? = null

    companion object {
        /** The panel's delete key removes one emoji from the input. */
        @JvmStatic
        fun handleDeleteClick(fragment: DigitalMediaPanelFragment, view: View) {
            fragment.mCallback?.onDeleteEmoji()
        }

        const val TAG = "DigitalMediaPanelFragment"

        private const val EXTRA_COLOR = "color"

        fun newInstance(color: Int): DigitalMediaPanelFragment {
            val fragment = DigitalMediaPanelFragment()
            val args = Bundle().apply {
                putInt(EXTRA_COLOR, color)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDigitalMediaPanelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter while the binding is still reachable; after the next line, mBinding
        // throws.
        mBinding.vpDigitalMediaPanelModule.adapter = null
        _binding = null
    }

    private fun initView(view: View) {
        val binding = mBinding

        binding.vpDigitalMediaPanelModule.apply {
            // Pages change only through tab taps, and page and tab indexes match because both come
            // from DigitalMedialType.entries.
            isUserInputEnabled = false
            // getInt gives 0, not null, for a missing key, so the Settings accent is used only
            // when there are no arguments at all.
            adapter = DigitalMediaPanelModuleFragmentAdapter(
                fragment = this@DigitalMediaPanelFragment,
                color = arguments?.getInt(EXTRA_COLOR)
                    ?: Settings.mainColorSet.colorAccent
            )
            // Turns off the pager's saved state, so a restored view starts again at page 0,
            // matching the tab selected below.
            isSaveEnabled = false
        }

        binding.rvDigitalMediaPanelModule.apply {
            context?.let { context ->
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // 用于解决notifyItemChanged()导致条目闪烁问题
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                val adapterData = DigitalMedialType.entries
                    .map { DigitalMediaPanelModuleAdapter.ModuleAdapterItem(it) }
                val adapter = DigitalMediaPanelModuleAdapter(
                    adapterData,
                    object : DigitalMediaPanelModuleAdapter.OnItemClickListener {
                        override fun onItemClick(
                            item: DigitalMediaPanelModuleAdapter.ModuleAdapterItem,
                            position: Int
                        ) {
                            // For example, tapping GIF at position 2 shows page 2, keeps the
                            // search key and hides the delete key; isInvisible keeps each key's
                            // space.
                            binding.vpDigitalMediaPanelModule.setCurrentItem(position)
                            binding.ivDigitalMediaPanelSearch.isInvisible =
                                DigitalMedialType.EMOJI == item.type
                            binding.ivDigitalMediaPanelDelete.isInvisible =
                                DigitalMedialType.EMOJI != item.type
                        }
                    }
                )
                this.adapter = adapter
                // Selects the emoji tab without calling the click listener, so the delete key is
                // shown directly.
                adapter.updateSelectedItem(0)
                binding.ivDigitalMediaPanelDelete.isVisible = true
            }
        }

        binding.ivDigitalMediaPanelSearch.setOnClickListener { handleSearchClick(binding) }
        binding.ivDigitalMediaPanelDelete.setOnClickListener { handleDeleteClick(this, it) }
    }

    /**
     * Falls back to STICKER when no tab is selected; the dialog lives in the child fragment
     * manager.
     */
    fun handleSearchClick(binding: FragmentDigitalMediaPanelBinding) {
        val fm = childFragmentManager
        val adapter = binding.rvDigitalMediaPanelModule.adapter as DigitalMediaPanelModuleAdapter
        val type = adapter.selectedItem?.type ?: DigitalMedialType.STICKER
        DigitalMediaSearchDialogFragment.show(fm, type)
    }

    private fun initData() {

    }

    /**
     * Forwards unchanged to mCallback, as do the two overrides below; nothing happens while it is
     * null.
     */
    override fun onApplyEmoji(emoji: String) {
        mCallback?.onApplyEmoji(emoji)
    }

    override fun onDeleteEmoji() {
        mCallback?.onDeleteEmoji()
    }

    override fun onApplyImage(uri: Uri, mimeType: String) {
        mCallback?.onApplyImage(uri, mimeType)
    }

    fun setApplyResultCallback(callback: DigitalMediaPanelView.DigitalMediaCallback) {
        mCallback = callback
    }

}
