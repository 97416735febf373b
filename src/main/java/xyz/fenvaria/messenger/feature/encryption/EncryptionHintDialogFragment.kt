/*
 * Runs a non-cancelable bottom sheet that walks the user through three encryption hint pages and
 * reports the outcome to its host. A pager of content fragments shows the pages. Swiping is off,
 * so the page changes only through the close/back icon and each page's confirm button, which
 * arrives here via onClickConfirmBtn. Each event goes to both the hosting activity and the parent
 * fragment, whichever of them implement EncryptionHintCallback. The sheet dismisses itself after a
 * decline on page 0 or a confirm on the DONE page.
 */
package xyz.fenvaria.messenger.feature.encryption

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.DialogFragmentEncryptionHintBinding

class EncryptionHintDialogFragment : BottomSheetDialogFragment(),
    EncryptionHintContentFragment.EncryptionHintContentCallback {

    companion object {
        private const val TAG = "EncryptionHintDialogFragment"

        fun newInstance(): EncryptionHintDialogFragment = EncryptionHintDialogFragment()

        fun showIfNeeded(context: Context, fragmentManager: FragmentManager) {
            // A fragment already registered under TAG means the sheet is showing or pending, so a
            // second one is not added.
            if (fragmentManager.findFragmentByTag(TAG) != null) return

            newInstance().show(fragmentManager, TAG)
        }

        @JvmStatic
        fun handleCloseClick(
            binding: DialogFragmentEncryptionHintBinding,
            fragment: EncryptionHintDialogFragment,
            view: View
        ) {
            // Acts as close on page 0 and as back elsewhere, and sets the icon for the page it
            // lands on: from page 2 it goes to 1 and keeps the arrow, and from 1 it goes to 0 and
            // shows the close icon.
            when (binding.vpEncryptionHint.currentItem) {
                0 -> {
                    (fragment.activity as? EncryptionHintCallback)?.onDisagreeSmsEncrypt()
                    (fragment.parentFragment as? EncryptionHintCallback)?.onDisagreeSmsEncrypt()
                    fragment.dismissAllowingStateLoss()
                }

                1 -> {
                    binding.ivEncryptionHintClose.setImageResource(R.drawable.ic_vector_close)
                    binding.vpEncryptionHint.currentItem = 0
                }

                2 -> {
                    binding.ivEncryptionHintClose.setImageResource(R.drawable.th_ic_vector_arrow_back)
                    binding.vpEncryptionHint.currentItem = 1
                }
            }
        }
    }

    private var _binding: DialogFragmentEncryptionHintBinding? = null

    private val mBinding: DialogFragmentEncryptionHintBinding get() = checkNotNull(_binding)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(
        requireContext(),
        xyz.fenvaria.messenger.shared.R.style.CustomBottomSheetDialogTheme
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentEncryptionHintBinding.inflate(inflater, container, false)

        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the pager's adapter before the binding reference is dropped.
        mBinding.vpEncryptionHint.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps cannot dismiss the sheet; only the paths in
        // handleCloseClick and onClickConfirmBtn do.
        isCancelable = false

        // Makes the bottom sheet's container background transparent.
        dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)

        mBinding.run {
            ivEncryptionHintClose.setOnClickListener {
                handleCloseClick(this, this@EncryptionHintDialogFragment, it)
            }

            vpEncryptionHint.isUserInputEnabled = false
            // With only three pages, a limit of 3 keeps every page built while another is shown.
            vpEncryptionHint.offscreenPageLimit = 3
            vpEncryptionHint.isSaveEnabled = false
            vpEncryptionHint.adapter = EncryptionHintContentAdapter(this@EncryptionHintDialogFragment)
        }
    }

    override fun onClickConfirmBtn(state: EncryptionHintState) {
        // Confirm moves ENABLE to INVITE and INVITE to DONE, showing the back arrow. Confirm on
        // DONE reports enabling and closes the sheet.
        when (state) {
            EncryptionHintState.ENABLE -> {
                mBinding.ivEncryptionHintClose.setImageResource(R.drawable.th_ic_vector_arrow_back)

                mBinding.vpEncryptionHint.currentItem = 1
            }

            EncryptionHintState.INVITE -> {
                mBinding.ivEncryptionHintClose.setImageResource(R.drawable.th_ic_vector_arrow_back)

                mBinding.vpEncryptionHint.currentItem = 2

                (activity as? EncryptionHintCallback)?.onInviteSmsEncrypt()
                (parentFragment as? EncryptionHintCallback)?.onInviteSmsEncrypt()
            }

            EncryptionHintState.DONE -> {
                (activity as? EncryptionHintCallback)?.onEnableSmsEncrypt()
                (parentFragment as? EncryptionHintCallback)?.onEnableSmsEncrypt()

                dismissAllowingStateLoss()
            }
        }
    }

    interface EncryptionHintCallback {
        fun onDisagreeSmsEncrypt()
        fun onEnableSmsEncrypt()
        fun onInviteSmsEncrypt()
    }
}
