/*
 * Shows a dialog that asks the user to accept a privacy policy before turning on HD MMS. The
 * consent state lives only in the checkbox view's selected flag. The enable button reads that
 * flag: if it is set, it stores hd_mms_enabled in Settings, tells a parent fragment that
 * implements HDMMSEnableCallback, and dismisses. If it is unset, it shows a toast and a
 * PolicyConfirmDialog, whose agreement ticks the box and clicks enable again. Close and cancel
 * only dismiss.
 */
package xyz.fenvaria.messenger.shared.feature.hdmms

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.core.AppGlobals
import xyz.fenvaria.android.article.ArticleIntent
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.listener.DebounceOnClickListener
import xyz.fenvaria.messenger.shared.util.media.parsers.ArticleParser
import app.dialogs.PolicyConfirmDialog

class HDMMSEnableDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "HDMMSEnableDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            // A dialog already attached under TAG means one is showing, so a second call adds
            // nothing.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            newInstance().show(fragmentManager, TAG)
        }

        private fun newInstance(): HDMMSEnableDialogFragment = HDMMSEnableDialogFragment()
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
        return inflater.inflate(R.layout.dialog_fragment_hd_mms_enable, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            if (window != null) {
                val dm = resources.displayMetrics
                // Width is 86% of the screen: for example, 1080 px gives 928 px after truncation,
                // and the height keeps the window's current value. This runs after super.onStart,
                // once the dialog exists.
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
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        val closeView: AppCompatImageView = root.findViewById(R.id.iv_hd_mms_enable_close)
        closeView.setOnClickListener(::onCloseClicked)
        // 隐私政策勾选框
        val checkboxView: View = root.findViewById(R.id.iv_hd_mms_privacy_policy)
        // Each tap flips isSelected, and onEnableClicked reads this flag as the consent state.
        checkboxView.setOnClickListener(::toggleSelected)
        // 打开隐私政策
        val acknowledgePolicyView: View? = root.findViewById(R.id.tv_hd_mms_privacy_policy)
        acknowledgePolicyView?.setOnClickListener(::openPrivacyPolicyArticle)
        // 确认启用
        val enableView: AppCompatTextView = root.findViewById(R.id.tv_hd_mms_enable)
        // performClick from the policy dialog's onAgree also goes through this listener.
        enableView.setOnClickListener(DebounceOnClickListener { onEnableClicked(checkboxView, enableView) })
        // 取消
        val cancelEnableView: AppCompatTextView = root.findViewById(R.id.tv_hd_mms_cancel)
        cancelEnableView.setOnClickListener(::onCancelClicked)
    }

    private fun initData() {

    }

    fun onCloseClicked(view: View) {
        // dismissAllowingStateLoss does not throw if the host state has already been saved.
        dismissAllowingStateLoss()
    }

    private fun toggleSelected(view: View) {
        view.isSelected = view.isSelected.not()
    }

    private fun openPrivacyPolicyArticle(view: View) {
        val builder = ArticleIntent.Builder(context, ArticleParser.ARTICLE_API_KEY)
        // With no activity attached, the light theme value 1 is used.
        val isDarkTheme = activity?.let { Settings.isCurrentlyDarkTheme(it) } ?: false
        builder.setTheme(if (isDarkTheme) 2 else 1)
        // Text size is one above Settings.mediumFont.
        val textSize = Settings.mediumFont + 1
        builder.setTextSize(textSize)
        val customTabsIntent = builder.build()
        val appPolicyUrl = AppGlobals.mConfig.callback.getPrivacyPolicyUrl()   // 自己的隐私协议链接
        customTabsIntent.launchUrl(context, Uri.parse(appPolicyUrl))
    }

    fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    fun onEnableClicked(checkboxView: View, enableView: AppCompatTextView) {
        if (checkboxView.isSelected) {
            // Without a context the flag is not stored, yet the callback and dismiss still run.
            context?.let {
                Settings.setValue(it, "hd_mms_enabled", true)
            }
            (parentFragment as? HDMMSEnableCallback)?.onEnabledHDMMS()
            dismissAllowingStateLoss()
        } else {
            context?.let {
                Toast.makeText(it, R.string.tip_for_agree_privacy_policy, Toast.LENGTH_SHORT).show()
            }
            val hintRes = R.string.hd_mms_policy_privacy_msg
            PolicyConfirmDialog().also {
                val bundle = Bundle()
                // The confirm dialog receives the message as a string resource id under
                // privacy_policy_msg.
                bundle.putInt("privacy_policy_msg", hintRes)
                it.arguments = bundle
                it.listener = object : PolicyConfirmDialog.OnAgreeListener {
                    override fun onAgree() {
                        checkboxView.isSelected = true
                        // Re-enters onEnableClicked through the enable listener, which now takes
                        // the checked branch.
                        enableView.performClick()
                    }
                }
                // Skips showing a second confirm dialog when one is already attached to
                // childFragmentManager.
                if (childFragmentManager.findFragmentByTag("PrivacyPolicyConfirmDialog") == null) {
                    it.show(childFragmentManager, "PrivacyPolicyConfirmDialog")
                }
            }
        }
    }

    /**
     * Implemented by a parent fragment that needs to react once HD MMS has been enabled.
     */
    interface HDMMSEnableCallback {
        fun onEnabledHDMMS()
    }
}
