/*
 * Lets the user pick a forward target from two lists: up to three recent conversations and every
 * device contact turned into a Conversation, with private entries removed from both. onCreateView
 * inflates the layout, clears hasLoadData and caches the views. onResume then starts loadData,
 * which queries on the IO dispatcher and switches to the main thread to fill both RecyclerViews
 * and toggle the empty view. Row taps go to forwardClicked and the close icon goes to onClose,
 * both on the MessageForwardClickedListener passed in by the caller.
 */
package xyz.fenvaria.messenger.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.ContactAdapter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener
import xyz.fenvaria.messenger.shared.util.listener.MessageForwardClickedListener

/**
 * The listener given here receives both the chosen Conversation and the close request; this
 * fragment does no forwarding itself.
 */
class ForwardContactSelectedFragment(
    private val messageForwardClickedListener: MessageForwardClickedListener
) : BaseAppFragment(), ContactClickedListener {

    private var rootView: View? = null
    private var vTopBar: View? = null
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null

    private fun initView() {
        rootView?.findViewById<View>(R.id.iv_forward_select_contact_close)?.setOnClickListener {
            messageForwardClickedListener.onClose()
        }
        emptyView = rootView?.findViewById<View>(R.id.empty_view)
        rvForwardContactView = rootView?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_forward_contact_container)
        rvForwardRecentContactView = rootView?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_forward_recent_contact_container)
        flDottedLine = rootView?.findViewById<View>(R.id.fl_dotted_line)
        tvForwardRecent = rootView?.findViewById<View>(R.id.tv_forward_recent)
        nevContactContainer = rootView?.findViewById<View>(R.id.nev_contact_container)

        vTopBar = rootView?.findViewById(R.id.rl_forward_select_contact_toolbar)
        ivBack = rootView?.findViewById(R.id.iv_forward_select_contact_close)
        tvTitle = rootView?.findViewById(R.id.tv_forward_select_contact_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_forward_select_contact, container, false)
        // Reset for every new view, so a recreated view, whose lists start unfilled, loads again
        // at the next onResume.
        hasLoadData = false
        initView()
        return rootView!!
    }

    private fun loadData() {
        lifecycleScope.launch(Dispatchers.IO) {
            // If the fragment has no context when the coroutine runs, it stops without setting
            // hasLoadData, so the next onResume tries again.
            val activity = this@ForwardContactSelectedFragment.context ?: return@launch
            var contacts: List<Conversation> = DataSource.getRecentConversations(activity, DEFAULT_RECENT_CONTACTS_LIMIT)
            val muteList = DataSource.getPrivateAsList(activity)
            // Contacts are sorted by name and wrapped as Conversations marked fromContact, so one
            // adapter type and the onClicked path serve both lists.
            val allContacts = ContactUtils.queryContacts(activity, DataSource).sortedBy { it.name }
                .map {
                    Conversation().apply {
                        title = it.name
                        phoneNumbers = it.phoneNumber
                        imageUri = it.imageUri
                        colors = it.colors
                        fromContact = true
                    }
                }.toMutableList()

            // Hide private conversations from both lists
            if (muteList.isNotEmpty()) {
                // Matching compares a private entry's phoneNumber with a row's phoneNumbers by
                // whole-value equality, so a row is dropped only when the two strings are
                // identical.
                val filterSet = muteList.map { it.phoneNumber }.toSet()
                // The recent list is copied into a mutable list before removeIf because it is
                // typed as a read-only List; allContacts is already mutable.
                contacts = contacts.toMutableList().apply { removeIf { filterSet.contains(it.phoneNumbers) } }
                allContacts.removeAll { filterSet.contains(it.phoneNumbers) }
            }

            withContext(Dispatchers.Main) {
                // Set once results are applied, so later onResume calls do not reload. The lists
                // do not refresh while this fragment view lives.
                hasLoadData = true
                // Each list decides visibility on its own. The empty view shows only when both
                // lists are empty, and either non-empty list hides it again. For example, zero
                // recent rows and five contacts give a hidden recent section, a hidden empty view
                // and a visible contact list.
                if (contacts.isEmpty() && allContacts.isEmpty()) {
                    // 处理空状态
                    emptyView?.setVisibility(View.VISIBLE)
                    setRecentContactVisible(false)
                    rvForwardContactView?.setVisibility(View.GONE)
                }

                if (contacts.isNotEmpty()) {
                    emptyView?.setVisibility(View.GONE)
                    setRecentContactVisible(true)
                    // A new layout manager and adapter are attached on each load, replacing any
                    // set earlier on this view.
                    rvForwardRecentContactView?.setLayoutManager(LinearLayoutManager(activity))
                    rvForwardRecentContactView?.setAdapter(
                        ContactAdapter(
                            contacts,
                            this@ForwardContactSelectedFragment,
                            "null"
                        )
                    )
                } else {
                    setRecentContactVisible(false)
                }

                if (allContacts.isNotEmpty()) {
                    emptyView?.setVisibility(View.GONE)
                    rvForwardContactView?.setVisibility(View.VISIBLE)
                    rvForwardContactView?.setLayoutManager(LinearLayoutManager(activity))
                    rvForwardContactView?.setAdapter(
                        ContactAdapter(
                            allContacts,
                            this@ForwardContactSelectedFragment,
                            "null"
                        )
                    )
                } else {
                    rvForwardContactView?.setVisibility(View.GONE)
                }

            }
        }
    }

    var hasLoadData = false
    /**
     * Loading is started from onResume, and hasLoadData limits it to one completed load per view.
     */
    override fun onResume() {
        super.onResume()
        if (!hasLoadData) loadData()
    }

    private var emptyView: View? = null
    private var rvForwardContactView: RecyclerView? = null
    private var rvForwardRecentContactView: RecyclerView? = null
    private var flDottedLine: View? = null
    private var tvForwardRecent: View?=null
    private var nevContactContainer: View?=null
    /**
     * The recent header, its list and the dotted divider are always shown or hidden together.
     */
    fun setRecentContactVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        tvForwardRecent?.visibility = visibility
        rvForwardRecentContactView?.visibility = visibility
        flDottedLine?.visibility = if(isVisible) visibility else View.GONE
    }

    /**
     * ViewModels made through this fragment's default factory get no creation extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun getTopBar(): View? = vTopBar

    @Override
    override fun onUpdateTopBarBgColor(newColor: Int) {
        super.onUpdateTopBarBgColor(newColor)
        windowInsetHelper?.apply()
        ivBack?.setColorFilter(Color.WHITE)
        tvTitle?.setTextColor(Color.WHITE)
    }

    companion object {
        const val DEFAULT_RECENT_CONTACTS_LIMIT = 3 // 默认显示的最近联系人数量
    }

    /**
     * Typed numbers are not handled on this screen; only row taps are acted on.
     */
    override fun numberClicked(search: String) {
    }

    /**
     * Rows from either list come here, since both adapters were given this fragment; device
     * contacts arrive as the Conversations built in loadData.
     */
    override fun onClicked(conversation: Conversation) {
        messageForwardClickedListener.forwardClicked(conversation)
    }

}
