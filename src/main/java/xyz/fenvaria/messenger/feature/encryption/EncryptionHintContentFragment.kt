/*
 * Shows one page of the encryption hint by reading a hint state from its arguments and filling an
 * image, title, message and button from that state's resources. The state travels as a
 * serializable argument set in newInstance and read back in onViewCreated, falling back to ENABLE
 * when missing. A button tap goes up to the parent fragment through the callback interface if the
 * parent implements it; otherwise the tap is dropped.
 */
package xyz.fenvaria.messenger.feature.encryption

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.databinding.FragmentEncryptionHintContentBinding
import xyz.fenvaria.messenger.fragment.BaseAppFragment

class EncryptionHintContentFragment : BaseAppFragment() {

    companion object {

        private const val EXTRA_ENCRYPTION_HINT_STATE = "encryption_hint_state"

        fun newInstance(state: EncryptionHintState): EncryptionHintContentFragment =
                EncryptionHintContentFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(EXTRA_ENCRYPTION_HINT_STATE, state)
                    }
                }

        private fun handleConfirmClick(
            fragment: EncryptionHintContentFragment,
            state: EncryptionHintState,
            view: View
        ) {
            (fragment.parentFragment as? EncryptionHintContentCallback)?.onClickConfirmBtn(state)
        }
    }

    private var _binding: FragmentEncryptionHintContentBinding? = null

    /**
     * Throws if read before onCreateView has set the binding.
     */
    private val mBinding: FragmentEncryptionHintContentBinding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEncryptionHintContentBinding.inflate(inflater, container, false)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val state = arguments?.let {
            @Suppress("DEPRECATION")
            (it.getSerializable(EXTRA_ENCRYPTION_HINT_STATE) as? EncryptionHintState)
        } ?: EncryptionHintState.ENABLE

        mBinding.run {
            // If the fragment has no context, this returns from onViewCreated, so no text, arrow
            // visibility or click listener is set.
            Glide.with(context ?: return).load(state.imgResId).into(ivEncryptionHintContentImg)
            tvEncryptionHintContentTitle.setText(state.titleResId)
            tvEncryptionHintContentMsg.setText(state.msgResId)
            tvEncryptionHintContentBtn.setText(state.btnResId)
            // The arrow shows only on the ENABLE page.
            ivEncryptionHintContentArrow.visibility =
                if (EncryptionHintState.ENABLE == state) View.VISIBLE else View.GONE
            cvEncryptionHintContentBtn.setOnClickListener {
                handleConfirmClick(this@EncryptionHintContentFragment, state, it)
            }
        }
    }

    interface EncryptionHintContentCallback {
        fun onClickConfirmBtn(state: EncryptionHintState)
    }
}
