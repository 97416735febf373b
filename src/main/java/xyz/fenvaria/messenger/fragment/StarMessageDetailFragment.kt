package xyz.fenvaria.messenger.fragment

import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.databinding.FragmentStarDetailBinding

/**
 * One starred message in full: its text or picture, who it is from and when.
 */
class StarMessageDetailFragment : ThinkDialogFragment() {

    private var message: Message? = null

    fun setMessage(message: Message) {
        this.message = message
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentStarDetailBinding.inflate(inflater, container, false)
        binding.tvBack.setOnClickListener { dismissAllowingStateLoss() }
        val message = message
        if (message == null) {
            // Re-created without its message (e.g. after a process restart): nothing to show.
            dismissAllowingStateLoss()
            return binding.root
        }
        binding.date.text = DateUtils.formatDateTime(
            requireContext(), message.timestamp,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR
        )
        binding.number.text = if (message.type == Message.TYPE_RECEIVED && !message.from.isNullOrEmpty()) {
            message.from
        } else {
            DataSource.getConversation(requireContext(), message.conversationId)?.phoneNumbers
        }
        if (MimeType.isStaticImage(message.mimeType) && message.data != null) {
            binding.text.visibility = View.GONE
            binding.ivStarImage.visibility = View.VISIBLE
            Glide.with(this).load(Uri.parse(message.data)).into(binding.ivStarImage)
        } else {
            binding.ivStarImage.visibility = View.GONE
            binding.text.visibility = View.VISIBLE
            binding.text.text = message.data
        }
        return binding.root
    }
}
