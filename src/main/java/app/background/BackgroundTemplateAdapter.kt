/*
 * Adapter for a row of background template previews. Each TemplateItem's viewType picks the
 * layout: 1 uses TemplateViewHolder, and anything else uses DefaultTemplateViewHolder.
 * bindTemplate paints either holder's preview with the page background and the bubble and text
 * colours. selectItem keeps a single selected flag in sync with selectedIndex, redraws the old and
 * new rows, and scrolls the attached RecyclerView so the chosen item lands in the centre. The
 * recyclerView field is only set while the adapter is attached, so scrolling happens only then.
 */
package app.background

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ColorUtils
import com.bumptech.glide.Glide
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo
import app.core.AppGlobals
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder

class BackgroundTemplateAdapter(val listener: TemplateSelectionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callback held in listener for reporting a chosen template together with its adapter
     * position.
     */
    interface TemplateSelectionListener {
        fun onTemplateItemSelected(item: TemplateItem, position: Int)
    }

    /**
     * viewType fixes the holder layout; a null info makes bindTemplate leave the preview views as
     * they are; selected drives the row's selected state.
     */
    open class TemplateItem(var viewType: Int) {
        var info: ConversationTopicBackgroundInfo? = null
        var selected: Boolean = false
    }

    /**
     * Each view is looked up on its first .value access and then cached for the life of the
     * holder.
     */
    class TemplateViewHolder(itemView: View) : MultiViewHolder(itemView) {
        val background = lazy {
            itemView.findViewById<AppCompatImageView>(R.id.iv_template_background)
        } // 背景
        val receiveBg = lazy {
            itemView.findViewById<AppCompatImageView>(R.id.iv_template_receive_bg)
        } // 接收信息背景
        val receivedText = lazy {
            itemView.findViewById<AppCompatTextView>(R.id.tv_template_received)
        } // 接收信息文字
        val sendBg = lazy {
            itemView.findViewById<AppCompatImageView>(R.id.iv_template_send_bg)
        } // 发送信息背景
        val sendText = lazy {
            itemView.findViewById<AppCompatTextView>(R.id.tv_template_send)
        } // 发送信息文字
    }

    /**
     * Same view ids as TemplateViewHolder; the separate type only tells the two inflated layouts
     * apart.
     */
    class DefaultTemplateViewHolder(itemView: View) : MultiViewHolder(itemView) {
        val background = lazy {
            itemView.findViewById<AppCompatImageView>(R.id.iv_template_background)
        } // 背景
        val receiveBg = lazy {
            itemView.findViewById<AppCompatImageView>(R.id.iv_template_receive_bg)
        } // 接收信息背景
        val receivedText = lazy {
            itemView.findViewById<AppCompatTextView>(R.id.tv_template_received)
        } // 接收信息文字
        val sendBg = lazy {
            itemView.findViewById<AppCompatImageView>(R.id.iv_template_send_bg)
        } // 发送信息背景
        val sendText = lazy {
            itemView.findViewById<AppCompatTextView>(R.id.tv_template_send)
        } // 发送信息文字
    }

    val items = mutableListOf<TemplateItem>()
    /**
     * -1 means nothing is selected; while this is 0, selectItem(0) returns without setting the
     * first item's flag.
     */
    var selectedIndex = 0
    /**
     * Set in onAttachedToRecyclerView and cleared on detach; selectItem skips scrolling while it
     * is null.
     */
    var recyclerView: RecyclerView? = null

    fun bindTemplate(
        holder: MultiViewHolder,
        info: ConversationTopicBackgroundInfo?
    ) {
        // Without info the views keep whatever a recycled holder last showed.
        info ?: return

        val background: AppCompatImageView
        val receiveBg: AppCompatImageView
        val receivedText: AppCompatTextView
        val sendBg: AppCompatImageView
        val sendText: AppCompatTextView

        // Both holder types expose the same five views; any other holder type is left untouched.
        if (holder is TemplateViewHolder) {
            background = holder.background.value
            receiveBg = holder.receiveBg.value
            receivedText = holder.receivedText.value
            sendBg = holder.sendBg.value
            sendText = holder.sendText.value
        } else if (holder is DefaultTemplateViewHolder) {
            background = holder.background.value
            receiveBg = holder.receiveBg.value
            receivedText = holder.receivedText.value
            sendBg = holder.sendBg.value
            sendText = holder.sendText.value
        } else {
            return
        }

        val backgroundInfo = info.conversationBackgroundInfo
        if (backgroundInfo == null) {
            // Clearing cancels any pending load and empties the view, so a recycled row does not
            // keep an old picture.
            Glide.with(holder.itemView.context).clear(background)
        } else if (backgroundInfo.type == "color") {
            // The Glide request is cleared first so a late image load cannot overwrite the colour
            // drawable; if no drawable is built, the view stays empty.
            Glide.with(holder.itemView.context).clear(background)
            val drawable = AppGlobals.createColorsDrawable(backgroundInfo.colors)
            if (drawable != null) {
                background.setImageDrawable(drawable)
            }
        } else {
            // Reset before loading so the previous picture is not shown while the uri loads; a
            // null uri leaves the view blank.
            background.setImageDrawable(null)
            backgroundInfo.uri?.let {
                Glide.with(background.context)
                    .asDrawable()
                    .load(it)
                    .into(background)
            }
        }

        info.conversationBubbleBackgroundInfo?.run {
            // Each colour is applied only when colorStringOrNull returns a value; otherwise the
            // tint or text colour from an earlier bind stays.
            ColorUtils.colorStringOrNull(bubbleReceiveColor)?.let {
                receiveBg.imageTintList = ColorStateList.valueOf(Color.parseColor(it))
            }
            ColorUtils.colorStringOrNull(bubbleSendColor)?.let {
                sendBg.imageTintList = ColorStateList.valueOf(Color.parseColor(it))
            }

            ColorUtils.colorStringOrNull(bubbleReceiveTextColor)?.let {
                receivedText.setTextColor(Color.parseColor(it))
            }
            ColorUtils.colorStringOrNull(bubbleSendTextColor)?.let {
                sendText.setTextColor(Color.parseColor(it))
            }
        }
    }

    fun selectItem(position: Int, smoothScroll: Boolean) {
        // An out-of-range position or the already selected one changes nothing.
        if (position in items.indices && position != this.selectedIndex) {

            if (this.selectedIndex != -1) {
                items[this.selectedIndex].selected = false
                // Both the old row and the new row are notified, so each rebinds with its updated
                // isSelected.
                notifyItemChanged(this.selectedIndex)
            }

            items[position].selected = true
            this.selectedIndex = position
            notifyItemChanged(position)

            val rv = recyclerView ?: return
            val lm = rv.layoutManager
            // Other layout managers only bring the item into view, without centring it.
            if (lm !is LinearLayoutManager) {
                if (smoothScroll) {
                    rv.smoothScrollToPosition(position)
                } else {
                    rv.scrollToPosition(position)
                }
                return
            }

            if (smoothScroll) {
                // CenteringSmoothScroller aligns the item's centre with the list's centre.
                CenteringSmoothScroller(rv.context).apply {
                    targetPosition = position
                    lm.startSmoothScroll(this)
                }
            } else {
                val recyclerWidth = rv.width
                // The offset assumes every item is as wide as the first visible one, or a third of
                // the list width if none is laid out. For example, with width 900 and child width
                // 300, the offset is (900 - 300) / 2 = 300, which centres the item.
                val centerOffset = (recyclerWidth - (lm.findViewByPosition(lm.findFirstVisibleItemPosition())?.width
                    ?: (recyclerWidth / 3))) / 2
                lm.scrollToPositionWithOffset(position, centerOffset)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder2 = holder as MultiViewHolder
        val item = items[position]

        // Lets selector drawables in the row layout show the selected state.
        holder2.itemView.isSelected = item.selected
        // The listener captures the position and item as they were at bind time.
        holder2.itemView.setOnClickListener(
            TemplateItemClickListener(
                this,
                position,
                item
            )
        )


        if (holder2 is TemplateViewHolder) {
            bindTemplate(holder2, item.info)
        } else if (holder2 is DefaultTemplateViewHolder) {
            bindTemplate(holder2, item.info)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val layoutInflater = android.support.v4.media.e_2.b(parent, "parent")
        // Only viewType 1 gets the full template layout; every other value falls back to the
        // default one.
        val holder = if (viewType == 1) {
            val view =
                layoutInflater.inflate(R.layout.item_background_template_adapter, parent, false)
            TemplateViewHolder(view)
        } else {
            val view =
                layoutInflater.inflate(R.layout.item_background_template_default, parent, false)
            DefaultTemplateViewHolder(view)
        }
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

}
