/*
 * Lays out a contact list above an Invite button, both built in code. onCreateView starts a
 * background thread. loadContacts reads the contacts that have a number and posts them to the
 * main-thread handler, and onContactsLoaded copies them into contacts and redraws. The rows' check
 * boxes keep the chosen numbers in checked, which also enables the button. Sending texts the share
 * message to every checked number in one call and then clears the choice.
 */
package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.debug.DispatchRunnable
import app.ui.listeners.TaskRouter
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.databinding.InviteListItemBinding
import xyz.fenvaria.messenger.shared.util.SendUtils

/** The contacts, each with a check box; the button texts the app's invitation to the checked ones. */
class InviteFriendsFragment : Fragment() {

    /**
     * The main-thread handler. onDestroyView drops its pending posts, so no result is applied
     * after the view is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val contacts = ArrayList<Contact>()
    /**
     * Holds phone numbers, not contacts, so two contacts sharing a number are checked and
     * unchecked together.
     */
    private val checked = HashSet<String>()
    private var list: RecyclerView? = null
    private var inviteButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ContactsAdapter()
        }
        this.list = list
        val button = Button(context).apply {
            setText(R.string.invite)
            // Disabled until a box is checked.
            isEnabled = false
            setOnClickListener { sendInvites() }
        }
        inviteButton = button
        // Every onCreateView starts a new thread, and results come back to the main thread through
        // the handler.
        Thread(DispatchRunnable(this, handler, 19)).start()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Zero height with weight 1, so the list takes all the space left above the button.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        list = null
        inviteButton = null
        super.onDestroyView()
    }

    private fun sendInvites() {
        val context = context ?: return
        // With nothing checked, no message is sent.
        if (checked.isEmpty()) return
        // All numbers go in one call, joined by ", " in the set's iteration order, so {"111",
        // "222"} can give "111, 222".
        SendUtils(null).send(context, getString(R.string.msg_share_app), checked.joinToString(", "))
        checked.clear()
        list?.adapter?.notifyDataSetChanged()
        inviteButton?.isEnabled = false
    }

    private inner class ContactsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = contacts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = InviteListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The binding is kept in the row view's tag, so onBindViewHolder can reach it without
            // a holder class.
            return object : RecyclerView.ViewHolder(binding.root) {}.also { it.itemView.tag = binding }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = holder.itemView.tag as InviteListItemBinding
            val contact = contacts[position]
            // A contact without a number becomes an empty string; loadContacts drops such
            // contacts.
            val number = contact.phoneNumber ?: ""
            binding.name.text = contact.name ?: number
            binding.summary.text = number
            // The first character of the name, or of the number when there is no name. It is empty
            // when both are empty.
            binding.imageLetter.text = (contact.name ?: number).take(1)
            binding.groupIcon.visibility = View.GONE
            // The old listener is removed first; otherwise setting isChecked on a recycled row
            // would fire it and change checked for the previous number.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.checkbox.isChecked = number in checked
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) checked.add(number) else checked.remove(number)
                inviteButton?.isEnabled = checked.isNotEmpty()
            }
            // Tapping anywhere on the row toggles the box, which goes through the listener above.
            holder.itemView.setOnClickListener { binding.checkbox.toggle() }
        }
    }

    companion object {
        /** Runs off the main thread: reads the contacts with a number. */
        @JvmStatic
        fun loadContacts(fragment: InviteFriendsFragment, handler: Handler) {
            // A detached fragment has no context, and then nothing is read.
            val context = fragment.context?.applicationContext ?: return
            // The query string is empty, and entries with no phone number are dropped before
            // posting.
            val found = ArrayList(DataSource.searchContactAsList(context, "").filter { !it.phoneNumber.isNullOrEmpty() })
            handler.post(TaskRouter(fragment, found, 3))
        }

        @JvmStatic
        fun onContactsLoaded(fragment: InviteFriendsFragment, list: ArrayList<*>) {
            // The fragment may have been detached while the read ran; then the result is dropped.
            if (!fragment.isAdded) return
            fragment.contacts.clear()
            // filterIsInstanceTo keeps only the Contact items from the untyped list.
            list.filterIsInstanceTo(fragment.contacts)
            fragment.list?.adapter?.notifyDataSetChanged()
        }
    }
}
