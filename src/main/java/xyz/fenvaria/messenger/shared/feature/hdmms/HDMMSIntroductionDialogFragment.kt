/*
 * Shows an HD MMS introduction dialog sized to 86% of the screen width. Its close and confirm
 * buttons both just dismiss it, and the static show() keeps at most one instance attached per
 * fragment manager.
 */
package xyz.fenvaria.messenger.shared.feature.hdmms

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import xyz.fenvaria.messenger.shared.R

class HDMMSIntroductionDialogFragment : DialogFragment() {
    companion object {
        private const val TAG = "HDMMSIntroductionDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            // Returns early when a dialog with this tag already exists, so repeated calls show one
            // copy.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            newInstance().show(fragmentManager, TAG)
        }

        private fun newInstance(): HDMMSIntroductionDialogFragment = HDMMSIntroductionDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 不使用默认标题栏
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_hd_mms_introuduction, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            if (window != null) {
                val dm = resources.displayMetrics
                // Same sizing as the enable dialog: a 1080 px wide screen gives 928 px, and the
                // height is unchanged.
                val width = (dm.widthPixels * 0.86).toInt()
                window.setLayout(width, window.attributes.height)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    private fun initView(root: View) {
        // A transparent background means only the layout's own drawing shows around its content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val closeView: AppCompatImageView = root.findViewById(R.id.iv_hd_mms_introduction_close)
        closeView.setOnClickListener(::onCloseClicked)
        val confirmView: AppCompatTextView = root.findViewById(R.id.tv_hd_mms_introduction_confirm)
        // Confirm and close behave the same, both ending with dismissAllowingStateLoss, which
        // tolerates already-saved state.
        confirmView.setOnClickListener(::onConfirmClicked)
    }

    private fun initData() {

    }

    /**
     * Private, unlike onConfirmClicked, which outside callers may invoke to dismiss the dialog.
     */
    private fun onCloseClicked(view: View) { dismissAllowingStateLoss() }

    fun onConfirmClicked(view: View) { dismissAllowingStateLoss() }
}
