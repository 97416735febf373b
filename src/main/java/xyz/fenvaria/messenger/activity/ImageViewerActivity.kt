/*
 * Loads every message of the conversation, keeps the static images and GIFs, and pages through
 * them in a ViewPager2 whose adapter reads the images list by position. A share button sits over
 * the top end corner. A hide task posted to the handler removes it after HIDE_DELAY, and a tap
 * that shows it again restarts that delay. The companion's static methods take the activity as an
 * argument and hide the button, toggle it or share the current image. With no images, the page
 * finishes before any view exists.
 */
package xyz.fenvaria.messenger.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.activity.DispatchRunnable
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.debug.ClickDispatcher
import app.callbacks.ViewClickDispatcher
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Message

/**
 * The pictures of one conversation, full screen, swiped through from the one tapped. A tap shows
 * or hides the share button; it hides again by itself after a few seconds.
 */
class ImageViewerActivity : AppCompatActivity() {

    private lateinit var pager: ViewPager2
    private lateinit var shareButton: ImageButton
    private val handler = Handler(Looper.getMainLooper())
    private var images: List<Message> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both ids are -1 when an extra is missing; an unmatched message id leaves paging at the
        // first image.
        val conversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1L)
        val messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1L)
        images = DataSource.getMessages(this, conversationId)
            .filter { MimeType.isStaticImage(it.mimeType) || it.mimeType == MimeType.IMAGE_GIF }
        // The return matters: pager and shareButton stay uninitialised, and only onDestroy's
        // handler cleanup runs later.
        if (images.isEmpty()) {
            finish()
            return
        }

        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        pager = ViewPager2(this)
        pager.adapter = ImagePagerAdapter()
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        shareButton = ImageButton(this)
        shareButton.setImageResource(R.drawable.ic_share)
        shareButton.setBackgroundColor(Color.TRANSPARENT)
        shareButton.setOnClickListener(ViewClickDispatcher(this, 13))
        // Added after the pager, so the FrameLayout draws it over the images.
        root.addView(shareButton, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END
        ))
        setContentView(root)

        // Example: the tapped message at index 4 opens on the fifth image; index 0 or no match
        // (-1) leaves the pager at 0 without a call.
        val start = images.indexOfFirst { it.id == messageId }
        if (start > 0) pager.setCurrentItem(start, false)
        scheduleHide()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun scheduleHide() {
        // Clearing first keeps one hide pending at a time: a tap 2 s in restarts the full 3 s.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(DispatchRunnable(this, 22), HIDE_DELAY)
    }

    private fun share() {
        // An out-of-range position shares nothing.
        val message = images.getOrNull(pager.currentItem) ?: return
        // message.data is parsed as a URI and sent with the message's own MIME type; the read
        // grant lets the chosen app open it.
        val intent = Intent(Intent.ACTION_SEND)
            .setType(message.mimeType)
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(message.data))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, null))
    }

    private inner class ImagePagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            // Each page's ImageView carries its own tap listener built from this activity.
            image.setOnClickListener(ClickDispatcher(this@ImageViewerActivity, 14))
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Loaded on every bind; Glide drops the earlier request for a recycled ImageView, so a
            // fast swipe does not show a stale image.
            Glide.with(this@ImageViewerActivity).load(Uri.parse(images[position].data)).into(holder.itemView as ImageView)
        }
    }

    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversation_id"
        private const val EXTRA_MESSAGE_ID = "message_id"
        private const val HIDE_DELAY = 3000L

        /** The pictures of a conversation, starting at the one of the message tapped. */
        fun start(context: Context, conversationId: Long, messageId: Long) {
            context.startActivity(
                Intent(context, ImageViewerActivity::class.java)
                    .putExtra(EXTRA_CONVERSATION_ID, conversationId)
                    .putExtra(EXTRA_MESSAGE_ID, messageId)
            )
        }

        /** Hides the share button once the picture has been looked at for a while. */
        @JvmStatic
        fun runPendingAction(activity: ImageViewerActivity) {
            // Only hides; the button comes back on a tap.
            activity.shareButton.visibility = View.GONE
        }

        /** A tap on the picture shows or hides the share button. */
        @JvmStatic
        fun onImageClicked(activity: ImageViewerActivity, view: View) {
            // Any state but VISIBLE counts as hidden. Showing restarts the hide delay; hiding
            // leaves the queued hide in place, which then only sets GONE again.
            val show = activity.shareButton.visibility != View.VISIBLE
            activity.shareButton.visibility = if (show) View.VISIBLE else View.GONE
            if (show) activity.scheduleHide()
        }

        /** The share button. */
        @JvmStatic
        fun onViewClick(activity: ImageViewerActivity, view: View) {
            activity.share()
        }
    }
}
