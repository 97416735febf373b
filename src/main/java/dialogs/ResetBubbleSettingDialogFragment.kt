/*
 * Confirmation dialog for resetting bubble settings, opened through the companion's show. show
 * stores the cancelable flag in the arguments, so the flag survives recreation. onCreateDialog
 * reads the flag back and builds an OK/Cancel alert. OK calls the host activity only if it
 * implements ResetBubbleSettingListener and otherwise does nothing.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.welvelix.message.R

/**
 * Asks whether the bubble settings should go back to the default; OK tells the host activity,
 * which must implement ResetBubbleSettingListener.
 */
class ResetBubbleSettingDialogFragment : DialogFragment() {

    interface ResetBubbleSettingListener {
        fun onResetClick()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the fragment was created without the Bundle that show
        // supplies.
        isCancelable = requireArguments().getBoolean(ARG_CANCELABLE)
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.reset_bubble_setting_confirm)
            .setPositiveButton(R.string.ok) { _, _ ->
                (activity as? ResetBubbleSettingListener)?.onResetClick()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_CANCELABLE = "cancelable"
        private const val TAG = "ResetBubbleSettingDialogFragment"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, cancelable: Boolean) {
            // Returns early once state is saved, where show would throw, or when a dialog with
            // this tag is already present, so repeated calls do not stack two dialogs.
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) {
                return
            }
            ResetBubbleSettingDialogFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_CANCELABLE, cancelable) }
            }.show(fragmentManager, TAG)
        }
    }
}
