/*
 * Shows the unarchived conversations as two-line rows built from a platform layout. Every onResume
 * starts a background read: loadInBackground reads the conversations and posts them to the
 * main-thread handler, and updateList copies them in and redraws. A long press stores the row's
 * conversation in selected and offers archive or delete. Archive acts at once, while delete needs
 * OK in a second dialog, and either one reloads the list. The static methods work on the fragment
 * passed to them and return early when it has no context or no selection.
 */
package xyz.fenvaria.messenger.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads2.DispatchRunnable
import app.common.DispatchRunnable as LoadRunnable
import app.ui2.AuthCancelClickListener
import app.ui2.ContactDialogClickListener
import app.ui3.ClickRouter
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * A plain list of the conversations: a tap opens one, a long press offers to archive or delete
 * it (deleting asks again).
 */
class ListFragment : Fragment() {

    /**
     * The main-thread handler. onDestroyView drops its pending posts.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val conversations = ArrayList<Conversation>()
    private var list: RecyclerView? = null
    /** The conversation whose actions are shown. */
    private var selected: Conversation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = ConversationsAdapter()
        this.list = list
        return list
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so changes made elsewhere show up on return.
        load()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        list = null
        super.onDestroyView()
    }

    private fun load() {
        // Each call starts a new thread, so several loads can be in flight at once.
        Thread(LoadRunnable(this, handler, 22)).start()
    }

    private inner class ConversationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = conversations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val conversation = conversations[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = conversation.title
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = conversation.snippet
            // The conversation is kept in the row's tag, where onListClick reads it back from the
            // view.
            holder.itemView.tag = conversation
            holder.itemView.setOnClickListener { NoLimitMessageListActivity.start(it.context, conversation.id) }
            holder.itemView.setOnLongClickListener {
                ClickRouter(this@ListFragment, 22).onClick(it)
                // Returning true consumes the long press, so no normal click follows it.
                true
            }
        }
    }

    companion object {
        /** Runs off the main thread. */
        @JvmStatic
        fun loadInBackground(fragment: ListFragment, handler: Handler) {
            // A detached fragment reads nothing.
            val context = fragment.context?.applicationContext ?: return
            val found = DataSource.getUnarchivedConversationsAsList(context)
            handler.post(DispatchRunnable(fragment, found, 20))
        }

        @JvmStatic
        fun updateList(fragment: ListFragment, list: List<*>) {
            // A result that arrives after the fragment is gone is dropped.
            if (!fragment.isAdded) return
            fragment.conversations.clear()
            list.filterIsInstanceTo(fragment.conversations)
            fragment.list?.adapter?.notifyDataSetChanged()
        }

        /** A long-pressed row: its actions. */
        @JvmStatic
        fun onListClick(fragment: ListFragment, view: View) {
            val context = fragment.context ?: return
            // A view without a Conversation tag opens no dialog and leaves selected unchanged.
            fragment.selected = view.tag as? Conversation ?: return
            // Item 0 is archive and item 1 is delete; these indexes must match the when in
            // onListActionDialogClick.
            AlertDialog.Builder(context)
                .setTitle(fragment.selected?.title)
                .setItems(arrayOf<CharSequence>(context.getString(R.string.archive), context.getString(R.string.delete)),
                    AuthCancelClickListener(fragment, 4))
                .show()
        }

        @JvmStatic
        fun onListActionDialogClick(fragment: ListFragment, dialog: DialogInterface, which: Int) {
            val context = fragment.context ?: return
            val conversation = fragment.selected ?: return
            // which is the index of the tapped item, so 0 archives the selected conversation and
            // reloads the list.
            when (which) {
                0 -> {
                    DataSource.archiveConversation(context, conversation.id)
                    fragment.load()
                }
                // This only asks again; onListDialogClick does the deleting.
                1 -> AlertDialog.Builder(context)
                    .setMessage(R.string.delete)
                    .setPositiveButton(android.R.string.ok, ContactDialogClickListener(fragment, 2))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
        }

        /** The confirmed delete. */
        @JvmStatic
        fun onListDialogClick(fragment: ListFragment, dialog: DialogInterface, which: Int) {
            val context = fragment.context ?: return
            val conversation = fragment.selected ?: return
            DataSource.deleteConversation(context, conversation.id)
            // Cleared so that a later confirm finds no selection and returns early.
            fragment.selected = null
            fragment.load()
        }
    }
}
