/*
 * Shows a small dialog whose three tappable views report a choice about a scheduled item to an
 * optional listener and then close. setListener must be called before a tap for the choice to
 * reach anyone; with no listener the taps only dismiss. onCreateView inflates the layout and wires
 * the clicks, and onStart sizes the window, clears its background and blocks cancelling.
 */
package xyz.fenvaria.messenger.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R

class ScheduleCancelDialog : ThinkDialogFragment() {
    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_schedule_cancel, container, false)
        setupView()
        return rootView
    }

    private fun setupView() {
        rootView?.findViewById<View>(R.id.tv_schedule_un_schedule)?.setOnClickListener {
            mOnScheduleCancelListener?.onUnSchedule()
            dismissAllowingStateLoss()
        }
        rootView?.findViewById<View>(R.id.tv_schedule_discard)?.setOnClickListener {
            mOnScheduleCancelListener?.onEdit()
            dismissAllowingStateLoss()
        }
        rootView?.findViewById<View>(R.id.tv_schedule_edit)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then; width is 85% of the screen
        // width, so 1000 px gives 850 px, and the height fits the content.
        dialog?.run {
            val window = window ?: return@run
            setCancelable(false)
            val marginHorizontal = 0.85f
            val width = (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * marginHorizontal).toInt()
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    private var mOnScheduleCancelListener: OnScheduleCancelListener? = null

    fun setListener(onScheduleCancelListener: OnScheduleCancelListener) {
        mOnScheduleCancelListener = onScheduleCancelListener
    }

    interface OnScheduleCancelListener {
        fun onEdit()

        fun onUnSchedule()
    }
}
