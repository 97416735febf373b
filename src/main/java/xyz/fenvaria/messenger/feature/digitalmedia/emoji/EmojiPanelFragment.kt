/*
 * Hosts an emoji picker inside a parent fragment and passes each pick or delete up to that parent.
 * newInstance stores an accent color in the arguments. onCreateView inflates the binding, and
 * onViewCreated then builds an EmojiSelectView with that color and adds it to the root. Taps reach
 * the parent only if it implements DigitalMediaPanelView.ApplyEmojiCallback. The binding exists
 * only between onCreateView and onDestroyView.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.emoji

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.databinding.FragmentEmojiPanelBinding
import xyz.fenvaria.messenger.shared.emoji.view.EmojiSelectView
import xyz.fenvaria.messenger.shared.util.listener.EmojiSelectedListener

class EmojiPanelFragment : Fragment() {

    /**
     * This getter throws if it is read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    private val mBinding: FragmentEmojiPanelBinding
        get() = _binding!!
    private var _binding: FragmentEmojiPanelBinding? = null

    companion object {
        private const val EXTRA_COLOR = "color"

        fun newInstance(color : Int): EmojiPanelFragment {
            val fragment = EmojiPanelFragment()
            val args = Bundle().apply {
                putInt(EXTRA_COLOR, color)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private fun initView() {
        val emojiView = context?.let {
            // The fragment builds no picker when it is not attached to a context. Bundle.getInt
            // returns 0 for a missing key, so the Settings accent is used only when arguments is
            // null, not when the color key is absent.
            EmojiSelectView(
                it,
                arguments?.getInt(EXTRA_COLOR)
                    ?: Settings.mainColorSet.colorAccent,
                object : EmojiSelectedListener {
                    // If the parent fragment is null or does not implement the callback, the safe
                    // cast fails and the tap is ignored.
                    override fun onDeleteEmoji() {
                        (parentFragment as? DigitalMediaPanelView.ApplyEmojiCallback)?.onDeleteEmoji()
                    }
                    override fun onEmojiSelected(text: String) {
                        (parentFragment as? DigitalMediaPanelView.ApplyEmojiCallback)?.onApplyEmoji(text)
                    }
                },
                false
            )
        }
        emojiView?.let {
            mBinding.root.addView(it)
        }
    }

    private fun initData() {
    }

    /**
     * With empty extras, view models built by the default factory get none of this fragment's
     * arguments.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEmojiPanelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        // initView needs mBinding, so it must run after onCreateView has set _binding.
        initView()
        initData()
    }
}
