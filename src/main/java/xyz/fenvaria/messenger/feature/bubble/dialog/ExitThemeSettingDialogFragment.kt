/*
 * Shows a confirmation dialog when leaving a theme setting screen, with a title chosen by a
 * boolean argument and two buttons that report the choice to the host activity. The activity must
 * implement ExitThemeSettingListener. Neither button dismisses the dialog here.
 */
package xyz.fenvaria.messenger.feature.bubble.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import xyz.fenvaria.messenger.shared.R

class ExitThemeSettingDialogFragment : DialogFragment() {
    var rootView: View? = null

    private fun setupView() {
        val titleView = rootView?.findViewById<TextView>(R.id.tv_exit_theme_setting_title)
        // Defaults to false when the arguments are missing. true selects
        // exit_conversation_bg_setting_title and false selects exit_bubble_setting_title.
        val isBubbleSetting = arguments?.getBoolean(EXTRA_IS_BUBBLE_SETTING, false) ?: false
        if (isBubbleSetting) {
            titleView?.text = rootView?.context?.getString(R.string.exit_conversation_bg_setting_title)
        } else {
            titleView?.text = rootView?.context?.getString(R.string.exit_bubble_setting_title)
        }
        // Both clicks reach the activity through a cast and !!, so a detached host or one that is
        // not a listener throws.
        rootView?.findViewById<View>(R.id.tv_exit_theme_setting_exit)?.setOnClickListener {
            (activity as ExitThemeSettingListener?)!!.onExitDialogQuitClick()
        }
        rootView?.findViewById<View>(R.id.tv_exit_theme_setting_apply)?.setOnClickListener {
            (activity as ExitThemeSettingListener?)!!.onExitDialogApplyClick()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_exit_theme_setting, container, false)
        setupView()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // No setCancelable(false) is applied, so back and outside taps still close it. The width
        // is 85% of the screen and the height wraps the content.
        dialog?.let {
            val dialog = it.window ?: return
            val width = (resources.displayMetrics.widthPixels * 0.85f).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.setLayout(width, height)
            dialog.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    interface ExitThemeSettingListener {
        fun onExitDialogQuitClick()
        fun onExitDialogApplyClick()
    }

    companion object {
        private const val TAG = "ExitThemeSettingDialogFragment"
        private const val EXTRA_IS_BUBBLE_SETTING = "is_bubble_setting"

        private fun newInstance(isBubbleSetting: Boolean): ExitThemeSettingDialogFragment {
            val fragment = ExitThemeSettingDialogFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_IS_BUBBLE_SETTING, isBubbleSetting)
            fragment.arguments = args
            return fragment
        }

        /**
         * Skips showing when a fragment with TAG already exists, keeping one exit dialog per
         * fragment manager.
         */
        fun show(fragmentManager: FragmentManager, isBubbleSetting: Boolean) {
            val fragment = fragmentManager.findFragmentByTag(TAG)
            if (fragment != null) {
                return
            }
            newInstance(isBubbleSetting).show(fragmentManager, TAG)
        }
    }
}
