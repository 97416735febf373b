/*
 * Binds one QuickMessage to a banner page. It sets the name and formatted time, then looks up a
 * conversation by the message's phone numbers. If one is found, it paints the avatar color, shows
 * a letter or a placeholder icon, loads the image and makes the avatar and name open that
 * conversation. Otherwise the avatar falls back to the placeholder and the click listeners are
 * removed, so a recycled page keeps no old target. Finally the unseen message is fetched, and its
 * text, or an italic label for media, fills the content line.
 */
package xyz.fenvaria.messenger.shared.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import bannerview.BannerViewHolder

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.QuickMessage
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils

class QuickMessageViewHolder(
    itemView: View
) : BannerViewHolder<QuickMessage>(itemView) {

    /**
     * Each view is looked up on first access and then reused, so findViewById runs at most once
     * per view for this holder.
     */
    private val content: TextView by lazy {
        itemView.findViewById<TextView>(R.id.tv_content)
    }

    private val color: CircleImageView by lazy {
        itemView.findViewById<CircleImageView>(R.id.color)
    }

    private val imageLetter: TextView by lazy {
        itemView.findViewById<TextView>(R.id.image_letter)
    }

    private val groupIcon: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.group_icon)
    }

    private val image: CircleImageView by lazy {
        itemView.findViewById<CircleImageView>(R.id.image)
    }

    private val name: TextView by lazy {
        itemView.findViewById<TextView>(R.id.name)
    }

    private val icon: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.icon)
    }

    private val time: TextView by lazy {
        itemView.findViewById<TextView>(R.id.time)
    }

    private val avatarContainer: View by lazy {
        itemView.findViewById<View>(R.id.image_holder)
    }

    fun showContactLetter(message: QuickMessage?) {
        // Takes the first character of the name, upper-cased in the device locale. A null name
        // leaves the letter empty, an empty name makes substring throw, and a null message throws.
        val text = message!!.name?.substring(0, 1)?.uppercase(Locale.getDefault())
        imageLetter.text = text

        // Hides the group icon so it does not sit over the letter. Checking first skips a
        // visibility change that is not needed.
        if (groupIcon.visibility != View.GONE) {
            groupIcon.visibility = View.GONE
        }
    }

    fun showContactPlaceholderIcon(message: QuickMessage?) {
        imageLetter.text = null

        // Clears the letter, then picks the group or person drawable from isGroup.
        groupIcon.setImageResource(if (message!!.isGroup) R.drawable.ic_group else R.drawable.ic_person)
        if (groupIcon.visibility != View.VISIBLE) {
            groupIcon.visibility = View.VISIBLE
        }
    }

    fun showImage(quickMessage: QuickMessage) {
        // Glide loads the parsed URI into the circular image view, using this item's context.
        Glide.with(itemView.context).load(Uri.parse(quickMessage.imageUrl)).into(image)
    }

    fun showImageColor(conversation: Conversation?) {
        val defaultColor = itemView.context.resources.getColor(R.color.avatar_color)

        // Contact conversations use their own color, with colorDark standing in for white. Other
        // conversations get the shared avatar color through CommonUtils.
        if (conversation!!.isFromContact) {
            if (conversation.colors.color == Color.WHITE) {
                // the color is white, so lets just use the color dark instead
                color.setImageDrawable(ColorDrawable(conversation.colors.colorDark))
            } else {
                color.setImageDrawable(ColorDrawable(conversation.colors.color))
            }
        } else {
            if (Settings.mainColorSet.colorLight == Color.WHITE) {
                androidx.activity.CommonUtils.setColorImage(
                    defaultColor,
                    color
                )
            } else {
                androidx.activity.CommonUtils.setColorImage(
                    defaultColor,
                    color
                )
            }
        }

    }

    fun startMessage(conversationId: Long) {
        val launch = MessageSharedManager.createMainPageIntent()
        // CLEAR_TASK together with NEW_TASK starts the main page as a fresh task and drops the
        // activities that were already in it.
        launch.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // The id is stored under the key conversation_id, and the receiving page must read it with
        // that key.
        launch.putExtra("conversation_id", conversationId)
        com.velvotra.core.AdsManager.getInstance().recordAdShowTime()
        itemView.context.startActivity(launch)
    }

    override fun bindData(data: QuickMessage?, position: Int, count: Int) {
        // A null item returns here and leaves the page's earlier content unchanged.
        if (data == null) {
            return
        }
        val context = itemView.context
        time.text = TimeUtils.formatConversationTimestamp(context, data.timestamp)
        name.text = data.name

        // When no conversation matches the phone numbers, the avatar shows the placeholder icon,
        // the image is cleared and the click listeners are removed.
        val conversationId = DataSource.findConversationId(itemView.context, data.phoneNumbers)
        if (conversationId != null) {
            val conversation = DataSource.getConversation(itemView.context, conversationId)
            showImageColor(conversation)

            // ContactUtils decides whether the conversation gets an initial letter or the
            // placeholder icon.
            if (ContactUtils.shouldDisplayContactLetter(conversation)) {
                showContactLetter(data)
            } else {
                showContactPlaceholderIcon(data)
            }

            // A null or empty URL clears any image Glide placed earlier, so a recycled page does
            // not show the previous sender's picture.
            data.imageUrl.let { url ->
                if (!url.isNullOrEmpty()) {
                    showImage(data)
                } else {
                    Glide.with(itemView.context).clear(image)
                }
            }
            // tapping the avatar or the name opens the conversation
            avatarContainer.setOnClickListener {
                startMessage(conversationId)
            }
            name.setOnClickListener {
                startMessage(conversationId)
            }
        } else {
            showContactPlaceholderIcon(data)
            Glide.with(itemView.context).clear(image)
            avatarContainer.setOnClickListener(null)
            name.setOnClickListener(null)
        }

        // If no message matches unSeenMessageId, the content text is left as it was.
        val message = DataSource.getMessage(itemView.context, data.unSeenMessageId)
        message?.let {
            // The first matching branch wins, so audio, video, contact card, still image, GIF and
            // expanded media are tested in that order. Any other type falls back to the message's
            // plain data. Media labels are shown in italics through Html.fromHtml.
            content.text = when {
                MimeType.isAudio(it.mimeType!!) -> {
                    Html.fromHtml("<i>${itemView.context.getString(R.string.audio_message)}</i>")
                }
                MimeType.isVideo(it.mimeType!!) -> {
                    Html.fromHtml("<i>${itemView.context.getString(R.string.video_message)}</i>")
                }
                MimeType.isVcard(it.mimeType!!) -> {
                    Html.fromHtml("<i>${itemView.context.getString(R.string.contact_card)}</i>")
                }
                MimeType.isStaticImage(it.mimeType)
                -> {
                    Html.fromHtml("<i>${itemView.context.getString(R.string.picture_message)}</i>")
                }
                it.mimeType == MimeType.IMAGE_GIF -> {
                    Html.fromHtml("<i>${itemView.context.getString(R.string.gif_message)}</i>")
                }
                MimeType.isExpandedMedia(it.mimeType) -> {
                    Html.fromHtml("<i>${itemView.context.getString(R.string.media)}</i>")
                }
                else -> {
                    it.data
                }
            }
        }
    }
}
