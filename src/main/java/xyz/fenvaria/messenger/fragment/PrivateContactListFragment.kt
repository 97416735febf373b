/*
 * Shows the user's private contacts in a swipeable list and keeps each contact's conversation
 * flagged as private. onCreateView inflates the layout and wires the list through initView.
 * initData reloads the contacts from DataSource and switches between the list and the empty view,
 * and onStart repeats that reload each time the fragment starts. New contacts come in through the
 * add button, a source picker and one of three follow-up screens, and each of those paths then
 * asks the hosting PrivateActivity to show its set-password dialog. Removing a contact, by swipe
 * menu or adapter callback, deletes it from DataSource and clears the private flag on its
 * conversation.
 */
package xyz.fenvaria.messenger.fragment

import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeMenuLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.PrivateActivity
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity
import xyz.fenvaria.messenger.adapter.PrivateContactListAdapter
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.util.PrivateUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.listener.PrivateContactClickedListener
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * Implements PrivateContactClickedListener so the adapter built with this fragment can report row
 * clicks and deletions back to it.
 */
class PrivateContactListFragment : Fragment(), PrivateContactClickedListener {

    private var recyclerView: SwipeRecyclerView? = null
    var empty : View? = null
    var rootView: View? = null
    private var addBtn : View? = null
    /**
     * Local copy of the stored private contacts. Deletion removes rows from it so its size tracks
     * the adapter, and initData replaces it with a fresh load.
     */
    private var privateList: ArrayList<Private>? = null
    var adapter : PrivateContactListAdapter? = null

    override fun onStart() {
        super.onStart()

        // Reloads on every start, so contacts added or removed elsewhere appear without recreating
        // the view.
        initData()
    }

    /**
     * Called from onCreateView after rootView is assigned, so the initData call inside it passes
     * its rootView check.
     */
    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView!!.setSwipeMenuCreator(menuCreator)

        recyclerView!!.setOnItemMenuClickListener(mMenuItemClickListener)

        empty = view.findViewById(R.id.empty_view)
        privateList = DataSource.getPrivateAsList(view.context)

        adapter = PrivateContactListAdapter(this)
        // Must stay after recyclerView, empty and adapter are assigned, because initData
        // dereferences all three with !!.
        initData()

        recyclerView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.adapter = adapter

        addBtn = view.findViewById(R.id.ll_add_container)
        addBtn!!.setBackgroundColor(Settings.mainColorSet.color)

        // Goes through the companion entry point, which logs the click event after addPrivate
        // returns.
        addBtn!!.setOnClickListener { onAddButtonClick(this, it) }
    }

    /**
     * Opens the source picker and routes the chosen PattenModel to onPatternPicked. The show event
     * is logged right after the dialog is requested.
     */
    fun addPrivate(){
        val dialog = PrivateSelectDialog.newInstance(PrivateSelectDialog.ViewType.Private)
        dialog.setListener { model -> onPatternPicked(model) }
        dialog.showSafely(activity, "PrivateSelectDialog")

        Analytics.getInstance().logEvent("ACT_ShowAddPrivateContacts", null)
    }


    fun initData(){
        // Does nothing until onCreateView has stored rootView.
        rootView?.let {
            privateList = DataSource.getPrivateAsList(it.context)
            // Null and empty lists both show the empty view. For example, a load returning zero
            // contacts hides the list and shows empty_view.
            if (privateList == null || privateList!!.isEmpty()) {
                recyclerView!!.visibility = View.GONE
                empty!!.visibility = View.VISIBLE
            } else {
                recyclerView!!.visibility = View.VISIBLE
                empty!!.visibility = View.GONE
            }

            adapter!!.setData(privateList!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_private_contacts, container, false)

        // initView needs rootView already assigned, since the initData call inside it checks
        // rootView.
        initView(rootView!!)

        return rootView
    }

    /**
     * Opens the contact's conversation and marks it private before launching
     * CreateConversationActivity. If no conversation exists for the phone number yet, one is
     * created first.
     */
    override fun onItemClicked(pos: Int, data: Private) {
        // A contact whose phoneNumber is null throws here.
        data.phoneNumber!!.let {
            var conversationId = DataSource.findConversationId(activity!!, it)
            if (conversationId == null) {
                // create a conversation with a blank message, if it doesn't exist
                val msg = Message()
                msg.type = 5
                msg.data = activity!!.getString(R.string.no_messages_with_contact)
                msg.timestamp = TimeUtils.now
                msg.mimeType = MimeType.TEXT_PLAIN
                msg.read = true
                msg.seen = true
                msg.sentDeviceId = -1L

                // The return value of insertMessage is taken as the conversation id, and the rest
                // of the method uses it exactly like a found id.
                conversationId = DataSource.insertMessage(msg, it, activity!!)
            } else {
                // An existing conversation is unarchived before it is opened.
                DataSource.unarchiveConversation(activity!!, conversationId)
            }

            val conversation = DataSource.getConversation(activity!!, conversationId)
            // If the conversation cannot be loaded, nothing is flagged or opened, and the click
            // has no visible effect.
            if (conversation != null) {
                Log.d("PrivateContactListFragment","onItemClicked conversation title is ${conversation.title} con = ${conversation.id}")
                conversation.isPrivate = true

                DataSource.updateConversationSettings(activity!!, conversation)

                CreateConversationActivity.startWithConversation(activity!!, conversation.id)
            }
        }
    }

    /**
     * 处理swipe listview item
     */
    @SuppressLint("UseCompatLoadingForDrawables", "UseRequireInsteadOfGet")
    private val menuCreator: SwipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
        val width = activity!!.resources.getDimensionPixelSize(R.dimen.dp_56)

        // add delete
        val deleteItem = SwipeMenuItem(activity)
        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        deleteItem.setWidth(width)
        deleteItem.setBackgroundColor(activity!!.getColor(R.color.slide_menu_third_color))
        deleteItem.setImage(activity!!.getDrawable(R.drawable.ic_slide_delete))
        // Only the right-side menu gets an item, so each row has a single full-height delete
        // action that is dp_56 wide. The left menu and the view type are ignored.
        swipeRightMenu.addMenuItem(deleteItem)
    }

    /**
     * Closes the open menu first, then acts only on direction -1. A click reported with any other
     * direction just closes the menu. adapterPosition is passed to onDelete(Int) as an index into
     * a freshly loaded contact list.
     */
    private val mMenuItemClickListener: OnItemMenuClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        menuBridge.closeMenu()

        when (menuBridge.direction) {
            -1 -> {
                onDelete(adapterPosition)
            }
        }
    }

    /** A phone number entered for a new private contact. */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun onPrivateNumberEntered(number: String?) {
        // number!! throws on null. A number already stored as private shows a toast, logs the
        // failure reason and returns before anything is written.
        if(PrivateUtils.isPrivateNumber(rootView!!.context, number!!)){
            ToastUtils.makeToast(rootView!!.context,rootView!!.context.getString(R.string.already_private_contact))
            Analytics.getInstance().logEvent("ACT_FailToAddPrivateContact", hashMapOf<String, Any>(Pair("reason","already_added")))
            return
        }


        val usualCase = Private().apply {
            phoneNumber = number
        }
        DataSource.insertPrivate(activity!!, usualCase)
        Analytics.getInstance().logEvent("ACT_SuccessAddPrivateContact", hashMapOf<String, Any>(Pair("source","phoneNumber")))


        // After insertion, an existing conversation with this number is marked private and logged.
        // Without one, only the success toast is shown, so the toast appears just in that branch.
        val conversationId = DataSource.findConversationId(context!!,number)
        if(conversationId != null){
            val conversation = DataSource.getConversation(context!!,conversationId)
            conversation!!.isPrivate = true
            DataSource.updateConversationSettings(context!!,conversation)
            Analytics.getInstance().logEvent("ACT_SuccessAddPrivateConversation", hashMapOf<String, Any>(Pair("source","phoneNumber")))
        }else{
            ToastUtils.makeToast(context!!,context!!.getString(R.string.success_add_private_contact))
        }

        // Loads the stored list twice, once for the adapter and once for the empty check.
        // privateList itself is not reassigned here.
        adapter!!.setData(DataSource.getPrivateAsList(context!!))
        if(DataSource.getPrivateAsList(context!!).isEmpty()){
            recyclerView!!.visibility = View.GONE
            empty!!.visibility = View.VISIBLE
        }else{
            recyclerView!!.visibility = View.VISIBLE
            empty!!.visibility = View.GONE
        }

        (activity as PrivateActivity).showSetPasswordDialog()
    }

    /** The source picked in addPrivate's PrivateSelectDialog (also app.ads.EventRouter). */
    fun onPatternPicked(model: PattenModel) {
        // Each source finishes the same way: the list is refreshed and the host's set-password
        // dialog is shown. For Number, this happens inside onPrivateNumberEntered.
        when(model){
            PattenModel.Contact ->{
                val contactFragment = NewContactListFragment.newInstance()
                contactFragment.setListener {

                    initData()

                    (activity as PrivateActivity).showSetPasswordDialog()
                }
                contactFragment.showSafely(activity, NewContactListFragment::class.simpleName)
            }

            PattenModel.Number ->{
                val inputDialog = InputNumberDialog.getInstance(InputNumberDialog.InputType.Private)
                // The entered number goes through the companion's onPhoneNumberEntered, which
                // forwards it to onPrivateNumberEntered.
                inputDialog.addListener { number -> onPhoneNumberEntered(this, number) }
                inputDialog.showSafely(activity, InputNumberDialog::class.simpleName)
            }

            PattenModel.Conversation ->{
                // The selection screen needs the PrivateConversationListFragment registered under
                // this tag. When it is not found, choosing Conversation does nothing.
                val listFragment = activity!!.supportFragmentManager.findFragmentByTag("PrivateConversationListFragment")
                if (listFragment != null) {
                    val conversationFragment = SelectConversationFragment(listFragment as PrivateConversationListFragment)

                    conversationFragment.setListener(object :SelectConversationFragment.SelectConversationDoneListener{
                        override fun onSelectConversationDone() {
                            initData()

                            (activity as PrivateActivity).showSetPasswordDialog()
                        }

                    })
                    val transaction = activity!!.supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    // The selector is added on top of R.id.container rather than replacing it, and
                    // slides in from the right.
                    transaction.add(R.id.container, conversationFragment, "SelectConversationFragment")
                    transaction.commit()
                }
            }
        }
    }

    /**
     * Static entry points, each taking the fragment as its first argument and forwarding to one of
     * its members, including the private swipe-menu creator and click listener.
     */
    companion object {
        /** A phone number entered for a new private contact. */
        @JvmStatic
        fun onPhoneNumberEntered(fragment: PrivateContactListFragment, number: String?) {
            fragment.onPrivateNumberEntered(number)
        }

        /** A swipe-menu item of a private contact row. */
        @JvmStatic
        fun onSwipeMenuItemClick(fragment: PrivateContactListFragment, menuBridge: SwipeMenuBridge, position: Int) {
            fragment.mMenuItemClickListener.onItemClick(menuBridge, position)
        }

        /** Builds the swipe menu of a private contact row (ads.debug.DispatchingCallback kind 11). */
        @JvmStatic
        fun createSwipeMenu(fragment: PrivateContactListFragment, leftMenu: SwipeMenu, rightMenu: SwipeMenu, viewType: Int) {
            fragment.menuCreator.onCreateMenu(leftMenu, rightMenu, viewType)
        }

        /** The add button opens the contact picker for new private contacts. */
        @JvmStatic
        fun onAddButtonClick(fragment: PrivateContactListFragment, view: View) {
            // addPrivate logs its show event before this click event, so the two always arrive in
            // that order.
            fragment.addPrivate()

            Analytics.getInstance().logEvent("CLK_AddPrivateContacts", null)
        }


        @JvmStatic
        fun onPatternClicked(fragment: PrivateContactListFragment, model: PattenModel) {
            fragment.onPatternPicked(model)
        }

        /**
         * Plain constructor call; no arguments are stored.
         */
        fun newInstance() : PrivateContactListFragment{
            return PrivateContactListFragment()
        }
    }

    /**
     * Deletes the contact at a list position, using a fresh load from DataSource. The position
     * must therefore match that load's order as the adapter shows it.
     */
    fun onDelete(position: Int){
        this.privateList = DataSource.getPrivateAsList(activity!!)

        val isListEmpty = this.privateList!!.isEmpty()
        if (!isListEmpty){
            val privateContact: Private = privateList!![position]

            DataSource.deletePrivate(activity!!, privateContact.id)

            // The contact's conversation, if any, loses its private flag. A found id whose
            // conversation cannot be loaded throws at the !!.
            var conversationId = DataSource.findConversationId(context!!, privateContact.phoneNumber!!)
            if (conversationId != null) {
                val conversation = DataSource.getConversation(context!!, conversationId)!!
                conversation.isPrivate = false
                DataSource.updateConversationSettings(context!!,conversation)
            }
        }

        // Removing the same index from the local copy keeps its size in step with the adapter's
        // removeItem below.
        privateList!!.removeAt(position)

        // For example, deleting the only contact leaves zero entries, so the list is hidden and
        // empty_view is shown.
        if (privateList.isNullOrEmpty()) {
            recyclerView!!.visibility = View.GONE
            empty!!.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            empty!!.visibility = View.GONE
        }
        adapter!!.removeItem(position)
    }

    /**
     * Adapter-driven delete. It works from the Private object rather than an index, so the stored
     * list is not reloaded first.
     */
    override fun onDelete(position: Int, data: Private) {
        DataSource.deletePrivate(activity!!,data.id)
        var conversationId = DataSource.findConversationId(context!!, data.phoneNumber!!)
        if (conversationId != null) {
            val conversation = DataSource.getConversation(context!!, conversationId)!!
            conversation.isPrivate = false
            DataSource.updateConversationSettings(context!!,conversation)
        }
        // remove drops the first element equal to data. If none matches, privateList is unchanged
        // while the adapter still removes the row at position.
        privateList!!.remove(data)

        if (privateList.isNullOrEmpty()) {
            recyclerView!!.visibility = View.GONE
            empty!!.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            empty!!.visibility = View.GONE
        }

        adapter!!.removeItem(position)
    }

}
