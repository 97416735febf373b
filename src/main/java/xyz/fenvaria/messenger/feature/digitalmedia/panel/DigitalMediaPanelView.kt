/*
 * A view that inflates the panel layout and, when showDigitalMediaPanel is called, places a
 * DigitalMediaPanelFragment into its container through the given FragmentManager. The fragment
 * receives the color and callback passed to this view's constructor. On detach from the window,
 * the same manager is used to remove the fragment again.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.panel

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.databinding.LayoutDigitalMediaPanelBinding

/**
 * There is no (Context, AttributeSet) constructor, so this view is built in code, not inflated
 * from XML.
 */
@SuppressLint("ViewConstructor")
class DigitalMediaPanelView @JvmOverloads constructor(
    context: Context,
    private val color: Int,
    private val mApplyResultCallback: DigitalMediaCallback,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var fragmentManager: FragmentManager? = null

    interface ApplyEmojiCallback {
        fun onApplyEmoji(emoji: String)
        fun onDeleteEmoji()
    }

    interface ApplyImageCallback {
        fun onApplyImage(uri: Uri, mimeType: String)
    }

    /**
     * The callback type that the panel fragment implements and forwards to.
     */
    interface DigitalMediaCallback : ApplyEmojiCallback, ApplyImageCallback

    init {
        // Attaches the layout as this view's child, which holds the container the fragment goes
        // into.
        LayoutDigitalMediaPanelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Does nothing unless showDigitalMediaPanel ran first; removal is skipped once state is
        // saved, since committing then would throw.
        fragmentManager?.let { fm ->
            fm.findFragmentByTag(DigitalMediaPanelFragment.TAG)?.let { fragment ->
                if (fragment.isAdded && !fragment.isStateSaved) {
                    fragmentManager?.beginTransaction()
                        ?.remove(fragment)
                        ?.commit()
                }
            }
        }
    }

    fun showDigitalMediaPanel(fm: FragmentManager) {
        fragmentManager = fm
        // A fragment already under the tag, such as one restored with the screen, has no view in
        // this panel, so it is swapped for a new one. The callback is set here because it is a
        // plain field, not an argument.
        val fragment = DigitalMediaPanelFragment.newInstance(color)
        fragment.setApplyResultCallback(
            mApplyResultCallback
        )
        val transaction = fm.beginTransaction()
        // Removal of the old fragment and the add of the new one share a single commit.
        fm.findFragmentByTag(DigitalMediaPanelFragment.TAG)?.let { transaction.remove(it) }
        transaction
            .add(R.id.fcv_digital_media_panel_container, fragment, DigitalMediaPanelFragment.TAG)
            .commit()
    }

}
