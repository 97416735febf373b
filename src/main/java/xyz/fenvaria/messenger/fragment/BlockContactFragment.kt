/*
 * Shows the stored phone-number blacklist as a list, lets the user add entries in three ways and
 * remove one after confirming. The first resume loads the list. The add buttons open a choice
 * dialog whose pick reaches onBlacklistTypePicked through the companion function. Each add route
 * and each removal ends by calling loadBlacklists again. blockContactList is the one list instance
 * shared with the adapter, and its contents are replaced in place on the main thread.
 */
package xyz.fenvaria.messenger.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import analytics.Analytics

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.BlacklistAdapter
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener

/**
 * Row taps from BlacklistAdapter arrive at onClick with a position in blockContactList.
 */
class BlockContactFragment : Fragment(), ListClickedListener {

    /**
     * blockEmptyView and blockAddButton have their visibility switched by setEmptyView.
     */
    private var blockEmptyView: View? = null
    private var blockAddButton: View? = null
    private var rootView: View? = null
    var rvBlockContactView: RecyclerView? = null

    /**
     * Turns true once the first load has finished, so later resumes skip loading; changes made
     * here reload through their own callbacks instead.
     */
    var isLoadData = false

    /**
     * This same instance is passed to each new BlacklistAdapter, so the rows read whatever the
     * last load put here.
     */
    val blockContactList = ArrayList<Blacklist>()

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // initView reads rootView, so it must run after this assignment.
        rootView = inflater.inflate(R.layout.fragment_block_contact, parent, false)
        initView()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (!isLoadData) loadBlacklists()
    }

    fun addBlacklist() {
        PrivateSelectDialog.newInstance(
            PrivateSelectDialog.ViewType.Blacklist
        ).apply {
            // Inside apply, this is the dialog, so the fragment is passed explicitly to the
            // companion function.
            setListener { type -> onBlacklistTypeSelected(this@BlockContactFragment, type) }
        }.showSafely(activity, "PrivateSelectDialog")
    }

    /** The blacklist kind picked in the add-to-blacklist choice dialog. */
    private fun onBlacklistTypePicked(type: PattenModel) {
        val dataSource = DataSource
        when (type) {
            PattenModel.Number -> {
                // Number entry builds a Blacklist with only phoneNumber set. The insert is skipped
                // when the fragment is detached, but the reload still runs.
                val dialog = InputNumberDialog.getInstance(InputNumberDialog.InputType.Blacklist_Contact).apply {
                    addListener { phoneNumber ->
                        val item = Blacklist().apply {
                            this.phoneNumber = phoneNumber
                        }

                        this@BlockContactFragment.activity?.let {
                            dataSource.insertBlacklist(it, item)
                        }
                        this@BlockContactFragment.loadBlacklists()
                    }
                }
                dialog.showSafely(this@BlockContactFragment.activity, "InputNumberDialog")
            }
            PattenModel.Contact -> {
                // Any result from the contact picker triggers a reload; the result itself is
                // ignored.
                val dialog = NewContactListFragment.newInstance(SelectType.Blacklist)
                dialog.apply {
                    setListener { _ -> this@BlockContactFragment.loadBlacklists() }
                }
                dialog.showSafely(this@BlockContactFragment.activity, "ContactListFragment")
            }
            PattenModel.Conversation -> {
                // The conversation picker is added over fcv_block_container through the parent
                // fragment manager, sliding in from the right.
                val fragment = BlacklistConversationFragment.newInstance("blacklist_number")
                val selectFragment = SelectConversationFragment(fragment)
                selectFragment.setListener { this@BlockContactFragment.loadBlacklists() }
                this@BlockContactFragment.parentFragmentManager.commit {
                    setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    add(R.id.fcv_block_container, selectFragment, "SelectConversationFragment")
                }
            }
            else -> {}
        }
    }

    private fun initView() {
        blockEmptyView = rootView?.findViewById(R.id.empty_view)
        rvBlockContactView = rootView?.findViewById(R.id.rv_block_contact_container)
        rvBlockContactView?.layoutManager = LinearLayoutManager(rootView?.context, RecyclerView.VERTICAL, false)

        // Both this container and blockAddButton open the same choice dialog; setEmptyView toggles
        // only blockAddButton.
        rootView?.findViewById<View>(R.id.ll_add_container)
            ?.setOnClickListener { addBlacklist() }
        blockAddButton = rootView?.findViewById(R.id.ll_block_contact_add_container)
        blockAddButton?.setOnClickListener { addBlacklist() }
    }


    // Reads the blacklist on the IO dispatcher, then updates the views on the main thread.
    internal fun loadBlacklists() {
        lifecycleScope.launch(Dispatchers.IO) {
            // A detached fragment yields an empty list, which shows the empty state.
            val blacklists = activity?.let { DataSource.getBlacklistsAsList(it) } ?: emptyList()
            // Entries without a number (blocked keywords) are dropped, so adapter positions and
            // onClick positions index this filtered list, not the stored one.
            val loaded = blacklists.filter { !it.phoneNumber.isNullOrEmpty() }
            withContext(Dispatchers.Main) {
                // Swapped in on the main thread, where the shown rows read the list; cleared first
                // so a reload replaces the contents instead of appending duplicates.
                blockContactList.clear()
                blockContactList.addAll(loaded)
                val isEmpty = blockContactList.isEmpty()
                setEmptyView(isEmpty)
                // When the list is empty, no new adapter is set; the RecyclerView is hidden by
                // setEmptyView instead.
                if (!isEmpty) {
                    rvBlockContactView?.adapter = BlacklistAdapter(blockContactList, this@BlockContactFragment)
                }
                isLoadData = true
            }
        }
    }


    private fun removePhoneNumber(blacklistId: Long, phoneNumber: String) {
        // The number is formatted for display only; the raw number is used for the lookup below.
        val message = getString(R.string.remove_blacklist, PhoneNumbersUtils.format(phoneNumber))
        activity?.let { activity ->
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.yes) { _, _ ->
                    DataSource.deleteBlacklist(activity, blacklistId)

                    // After the entry is deleted by id, the conversation found for the same
                    // number, if any, is unblocked too. The list is then reloaded.
                    val conversationId = DataSource.findConversationId(activity, phoneNumber)
                    if (conversationId != null) {
                        DataSource.unBlockConversation(activity, conversationId)
                    }

                    loadBlacklists()
                }
                .setNegativeButton(R.string.no, null)
                .show()
        }
    }

    internal fun setEmptyView(isEmpty: Boolean) {
        rvBlockContactView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        blockEmptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // The add button shows only when there are rows, the inverse of the empty view.
        blockAddButton?.visibility = if (isEmpty.not()) View.VISIBLE else View.GONE
    }

    /**
     * View models created for this fragment get no default creation extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onClick(position: Int) {
        // The tap is logged before the confirmation dialog opens, so declined removals are counted
        // too.
        Analytics.getInstance().logEvent("CLK_UnblockPrivateContacts", null)
        // The position indexes the filtered list, so every row here has a number; a null number
        // would simply skip the dialog.
        blockContactList[position].let { blacklist ->
            blacklist.phoneNumber?.let {
                removePhoneNumber(blacklist.id, it)
            }
        }

    }

    companion object {
        /** A kind picked in the add-to-blacklist choice dialog. */
        @JvmStatic
        fun onBlacklistTypeSelected(fragment: BlockContactFragment, type: PattenModel) {
            // This lets the dialog listener reach the private handler; @JvmStatic also makes it
            // callable as a static method from Java.
            fragment.onBlacklistTypePicked(type)
        }
    }
}
