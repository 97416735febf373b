/*
 * Shows three rows, each with a check box, ticked from Settings.baseTheme. Tapping a row or its
 * box picks at once, with no confirm step. The dialog closes, and the chosen BaseTheme's
 * lower-cased name goes to the listener; nothing is stored here.
 */
package xyz.fenvaria.messenger.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.databinding.DialogSelectSystemModelBinding

/**
 * Picks the app's light or dark look: follow the system ("day_night"), always light or always
 * dark (the BaseTheme names Settings reads from pref_base_theme).
 */
class SystemModelDialog : ThinkDialogFragment() {

    fun interface OnSystemModelListener {
        fun onModel(model: String)
    }

    private var listener: OnSystemModelListener? = null

    fun setListener(listener: OnSystemModelListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogSelectSystemModelBinding.inflate(inflater, container, false)
        binding.cbDefault.isChecked = Settings.baseTheme == BaseTheme.DAY_NIGHT
        binding.lightCb.isChecked = Settings.baseTheme == BaseTheme.ALWAYS_LIGHT
        // BLACK has no row of its own, so it is shown as dark. Picking dark then sends
        // ALWAYS_DARK, not BLACK.
        binding.darkCb.isChecked = Settings.baseTheme == BaseTheme.ALWAYS_DARK || Settings.baseTheme == BaseTheme.BLACK
        // Shared by all six targets. It closes the dialog first and then sends the name, for
        // example "always_light" for ALWAYS_LIGHT.
        val choose = { theme: BaseTheme ->
            dismissAllowingStateLoss()
            listener?.onModel(theme.name.lowercase())
        }
        // Each row and its own check box get the same handler, so a tap on either one picks the
        // same theme.
        binding.llDefault.setOnClickListener { choose(BaseTheme.DAY_NIGHT) }
        binding.cbDefault.setOnClickListener { choose(BaseTheme.DAY_NIGHT) }
        binding.llLight.setOnClickListener { choose(BaseTheme.ALWAYS_LIGHT) }
        binding.lightCb.setOnClickListener { choose(BaseTheme.ALWAYS_LIGHT) }
        binding.llDark.setOnClickListener { choose(BaseTheme.ALWAYS_DARK) }
        binding.darkCb.setOnClickListener { choose(BaseTheme.ALWAYS_DARK) }
        // Cancel closes the dialog without calling the listener.
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(): SystemModelDialog = SystemModelDialog()
    }
}
