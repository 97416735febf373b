/*
 * Fragment that shows every sticker of one group in a five-column grid. The group arrives as a
 * Parcelable argument set by newInstance and is read back from the arguments on each access. The
 * view binding exists only between onCreateView and onDestroyView. Inside that window, initView
 * sets the layout manager before initData attaches a StickerPanelPictureAdapter built from the
 * group's items.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.FragmentStickerPanelCategoryBinding
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener

/**
 * 表情面板分类 Fragment
 * A simple [Fragment] subclass.
 * Use the [StickerPanelCategoryFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StickerPanelCategoryFragment : Fragment() {

    // 绑定视图
    private var _binding: FragmentStickerPanelCategoryBinding? = null
    /**
     * Throws if accessed before onCreateView or after onDestroyView, because _binding is null
     * then.
     */
    private val mBinding: FragmentStickerPanelCategoryBinding
        get() = _binding!!

    // 当前分组数据
    private val stickerGroupInfo: StickerGroupInfo?
        get() {
            // Null when the fragment was created without arguments. getParcelable also returns
            // null when the key is absent.
            val bundle = arguments ?: return null
            return bundle.getParcelable(EXTRA_STICKER_GROUP_INFO)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStickerPanelCategoryBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // itself may live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first so the layout manager is in place before the adapter is attached.
        initView()
        initData()
    }

    private fun initView() {
        mBinding.rvStickerPanelCategoryGroup.apply {
            val context = this.context
            if (context != null) {
                // The RecyclerView is set to five columns. Turning off change animations makes
                // notifyItemChanged redraw a row without the default cross-fade.
                this.layoutManager = GridLayoutManager(context, 5)
                (this.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }
        }
    }

    private fun initData() {
        // When there is no group argument, no adapter is attached and the grid stays empty.
        stickerGroupInfo?.also {
            mBinding.rvStickerPanelCategoryGroup.adapter = StickerPanelPictureAdapter(
                mItemGuid = it.guid,
                mData = it.items.map { item -> StickerPanelPictureAdapter.PictureAdapterItem(info = item) },
                mListener = object : OnItemClickListener<StickerPanelPictureAdapter.PictureAdapterItem> {
                    override fun onItemClick(item: StickerPanelPictureAdapter.PictureAdapterItem, position: Int) {

                    }
                }
            )
        }
    }

    companion object {

        private const val EXTRA_STICKER_GROUP_INFO = "sticker_group_info"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param info 分组信息
         * @return A new instance of fragment StickerPanelCategoryFragment.
         */
        fun newInstance(info: StickerGroupInfo) =
            StickerPanelCategoryFragment().apply {
                // Storing the group in arguments lets it survive when the system recreates the
                // fragment, which a constructor parameter would not.
                arguments = Bundle().apply {
                    putParcelable(EXTRA_STICKER_GROUP_INFO, info)
                }
            }
    }
}
