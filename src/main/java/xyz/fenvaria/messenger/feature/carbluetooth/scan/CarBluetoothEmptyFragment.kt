/*
 * Shows the screen for when no car Bluetooth device was found, with a hint sentence in which the
 * embedded settings label becomes a tappable link. Tapping the link opens the system Bluetooth
 * settings and dismisses the parent fragment if it is a DialogFragment; the close icon dismisses
 * that same parent. The binding follows the usual pattern and is set in onCreateView and cleared
 * in onDestroyView.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.scan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.FragmentCarBluetoothEmptyBinding

/**
 * 没有找到车机蓝牙设备页面
 */
class CarBluetoothEmptyFragment : Fragment() {

    companion object {
        const val TAG = "CarBluetoothEmptyFragment"
        fun newInstance() = CarBluetoothEmptyFragment()
    }

    private var _binding: FragmentCarBluetoothEmptyBinding? = null
    private val mBinding
        get() = _binding!!

    /**
     * Empty extras leave ViewModel factories here without the default entries.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCarBluetoothEmptyBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initBluetoothNotFoundText(
        binding: FragmentCarBluetoothEmptyBinding,
        context: Context
    ) {
        val settingsStr =
            getString(R.string.settings)
        val fullStr =
            getString(R.string.fill_bluetooth_scan_empty, settingsStr)
        val spannableString = SpannableString(fullStr)
        // The label is found by text search so the link covers exactly that substring; for
        // example, if the label starts at index 20 and is 8 characters long, the span covers 20 to
        // 28. If the label is absent, indexOf returns -1 and the text stays plain.
        val index =
            spannableString.indexOf(settingsStr)
        if (index >= 0 && index < spannableString.length) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent().apply {
                        action = Settings.ACTION_BLUETOOTH_SETTINGS
                        // NEW_TASK starts the settings screen as its own task.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)

                    val par = parentFragment
                    if (par is DialogFragment) {
                        // dismissAllowingStateLoss avoids the IllegalStateException that a plain
                        // dismiss throws after state has been saved.
                        par.dismissAllowingStateLoss()
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Replaces the default link styling with the app's primary color and an
                    // underline.
                    ds.color = ContextCompat.getColor(context, R.color.pulseColorPrimary)
                    ds.isUnderlineText = true
                }

            }, index, index + settingsStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.tvCarBluetoothEmptyResHint.apply {
            text = spannableString
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun initView() = with(mBinding) {
        ivCarBluetoothEmptyClose.setOnClickListener {
            (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
        }

        // With no context the close listener is still set, but the hint text is left as the layout
        // defines it.
        val context = context ?: return@with
        initBluetoothNotFoundText(this, context)
    }

    private fun initData() {
        // empty
    }
}
