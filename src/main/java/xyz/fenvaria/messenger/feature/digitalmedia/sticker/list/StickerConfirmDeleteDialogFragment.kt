/*
 * Confirmation dialog shown before a sticker group is deleted. show builds one instance, carrying
 * the group and its list position in the arguments Bundle. onCreateView inflates the layout and
 * calls setupView to colour and wire the two buttons. Delete reads the arguments back and passes
 * them to the parent fragment through StickerConfirmDeleteCallback; both buttons then dismiss.
 * onStart sizes the window to 85% of the screen width on a transparent background.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo

class StickerConfirmDeleteDialogFragment : DialogFragment() {

    companion object {
        /** Cancel: the dialog closes without deleting the sticker group. */
        @JvmStatic
        fun onConfirmDeleteDialogClick(fragment: StickerConfirmDeleteDialogFragment, view: View) {
            fragment.dismissAllowingStateLoss()
        }

        private const val TAG = "ConfirmDeleteStickerDialog"
        private const val EXTRA_STICKER_GROUP_INFO = "sticker_group_info"
        private const val EXTRA_STICKER_GROUP_POSITION = "sticker_group_position"

        fun show(fragmentManager: FragmentManager, info: StickerGroupInfo, pos: Int) {
            // A second call, for example from a fast double tap, finds the first dialog by TAG and
            // returns without showing another.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            newInstance(info, pos).show(fragmentManager, TAG)
        }

        private fun newInstance(info: StickerGroupInfo, pos: Int): StickerConfirmDeleteDialogFragment {
            return StickerConfirmDeleteDialogFragment().apply {
                // Kept in arguments rather than fields, so the group and position survive the
                // fragment being recreated.
                arguments = Bundle().apply {
                    putParcelable(EXTRA_STICKER_GROUP_INFO, info)
                    putInt(EXTRA_STICKER_GROUP_POSITION, pos)
                }
            }
        }
    }

    /**
     * Reached only through parentFragment, so the callback fires only when the dialog is shown
     * from a fragment's childFragmentManager; otherwise delete just dismisses.
     */
    interface StickerConfirmDeleteCallback {
        fun onDeleteClicked(info: StickerGroupInfo, pos: Int)
    }

    private fun setupView() {
        // rootView is assigned in onCreateView before setupView runs, so these lookups see the
        // inflated layout.
        val cancelView = rootView?.findViewById<TextView>(R.id.tv_delete_sticker_cancel)
        val deleteView = rootView?.findViewById<TextView>(R.id.tv_delete_sticker_delete)

        cancelView?.setTextColor(Settings.mainColorSet.color)
        deleteView?.setTextColor(Settings.mainColorSet.color)
        cancelView?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        deleteView?.setOnClickListener {
            val data = arguments?.getParcelable<StickerGroupInfo>(EXTRA_STICKER_GROUP_INFO)
            // When the group cannot be read back, the callback is skipped but the dialog still
            // closes.
            if (data != null) {
                (parentFragment as? StickerConfirmDeleteCallback)?.onDeleteClicked(data, arguments?.getInt(EXTRA_STICKER_GROUP_POSITION) ?: -1)
            }

            // Runs whether or not the callback was reached.
            dismissAllowingStateLoss()
        }
    }

    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_confirm_delete_sticker, container, false)

        setupView()

        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val displayWidth = resources.displayMetrics.widthPixels
            // On a display 1080 px wide this gives 918 px.
            val dialogWidth = (0.85f * displayWidth).toInt()
            setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(R.color.transparent)
        }
    }
}
