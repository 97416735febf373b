/*
 * Shows the private conversations list on top of ConversationListFragment and lets the user add
 * private contacts. The add button opens PrivateSelectDialog, whose pick goes through
 * handlePatternClick into onPatternPicked. That method opens a conversation picker, a contact list
 * or a number input. Each of those, once it completes, reloads the list through recyclerManager
 * and asks PrivateActivity for its set-password dialog. EventBus registration follows the view
 * lifecycle (initView to onDestroyView), and onUpdateEmptyViewStatus chooses between two empty
 * views after a database check off the main thread.
 */
package xyz.fenvaria.messenger.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView

import analytics.Analytics


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.PrivateActivity
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.event.DeleteConversationEvent
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.util.PrivateUtils
import xyz.fenvaria.messenger.utils.ToastUtils

class PrivateConversationListFragment : ConversationListFragment() {
    /**
     * Tinted with Settings.mainColorSet.color in initView; clicking it opens the add-private
     * dialog and sends an analytics event.
     */
    private var addBtn: View? = null
    /**
     * Shown in place of recyclerManager.empty when private contacts exist but there are no
     * conversations to list.
     */
    internal var noButtonEmptyView: View? = null

    /**
     * Replaces the base class's empty-state text with the private-messages description.
     */
    override fun noConversationsText(): String {
        return getString(R.string.no_private_messages_description)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before initView runs, because initView reads rootView for the recycler and
        // container lookups; the !! depends on that assignment.
        rootView = inflater.inflate(R.layout.fragment_private_conversations, container, false)
        initView(rootView!!)
        return rootView
    }

    private fun initView(view: View) {
        // Runs on every view creation and is paired with unregister in onDestroyView; EventBus
        // throws if the same subscriber registers twice without unregistering in between.
        EventBus.getDefault().register(this)
        recyclerManager.setupViews()
        noButtonEmptyView = view.findViewById(R.id.rl_private_empty_view)
        addBtn = view.findViewById<View>(R.id.ll_add_container)
        addBtn!!.setBackgroundColor(Settings.mainColorSet.color)
        addBtn!!.setOnClickListener {
            addPrivate()
            Analytics.getInstance().sendEvent("CLK_AddPrivateMessages", null)
        }
        // Reads rootView rather than the view parameter; they are the same object, since
        // onCreateView passes rootView in.
        mFunRecyclerView = rootView?.findViewById<RecyclerView>(R.id.rv_fun_list)
        recyclerContainer = rootView?.findViewById(R.id.recycler_container)
        recyclerManager.isTabNeedVisibility(false)
        initFunRecyclerView()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun addPrivate() {
        val selectDialog: PrivateSelectDialog =
            PrivateSelectDialog.newInstance(PrivateSelectDialog.ViewType.Private)
        // Routes the pick through the companion with this fragment, so the choice lands in
        // onPatternPicked.
        selectDialog.setListener { handlePatternClick(this, it) }
        selectDialog.showSafely(activity, "PrivateSelectDialog")
        Analytics.getInstance().sendEvent("ACT_ShowAddPrivateContacts", null)
    }

    /** The kind of private contact picked in the add-private choice dialog. */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun onPatternPicked(model: PattenModel) {
        // Only Conversation, Contact and Number act; any other PattenModel value does nothing.
        when (model) {
            PattenModel.Conversation -> {
                // The fragment is found by tag, not taken from this. If nothing holds that tag,
                // the branch does nothing. If another type holds it, the cast throws
                // ClassCastException.
                val fragment =
                    activity!!.supportFragmentManager
                        .findFragmentByTag("PrivateConversationListFragment")
                if (fragment != null) {
                    val selectConversationFragment =
                        SelectConversationFragment(fragment as PrivateConversationListFragment)
                    selectConversationFragment.setListener(object :
                        SelectConversationFragment.SelectConversationDoneListener {
                        override fun onSelectConversationDone() {
                            recyclerManager.loadConversations()
                            (activity as PrivateActivity).showSetPasswordDialog()
                        }
                    })
                    // The picker is added over R.id.container with slide animations and no
                    // addToBackStack call.
                    val transaction = activity!!.supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    transaction.add(R.id.container, selectConversationFragment, "SelectConversationFragment")
                    transaction.commit()
                }
            }

            PattenModel.Contact -> {
                val contactDialog: NewContactListFragment =
                    NewContactListFragment.newInstance()
                // The listener reloads the list and asks for the password dialog whatever value it
                // receives.
                contactDialog.setListener { showSetPassWord ->
                    recyclerManager.loadConversations()
                    (activity as PrivateActivity).showSetPasswordDialog()
                }
                contactDialog.showSafely(activity, NewContactListFragment::class.simpleName)
            }

            PattenModel.Number -> {
                val numberDialog =
                    InputNumberDialog.getInstance(InputNumberDialog.InputType.Private)
                // The number arrives nullable and is forced non-null before the check.
                numberDialog.addListener { phoneNum ->
                    if (PrivateUtils.isPrivateNumber(rootView!!.context, phoneNum!!)) {
                        ToastUtils.makeToast(
                            rootView!!.context,
                            rootView!!.context!!.getString(R.string.already_private_contact)
                        )
                        Analytics.getInstance().sendEvent(
                            "ACT_FailToAddPrivateContact",
                            hashMapOf<String, Any>("reason" to "already_added")
                        )
                        return@addListener
                    }
                    // The new Private record carries only the phone number.
                    val p = Private()
                    p.phoneNumber = phoneNum
                    DataSource.insertPrivate(activity!!, p)
                    Analytics.getInstance().sendEvent(
                        "ACT_SuccessAddPrivateContact",
                        hashMapOf<String, Any>("source" to "phoneNumber")
                    )
                    // Mark an existing conversation with this number as private
                    val conversationId =
                        DataSource.findConversationId(context!!, phoneNum)
                    // If a conversation is found, it is flagged and saved with no toast. If none
                    // is found, only the contact is stored and the success toast is shown.
                    if (conversationId != null) {
                        val conversation = DataSource.getConversation(
                            context!!,
                            conversationId
                        )
                        // Assumes getConversation returns a conversation for an id that
                        // findConversationId just returned.
                        conversation!!.isPrivate = true
                        DataSource.updateConversationSettings(context!!, conversation)
                        Analytics.getInstance().sendEvent(
                            "ACT_SuccessAddPrivateConversation",
                            hashMapOf<String, Any>("source" to "phoneNumber")
                        )
                    } else {
                        ToastUtils.makeToast(
                            context!!,
                            context!!.getString(R.string.success_add_private_contact)
                        )
                    }
                    // Runs on both branches above, so the list and password prompt follow every
                    // successful insert.
                    recyclerManager.loadConversations()
                    (activity as PrivateActivity).showSetPasswordDialog()
                }
                numberDialog.showSafely(activity, InputNumberDialog::class.simpleName)
            }

            else -> {}
        }
    }

    /**
     * Only delegates; loading happens in onStart.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears FLAG_SECURE only once this list is gone: a pause comes before the recents
        // snapshot, which must stay hidden.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so the empty-view check may touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationEvent(event: DeleteConversationEvent?) {
        recyclerManager.checkEmptyViewDisplay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hands view models an empty extras set, so default-factory view models get none of the
     * fragment's arguments, application or saved-state entries.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Reloads each time the fragment starts, so returning from the pickers or another screen
     * refreshes the list.
     */
    override fun onStart() {
        super.onStart()
        recyclerManager.loadConversations()
    }

    override fun onUpdateEmptyViewStatus() {
        super.onUpdateEmptyViewStatus()
        // Captured before the coroutine starts; if the fragment is detached, no check runs.
        val context = context ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // The database read runs on Dispatchers.IO; only the visibility changes below go back
            // to Main.
            val hasPrivateContact = DataSource.getPrivateAsList(context).isNotEmpty()
            val isConversationsEmpty = adapter?.conversations.isNullOrEmpty()
            withContext(Dispatchers.Main) {
                // With private contacts but no conversations, show the empty view without the add button
                if (isConversationsEmpty) {
                    if (hasPrivateContact) {
                        noButtonEmptyView?.visibility = View.VISIBLE
                        recyclerManager.empty.visibility = View.GONE
                    } else {
                        noButtonEmptyView?.visibility = View.GONE
                        recyclerManager.empty.visibility = View.VISIBLE
                    }
                } else {
                    noButtonEmptyView?.visibility = View.GONE
                    recyclerManager.empty.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /** A kind picked in the add-private choice dialog. */
        @JvmStatic
        fun handlePatternClick(fragment: PrivateConversationListFragment, model: PattenModel) {
            // Gives code outside the instance a way into the private onPatternPicked for a given
            // fragment.
            fragment.onPatternPicked(model)
        }
    }
}
