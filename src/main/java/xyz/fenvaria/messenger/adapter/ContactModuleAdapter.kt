/*
 * Shows a list of contacts, each row with an avatar and a display name, and passes avatar or row
 * taps to an optional listener. setContactList replaces the whole list and redraws every row.
 * Click handlers are attached once per holder when it is created. They look up the contact by the
 * holder's current position at tap time, so a recycled row always reports the contact it shows at
 * that moment.
 */
package xyz.fenvaria.messenger.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.databinding.ItemSearchContactBinding

/**
 * The contacts screen's list: one row per contact with its avatar (photo, or first letter on the
 * contact's colour) and name. A tap on the avatar or on the row goes to the listener.
 */
class ContactModuleAdapter(
    private val context: Context,
    val selectType: SelectType,
    private val listener: ContactModuleListener?
) : RecyclerView.Adapter<ContactModuleAdapter.ContactViewHolder>() {

    interface ContactModuleListener {
        fun onClickAvatar(contact: Contact)
        fun onClickContact(contact: Contact, position: Int)
    }

    class ContactViewHolder(val binding: ItemSearchContactBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * setContactList replaces this reference with the caller's own list rather than a copy, so
     * later changes the caller makes to it show only after the next notify.
     */
    private var contacts: MutableList<Contact> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setContactList(list: MutableList<Contact>) {
        contacts = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val holder = ContactViewHolder(ItemSearchContactBinding.inflate(LayoutInflater.from(context), parent, false))
        holder.binding.imageHolder.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // Checks the whole range rather than only NO_POSITION. A position of -1, or one left
            // over after the list shrank, falls outside indices and the tap is dropped.
            if (position in contacts.indices) listener?.onClickAvatar(contacts[position])
        }
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position in contacts.indices) listener?.onClickContact(contacts[position], position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts[position]
        val binding = holder.binding
        // A contact without a name falls back to its phone number.
        binding.name.text = contact.name ?: contact.phoneNumber
        val imageUri = contact.imageUri
        if (imageUri.isNullOrEmpty()) {
            // Cancels any photo load still pending from an earlier binding of this recycled row,
            // so it can't land on a contact that has no photo.
            Glide.with(context).clear(binding.image)
            binding.image.setImageDrawable(null)
            // A stored colour of -1 is read as unset, and the dark variant is used instead.
            val color = if (contact.colors.color == -1) contact.colors.colorDark else contact.colors.color
            binding.color.setImageDrawable(ColorDrawable(color))
            val name = contact.name
            if (name.isNullOrEmpty()) {
                binding.imageLetter.text = null
                binding.groupIcon.setImageResource(R.drawable.ic_person)
                binding.groupIcon.visibility = View.VISIBLE
            } else {
                // Only the first character, upper-cased: "anna" shows "A".
                binding.imageLetter.text = name.substring(0, 1).uppercase()
                binding.groupIcon.visibility = View.GONE
            }
        } else {
            binding.imageLetter.text = null
            binding.groupIcon.visibility = View.GONE
            Glide.with(context).load(Uri.parse(imageUri)).into(binding.image)
        }
    }
}
