/*
 * Shows a dialog for adding a new quick response or editing an existing one, and hands the result
 * to the parent fragment. The arguments Bundle carries the template id and text. An id of -1
 * selects add mode and any other id selects edit mode; the mode sets the title, the confirm label
 * and which callback method runs. onViewCreated wires the views through initView. The confirm
 * handler trims the text, rejects empty input, calls the parent's AddQuickResponseCallback, hides
 * the keyboard and dismisses. showForCreate and showForEdit share one tag, so a second call is
 * skipped while a dialog with that tag is already registered.
 */
package xyz.fenvaria.messenger.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.welvelix.common.ui.dialog.ThinkDialogFragment.HostedDialogFragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.DialogQuickResponseEditBinding

class QuickResponseEditDialogFragment : HostedDialogFragment<FragmentActivity>() {

    private var mBinding: DialogQuickResponseEditBinding? = null
    /**
     * Inflates the binding on first access with the fragment's own layoutInflater and caches it in
     * mBinding; nothing in this class clears it, so later accesses, including onCancelClick, reuse
     * the same views.
     */
    private val getBinding: DialogQuickResponseEditBinding
        get() {
            if (mBinding == null) {
                mBinding = DialogQuickResponseEditBinding.inflate(layoutInflater)
            }
            return mBinding as DialogQuickResponseEditBinding
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return getBinding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        // Width is 80% of the screen, so a 1080 px wide display gives 864 px; the height already
        // set on the window is kept.
        val width = (resources.displayMetrics.widthPixels * 0.8f).toInt()
        val height = window.attributes.height
        window.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps don't close the dialog, so only the two buttons end it.
        isCancelable = false
        initView()
    }

    private fun initView() {
        val arguments = arguments
        // -1 is the add-mode marker; if arguments exist but lack the key, Bundle.getLong yields 0,
        // which counts as edit mode.
        var id = -1L
        if (arguments != null) {
            id = arguments.getLong(EXTRA_TEMPLATE_ID)
            getBinding.tvQuickResponseTitle.setText(if (id != -1L) R.string.edit_quick_response else R.string.add_quick_response)
            getBinding.tvQuickResponseAdd.setText(if (id != -1L) R.string.ok else R.string.add)
            getBinding.etQuickResponseMsg.setText(arguments.getString(EXTRA_TEMPLATE))
        }
        getBinding.etQuickResponseMsg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable) {
                // Only warns once the text reaches 100 characters; the watcher itself doesn't
                // shorten the text.
                if (s.length >= MAX_INPUT_LENGTH) {
                    context?.let {
                        Toast.makeText(it, R.string.auto_reply_length_limit, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
        getBinding.tvQuickResponseCancel.setOnClickListener { onCancelClick(this, it) }
        getBinding.tvQuickResponseAdd.setOnClickListener {
            val act = activity ?: return@setOnClickListener
            // Skips the work when the host activity is gone or closing, so no toast or callback
            // runs against it.
            if (act.isFinishing || act.isDestroyed) return@setOnClickListener

            // Strips all control characters and spaces at both ends
            val content = getBinding.etQuickResponseMsg.text!!.toString().trim { it <= ' ' }
            if (content.isEmpty()) {
                Toast.makeText(act, R.string.input_not_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The parent fragment must implement AddQuickResponseCallback; with no parent or a
            // parent of another type, the cast throws.
            if (arguments == null || id == -1L) {
                (parentFragment as AddQuickResponseCallback).onAddQuickResponse(content)
            } else {
                (parentFragment as AddQuickResponseCallback).onEditQuickResponse(id, content)
            }
            KeyboardUtils.hideSoftInput(getBinding.etQuickResponseMsg)
            dismissAllowingStateLoss()
        }
    }

    interface AddQuickResponseCallback {
        fun onAddQuickResponse(content: String)

        fun onEditQuickResponse(id: Long, content: String)
    }

    companion object {
        const val TAG = "QuickResponseEditDialogFragment"

        /** The cancel button: hides the keyboard and closes the dialog. */
        @JvmStatic
        fun onCancelClick(fragment: QuickResponseEditDialogFragment, view: View?) {
            KeyboardUtils.hideSoftInput(fragment.getBinding.etQuickResponseMsg)
            fragment.dismissAllowingStateLoss()
        }

        const val EXTRA_TEMPLATE_ID = "template_id"
        const val EXTRA_TEMPLATE = "template_message"

        const val MAX_INPUT_LENGTH = 100

        /**
         * Returns without showing if a fragment with TAG is already present, so repeated taps
         * don't stack dialogs; create and edit share TAG, so either one blocks the other.
         */
        fun showForCreate(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            newInstance(-1, null).show(fragmentManager, TAG)
        }

        fun showForEdit(fragmentManager: FragmentManager, id: Long, content: String?) {
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            newInstance(id, content).show(fragmentManager, TAG)
        }

        /**
         * Packs id and content into the arguments, where initView reads them; content may be null,
         * as it is in add mode.
         */
        private fun newInstance(id: Long, content: String?): QuickResponseEditDialogFragment {
            val fragment = QuickResponseEditDialogFragment()
            val bundle = Bundle()
            bundle.putLong(EXTRA_TEMPLATE_ID, id)
            bundle.putString(EXTRA_TEMPLATE, content)
            fragment.arguments = bundle
            return fragment
        }
    }
}
