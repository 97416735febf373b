/*
 * Paints a pill in the main color whose label and fill follow an integer state and a percent
 * progress. Each setter rewrites the text and invalidates the view. onDraw paints a faint full
 * track with a clipped solid fill while downloading, and a solid pill otherwise.
 */
package xyz.fenvaria.messenger.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui.views.PopupViewClickRouter
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * The download button of a sticker pack: "Download", then the progress in percent filling the
 * button, then "Use" once the pack is on the phone.
 */
class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The state property stores and compares these ints; any other int is labelled and drawn as
     * not downloaded.
     */
    enum class DownloadState(val state: Int) {
        UN_DOWNLOAD(0),
        DOWNLOADING(1),
        DOWNLOADED(2)
    }

    interface OnDownLoadClickListener {
        /** Tapped once the pack is downloaded. */
        fun onFeatureClick(v: View)

        /** Tapped while not downloaded: the download should start. */
        fun clickDownload(v: View, pr: ProgressButton)
    }

    /**
     * Null until setOnDownLoadClickListener is called; until then, taps reach no one.
     */
    private var listener: OnDownLoadClickListener? = null
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    /** One of DownloadState's values. */
    var state: Int = DownloadState.UN_DOWNLOAD.state
        set(value) {
            field = value
            refreshText()
        }

    /** Download progress in percent, 0 to 100. */
    var progress: Float = 0f
        set(value) {
            // Out-of-range values are clamped: 130 becomes 100 and -5 becomes 0, so the fill never
            // passes the width.
            field = value.coerceIn(0f, 100f)
            refreshText()
        }

    init {
        gravity = android.view.Gravity.CENTER
        setOnClickListener(PopupViewClickRouter(this, 3))
        refreshText()
    }

    fun setOnDownLoadClickListener(listener: OnDownLoadClickListener) {
        this.listener = listener
    }

    private fun refreshText() {
        text = when (state) {
            DownloadState.DOWNLOADED.state -> context.getString(R.string.use)
            // The percent is truncated, so 42.9 shows as 42.
            DownloadState.DOWNLOADING.state -> context.getString(R.string.percent_value, progress.toInt())
            else -> context.getString(R.string.download)
        }
        // A redraw is forced because the fill width depends on progress even when the truncated
        // label stays the same, as when 42.3 becomes 42.7.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val color = Settings.mainColorSet.color
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        if (state == DownloadState.DOWNLOADING.state) {
            trackPaint.color = color
            // 0x40 is 64 out of 255, so the track shows at about a quarter of the color's opacity.
            trackPaint.alpha = TRACK_ALPHA
            canvas.drawRoundRect(rect, radius, radius, trackPaint)
            fillPaint.color = color
            canvas.save()
            // The solid fill is clipped to progress percent of the width: on a 200px button at 25
            // percent it ends at 50px.
            canvas.clipRect(0f, 0f, width * progress / 100f, height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
            canvas.restore()
        } else {
            fillPaint.color = color
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
        super.onDraw(canvas)
    }

    companion object {
        private const val TRACK_ALPHA = 0x40

        /** A tap: use a downloaded pack, start a missing one; taps while downloading do nothing. */
        @JvmStatic
        fun handleClick(button: ProgressButton, view: View) {
            // DOWNLOADING and unknown states match no branch, so those taps are ignored; a missing
            // listener ignores them too.
            when (button.state) {
                DownloadState.DOWNLOADED.state -> button.listener?.onFeatureClick(view)
                DownloadState.UN_DOWNLOAD.state -> button.listener?.clickDownload(view, button)
            }
        }
    }
}
