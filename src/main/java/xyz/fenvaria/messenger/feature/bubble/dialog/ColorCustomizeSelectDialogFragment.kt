/*
 * Shows a dialog with a colour picker and shade slider that edits one colour of a conversation
 * bubble theme. When the view is created, it reads the shared background setting from the data
 * manager singleton. It then uses the customize type stored in the arguments to pick which stored
 * colour to preload, and seeds the picker with it. Apply converts the picked colour to hex and
 * passes it with the same type to the parent fragment, then dismisses. Building goes through the
 * companion's show, which keeps one copy per fragment manager by tag.
 */
package xyz.fenvaria.messenger.feature.bubble.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.larswerkman.lobsterpicker.LobsterPicker
import com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo
import xyz.fenvaria.messenger.feature.bubble.manager.ConversationBackgroundSettingDataManager
import xyz.fenvaria.messenger.feature.bubble.model.CustomizeType
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.util.ColorUtils

class ColorCustomizeSelectDialogFragment : DialogFragment() {

    /**
     * Assigned in setupView before setupColorPicker runs, because setInitialColor reads it.
     */
    private lateinit var dataManager: ConversationBackgroundSettingDataManager
    var rootView: View? = null

    private fun setupView() {
        dataManager = ConversationBackgroundSettingDataManager.getInstance()
        setupColorPicker()
        setupApplyButton()
        rootView?.findViewById<View>(R.id.iv_color_select_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun setupColorPicker() {
        val myLobsterPicker =
            rootView?.findViewById<LobsterPicker>(R.id.lobsterpicker)
        val mShadeSlider = rootView?.findViewById<View>(R.id.shadeslider) as LobsterShadeSlider

        // Removing it first stops the same slider from being added a second time if the view is
        // set up again.
        if (myLobsterPicker != null) {
            // Adds the shadeslider to the colorpicker.
            myLobsterPicker.removeDecorator(mShadeSlider)
            myLobsterPicker.addDecorator(mShadeSlider)
        }
        setInitialColor(myLobsterPicker)
    }

    private fun setInitialColor(lobsterPicker: LobsterPicker?) {
        val topicBackgroundInfo = dataManager.getTopicBackgroundInfo()
        val fromType = arguments?.getString(ARGS_CUSTOMIZE_COLOR_FROM_TYPE)
        val type = CustomizeType.fromValue(fromType)
        if (topicBackgroundInfo != null) {
            val currentColor = getCurrentColor(type, topicBackgroundInfo)
            // History and current colour get the same value, so the picker opens on the stored
            // colour. With no stored background info, the picker keeps its own default.
            lobsterPicker?.setHistory(currentColor)
            lobsterPicker?.color =currentColor
        }
    }

    /**
     * Parses the first stored hex string for the chosen bubble part into an ARGB int. Returns -1
     * (0xFFFFFFFF, equal to Color.WHITE) when the bubble info or the type is null. The chosen list
     * needs a first entry that Color.parseColor accepts, such as "#FF0000", or the call throws.
     */
    private fun getCurrentColor(type: CustomizeType?, topicBackgroundInfo: ConversationTopicBackgroundInfo): Int {
        val conversationBubbleBackgroundInfo =
            topicBackgroundInfo.conversationBubbleBackgroundInfo ?: return -1
        return when (type) {
            CustomizeType.RECEIVED_BG_COLOR -> {
                Color.parseColor(conversationBubbleBackgroundInfo.bubbleReceiveColor[0])
            }
            CustomizeType.SENT_BG_COLOR -> {
                Color.parseColor(conversationBubbleBackgroundInfo.bubbleSendColor[0])
            }
            CustomizeType.SENT_TEXT_COLOR -> {
                Color.parseColor(conversationBubbleBackgroundInfo.bubbleSendTextColor[0])
            }
            CustomizeType.RECEIVED_TEXT_COLOR -> {
                Color.parseColor(conversationBubbleBackgroundInfo.bubbleReceiveTextColor[0])
            }
            null -> -1
        }
    }

    private fun setupApplyButton() {
        rootView?.findViewById<View>(R.id.tv_color_select_apply)?.setOnClickListener {
            val lobsterPicker = rootView?.findViewById<LobsterPicker>(R.id.lobsterpicker)
            // Falls back to white when the picker is not found, the same colour as the -1 seeding
            // default.
            val color = lobsterPicker?.color ?: Color.WHITE
            // The parent fragment must implement CustomizeColorApplyListener or the cast below
            // throws. The type is read again from the arguments, not cached.
            val hexColor = ColorUtils.convertToHex(color)
            (parentFragment as CustomizeColorApplyListener).onCustomizeApply(
                hexColor,
                CustomizeType.fromValue(arguments?.getString(ARGS_CUSTOMIZE_COLOR_FROM_TYPE))
            )
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_color_select, container, false)
        setupView()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Back and outside taps cannot close it, so only the close and apply buttons dismiss it.
        dialog?.setCancelable(false)
        dialog?.let {
            val dialog = it.window ?: return
            // 85% of the screen width, for example 1080 px gives 918 px, with the height following
            // the content.
            val width = (resources.displayMetrics.widthPixels * 0.85f).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.setLayout(width, height)
            dialog.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    interface CustomizeColorApplyListener {
        fun onCustomizeApply(hexColor: String, type: CustomizeType?)
    }

    companion object {
        private const val TAG = "ColorCustomizeSelectDialogFragment"
        const val ARGS_CUSTOMIZE_COLOR_FROM_TYPE  = "customize_color_from_type"

        private fun newInstance(
            customizeFromType: String?
        ): ColorCustomizeSelectDialogFragment {
            val fragment = ColorCustomizeSelectDialogFragment()
            val args = Bundle()
            args.putString(ARGS_CUSTOMIZE_COLOR_FROM_TYPE, customizeFromType)
            fragment.arguments = args
            return fragment
        }

        /**
         * Does nothing if a fragment already sits under TAG, so repeated calls cannot stack two
         * dialogs.
         */
        fun show(fragmentManager: FragmentManager, from: String) {
            val fragment = fragmentManager.findFragmentByTag(TAG)
            if (fragment != null) {
                return
            }
            newInstance(
                from
            ).show(fragmentManager, TAG)
        }
    }
}
