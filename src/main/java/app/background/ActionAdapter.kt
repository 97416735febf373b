/*
 * Variant of ConversationBgSettingsAdapter whose only change is that attachClickListener puts a
 * SentClickListener, built from the holder, this adapter and 0, on the item view.
 */
package app.background

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder

class ActionAdapter(
    list: List<ConversationBgSettingsAdapter.ColorSettingItem?>?,
    listener: ConversationBgSettingsAdapter.OnItemClickListener2?
) : ConversationBgSettingsAdapter(list, listener) {

    override fun attachClickListener(holder: MultiViewHolder) {
        holder.itemView.setOnClickListener(SentClickListener(holder, this, 0))
    }
}
