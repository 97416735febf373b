/*
 * Variant of ConversationBgSettingsAdapter whose only change is that item clicks go to an
 * ActionClickListener built from the holder, this adapter and 0.
 */
package app.background

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder

internal class ChoiceAdapter(
    list: List<ConversationBgSettingsAdapter.ColorSettingItem?>?,
    listener: ConversationBgSettingsAdapter.OnItemClickListener2?
) : ConversationBgSettingsAdapter(list, listener) {

    override fun attachClickListener(holder: MultiViewHolder) {
        holder.itemView.setOnClickListener(ActionClickListener(holder, this, 0))
    }
}
