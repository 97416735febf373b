/*
 * Lets the user pick cache folders for stickers and GIFs and deletes the chosen ones. initData
 * builds the two items and installs an AppCacheClearAdapter. initView wires cancel and confirm;
 * confirm asks the adapter for the selected items, deletes their folders through FileUtils, shows
 * a success or failure toast and closes the dialog. The binding is created in generateView and
 * read through mBinding, which throws if accessed before that.
 */
package xyz.fenvaria.messenger.feature.advance

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.DialogFragmentAppCacheClearBinding
import xyz.fenvaria.messenger.dialog.BaseAppDialogFragment
import xyz.fenvaria.messenger.shared.util.FileUtils

class AppCacheClearDialogFragment : BaseAppDialogFragment() {

    private var _binding: DialogFragmentAppCacheClearBinding? = null
    private val mBinding get() = _binding!!

    companion object {
        const val TAG = "AppCacheClearDialogFragment"

        fun newInstance() = AppCacheClearDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun generateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentAppCacheClearBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.also {
            // This return leaves onStart itself, since also is inline; width is 85% of the screen
            // and the current window height is kept.
            val window = it.window ?: return
            val width = (resources.displayMetrics.widthPixels * 0.85f).toInt()
            val height = window.attributes.height
            window.setLayout(width, height)
        }
    }

    override fun initData() {
        val binding = mBinding
        val context = binding.rvAppCacheClear.context ?: return
        binding.rvAppCacheClear.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        (binding.rvAppCacheClear.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        val stickerFile = FileUtils.getSourceSpecifiedDir(context, "Sticker")
        val gifFile = FileUtils.getSourceSpecifiedDir(context, "Gif")
        // Both items start unselected, so confirming with no taps deletes nothing and still
        // reports success.
        val data = listOf(
            AppCacheClearAdapter.ResourceAdapterItem(
                getString(R.string.sticker),
                stickerFile,
                false
            ),
            AppCacheClearAdapter.ResourceAdapterItem(
                "Gif",
                gifFile,
                false
            )
        )
        binding.rvAppCacheClear.adapter = AppCacheClearAdapter(data)
    }

    override fun initView() {
        val binding = mBinding
        binding.tvAppCacheClearCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvAppCacheClearConfirm.setOnClickListener {
            val selectedResources =
                (binding.rvAppCacheClear.adapter as AppCacheClearAdapter).getSelectedItems()
            var isSuccess = true
            // Stops at the first folder that can't be deleted: with both selected and the sticker
            // folder failing, the Gif folder is left alone and the failure toast is shown, while
            // folders deleted earlier stay deleted.
            for (item in selectedResources) {
                if (!FileUtils.deleteDirectory(item.file)) {
                    isSuccess = false
                    break
                }
            }
            if (isSuccess) {
                Log.e(TAG, "delete cache resources success")
                showToast(R.string.clear_cache_success)
            } else {
                Log.e(TAG, "delete cache resources error")
                showToast(R.string.clear_cache_failed)
            }
            dismissAllowingStateLoss()
        }
    }
}
