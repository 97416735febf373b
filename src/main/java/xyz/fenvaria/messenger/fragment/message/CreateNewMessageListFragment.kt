/*
 * Builds a recipient list in a chip field, searches contacts as the user types, and once
 * recipients are committed opens or creates the matching conversation and loads its messages
 * below. The chip field, toolbar and buttons come from the hosting CreateConversationActivity in
 * initInputView. A TextWatcher and a comma InputFilter on that field drive search(), which runs a
 * background task and fills inputRecycler with a fresh ContactAdapter. Picks from search results,
 * recent contacts, the contact picker dialog or a typed number all pass through onClicked to add
 * chips, then displayMessage resolves the conversation through showConversation and loads messages
 * 200 ms later. Only one search task and one recent-contacts task are kept, and starting a new one
 * cancels the previous.
 */
package xyz.fenvaria.messenger.fragment.message

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.MultiAutoCompleteTextView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import avatar.AvatarInfo
import avatar.RecipientEditListener

import analytics.Analytics

import com.android.ex.chips.BaseRecipientAdapter
import com.android.ex.chips.RecipientEditTextView
import com.blankj.utilcode.util.ThreadUtils

import events.ConversationBackgroundChangedEvent

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity
import xyz.fenvaria.messenger.adapter.ContactAdapter
import xyz.fenvaria.messenger.fragment.NewContactListFragment
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.ImageContact
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.ColorUtils
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.PermissionsUtils
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener
import xyz.fenvaria.messenger.utils.ToastUtils

class CreateNewMessageListFragment : MessageListFragment(), ContactClickedListener, NewContactListFragment.OnContactClickListener, RecipientEditListener {

    /**
     * Initial adapter with an empty list; each successful search installs a new ContactAdapter in
     * its place.
     */
    private val contactAdapter by lazy { ContactAdapter(ArrayList(), this) }
    var title : TextView? = null
    var add              : View? = null
    var more             : AppCompatImageView? = null
    private var addContact       : View? = null
    private var toolTopbar       : View? = null
    var contactEntry     : RecipientEditTextView? = null
    internal var rvRecentContacts : RecyclerView? = null
    internal var vRecentContacts  : View? = null
    /**
     * Set by showConversation when recipients are committed, or looked up from
     * argManager.conversationId by the menu handlers when still null.
     */
    private var conversation: Conversation? = null
    /**
     * Kept so releaseQueryTask can cancel a pending search before a new one starts and in
     * onDestroy.
     */
    private var mQueryTask         : ThreadUtils.Task<MutableList<Conversation>>? = null
    /**
     * Cancelled when a new recent-contacts query starts and in onDestroyView.
     */
    private var mQueryRecentContactsTask: ThreadUtils.Task<List<Conversation>>? = null
    /**
     * Rebuilt on the background thread by each search that gets results; onSuccess receives this
     * same list object, so rows added there land in it too.
     */
    private var allContacts         : MutableList<Conversation>? = null
    var createNew = false
    /**
     * Set true by displayMessage; after that, typing search text hides the message list again.
     */
    internal var isCommit = false
    /**
     * Entry text captured at the last commit in displayMessage, reset to null whenever the typed
     * text clears.
     */
    internal var oldText: String? = null

    /**
     * Captures activity on first access; later reads return that same instance.
     */
    internal val messageActivity: FragmentActivity? by lazy { activity }

    /**
     * Joins each chip's destination with formatting cleared, separated by ", "; two chips give
     * "5551234, 5559876", and no chips or no entry give "".
     */
    private val phoneNumberFromContactEntry: String
        get() {
            val recipients = contactEntry?.recipients
            val stringBuilder = StringBuilder()
            if (recipients != null && recipients.size != 0) {
                for (i in recipients.indices) {
                    stringBuilder.append(
                        PhoneNumbersUtils.clearFormatting(
                            recipients[i]
                                .entry
                                .destination
                        )
                    )
                    if (i != recipients.size - 1) stringBuilder.append(", ")
                }
            }
            return stringBuilder.toString()
        }

    /**
     * Same join as phoneNumberFromContactEntry, but expects contactEntry and its recipients to be
     * non-null; the !! throws otherwise.
     */
    private val phoneNumberChips: String
        get() {
            val contactEntry = contactEntry
            val recipients = contactEntry?.recipients!!
            val builder = StringBuilder()
            if (recipients.size != 0) {
                for (i in recipients.indices) {
                    builder.append(
                        PhoneNumbersUtils.clearFormatting(
                            recipients[i]
                                .entry
                                .destination
                        )
                    )
                    if (i != recipients.size - 1) builder.append(", ")
                }
            }
            return builder.toString()
        }

    /**
     * Shows recent contacts only when the field has focus, its text is empty and its W flag is
     * true; any other case hides the container. The query drops recent conversations whose
     * phoneNumbers exactly equal a private conversation's number after the limit is applied, so 3
     * recent with 1 private shows 2.
     */
    internal fun updateRecentContactsStatus(hasFocus:Boolean){
        if (hasFocus && (contactEntry?.text == null || contactEntry?.text?.length == 0) && contactEntry?.W == true){
            vRecentContacts?.visibility = View.VISIBLE
            mQueryRecentContactsTask?.cancel()
            val task = object : ThreadUtils.SimpleTask<List<Conversation>>() {
                override fun doInBackground(): List<Conversation> {
                    val act = activity
                    // An empty list is returned for a missing or finishing activity, which
                    // showRecentContacts treats by hiding the container.
                    if (act != null && !act.isFinishing && !act.isDestroyed) {
                        val recentConversations =
                            DataSource.getRecentConversations(act, DEFAULT_RECENT_CONTACTS_LIMIT).toMutableList()
                        val privateConversations = DataSource.getPrivateAsList(act)
                        if (privateConversations.isNotEmpty()) {
                            val privateStrings = privateConversations.map { it.phoneNumber }.toHashSet()
                            recentConversations.removeAll {
                                privateStrings.contains(it.phoneNumbers)
                            }
                        }
                        return recentConversations
                    }
                    return emptyList()
                }
                override fun onSuccess(list: List<Conversation>?) {
                    // Results are applied on the UI thread because showRecentContacts touches
                    // views.
                    ThreadUtils.runOnUiThread{showRecentContacts(list, this@CreateNewMessageListFragment)}
                }
            }
            ThreadUtils.executeByCached(task)
            // Stored so the next call or onDestroyView can cancel it.
            mQueryRecentContactsTask = task
            return
        }
        vRecentContacts?.visibility  = View.GONE
    }

    /**
     * Opens the contact picker dialog with this fragment as listener; chosen contacts come back
     * through onContactClick.
     */
    private fun handleAddContactViewClick(view: View) {
        val fragment = NewContactListFragment.newInstance(SelectType.Other)
        fragment.setListener(this)
        fragment.showSafely(activity, NewContactListFragment::class.simpleName)
        Analytics.getInstance().logEvent("CLK_SelectContactFromList", null)
    }

    /**
     * True shows addContact and hides the toolbar; false does the reverse.
     */
    private fun changeToolbar(isChange : Boolean) {
        addContact!!.visibility = if (isChange) View.VISIBLE else View.GONE
        toolTopbar!!.visibility = if (isChange) View.GONE else View.VISIBLE
    }

    /**
     * Restores the toolbar and, once a conversation is known, shows argManager.title in the title
     * view.
     */
    private fun modifyToolbar(isChange: Boolean) {
        changeToolbar(isChange)
        nonDeferredInitializer.initToolbar(false)
        if (conversation != null) {
            title!!.text = argManager.title
        }
    }

    /**
     * A substring test on the joined chip numbers, so with chip "5551234" the number "1234" also
     * counts as present.
     */
    private fun checkIfConversationExists(number: String): Boolean {
        val text = phoneNumberFromContactEntry.trim()
        return if (text.isEmpty()) {
            false
        } else text.contains(number)
    }

    /**
     * When opened with a conversation id other than -1, the search list is skipped and messages
     * load after 200 ms; the delayed block exits if the fragment was detached meanwhile.
     */
    override fun initContent() {
        super.initContent()
        val conversationId = argManager.conversationId
        if (conversationId != -1L){
            inputRecycler!!.visibility = View.GONE
            messageLoader.getMessageList().visibility = View.VISIBLE
            messageLoader.initRecycler()
            Handler().postDelayed({
                if (!isAdded) {
                    return@postDelayed
                }

                deferredInitializer.init()
                messageLoader.loadMessages()
                notificationManager.setDismissNotification(true)
                notificationManager.dismissNotification()
            }, 200)
            modifyToolbar(false)
        }
    }

    /**
     * Fields stay null when the host is not a CreateConversationActivity, and the later
     * contactEntry!! calls then throw. A contact passed in the arguments becomes a chip right
     * away, with its number normalized.
     */
    override fun initInputView() {
        if (messageActivity is CreateConversationActivity){
            (messageActivity as CreateConversationActivity).let {
                contactEntry = it.contactEntry
                addContact = it.addContact
                toolTopbar = it.toolbar
                title = it.titleView
                more = it.more
                add = it.add
                createNew = it.createNew
                vRecentContacts = rootView?.findViewById(R.id.ll_recent_contacts_container)
                rvRecentContacts = rootView?.findViewById(R.id.rv_recent_contacts)
                rvRecentContacts?.layoutManager   = LinearLayoutManager(messageActivity)
                val contact = argManager.contact
                if (contact != null) {
                    onClicked(contact.name, PhoneNumbersUtils.normalizeQuery(contact.phoneNumber), null)
                }
            }
        }
        add?.setOnClickListener {
            handleAddContactViewClick(it)
        }
        // Search results start visible and the message list hidden until displayMessage swaps
        // them.
        inputRecycler = rootView!!.findViewById(R.id.input_message_list)
        inputRecycler!!.visibility = View.VISIBLE
        messageLoader.getMessageList().visibility  = View.GONE
        inputRecycler!!.layoutManager = LinearLayoutManager(activity)
        inputRecycler?.adapter = contactAdapter

        ColorUtils.setCursorDrawableColor(contactEntry!!, Settings.mainColorSet.color)
        with(contactEntry!!) {
            setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
            setHighlightColor(Settings.mainColorSet.colorAccent)
            setRecipientEditListener(this@CreateNewMessageListFragment)
            setAdapter(BaseRecipientAdapter(0, activity).apply {
                d = true
            })
            setShowDropMenu(false)
            addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // The searched text is the field text minus the joined chip numbers: "5551234, 55"
                // with chip "5551234" leaves ", 55", which search reduces to "55". Each search
                // runs 500 ms later and cancels the task of the one before it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    Log.d("search", "search: $s recipient: $phoneNumberChips")
                    if (s.isNullOrEmpty()) {
                        messageLoader.getMessageList().visibility = View.GONE
                        search(null)
                        oldText = null
                        inputRecycler!!.visibility = View.GONE
                    }
                    val sub = subtractStrings(s.toString(), phoneNumberChips)
                    if (sub.isNotEmpty()) {
                        if (isCommit) {
                            messageLoader.getMessageList().visibility = View.GONE
                        }
                        Handler().postDelayed({ search(sub) }, 500)
                    } else {
                        search(null)
                        oldText = null
                        inputRecycler!!.visibility = View.GONE
                    }
                }

                // Emptying the field asks updateRecentContactsStatus to show recents, which can
                // still hide them if the entry's W flag is false.
                override fun afterTextChanged(s: Editable?) {
                    if (s == null || s.isEmpty()) {
                        vRecentContacts?.visibility = View.VISIBLE
                        inputRecycler?.visibility = View.GONE
                        updateRecentContactsStatus(true)
                        onUpdateConversationBackground(ConversationBackgroundChangedEvent(true))
                    } else {
                        vRecentContacts?.visibility = View.GONE
                        inputRecycler?.visibility = View.VISIBLE
                    }
                }
            })

            // a typed comma commits the current text as a recipient
            filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
                if (start < end && source != null){
                    // The whole current text is taken as both name and number; the field is
                    // cleared first, so the duplicate check in onClicked sees only existing chips.
                    if (source[start] == ',') {
                        val numbers = contactEntry?.text.toString()

                        contactEntry?.setNeedShouldRecentView(false)
                        contactEntry?.setText("")
                        onClicked(numbers, numbers, null)
                        displayMessage()

                        // Returning "" drops the typed comma; returning null below keeps the input
                        // as typed.
                        return@InputFilter ""
                    }
                }
                null
            })
            // Focus changes show or hide the recent-contacts list.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                updateRecentContactsStatus(hasFocus)
            }


        }
        more?.setOnClickListener { view -> onInputViewMenuClick(view) }
    }

    fun onInputViewMenuClick(view: View) {
        // The menu does nothing until a conversation has been resolved (chosen, or opened by id).
        if (conversation == null) argManager.conversationId?.let { conversation = DataSource.getConversation(view.context, it) }
        // Group conversations get the group menu; both menus route item clicks to initMenuItem.
        if (conversation != null) {
            if (conversation?.isGroup == true)
                showGroupPopupMenu(view)
            else
                showPopupMenu(view)
        }
    }

    /**
     * Differs from showPopupMenu only in the menu resource.
     */
    private fun showGroupPopupMenu(view: View) {
        val popup = PopupMenu(context, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.fragment_messages_group, popup.menu)
        popup.setOnMenuItemClickListener { initMenuItem(it); true }
        popup.show()
    }

    private fun showPopupMenu(view: View) {
        val popup = PopupMenu(context, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.fragment_messages, popup.menu)
        popup.setOnMenuItemClickListener { initMenuItem(it); true }
        popup.show()
    }

    /**
     * Runs the base handling first, then forwards to CreateConversationActivity, so the cast
     * requires that host. With no conversation yet, it resolves one by id, registers it via
     * setCurrentConversation and forwards only if the lookup succeeds.
     */
    override fun initMenuItem(item: MenuItem) {
        super.initMenuItem(item)
        if (conversation != null) {
            (activity as CreateConversationActivity).handleMenuItemClick(item, conversation!!)
        } else if (argManager.conversationId != null) {
            conversation = DataSource.getConversation(rootView!!.context, argManager.conversationId!!)
            setCurrentConversation(conversation)

            if (conversation != null) {
                (activity as CreateConversationActivity).handleMenuItemClick(item, conversation!!)
            }
        }
    }

    /**
     * Linear scan returning the index of the first entry with this id, or -1 when none matches.
     */
    private fun selectContactHasSameId(selectId: Long): Int {
        (0 until newCreateConversations.size).forEach {
            if (newCreateConversations[it].id == selectId) {
                return it
            }
        }
        return -1
    }


    /**
     * Cancels and forgets the pending search, if any.
     */
    private fun releaseQueryTask(){
        mQueryTask?.let {
            it.cancel()
            mQueryTask = null
        }
    }
    /**
     * Strips ", " from the query, matches contacts sorted by name into Conversation rows marked
     * fromContact, and removes rows whose number equals a private conversation's number. If the
     * contact search returns null, the previous allContacts, or an empty list, is returned.
     */
    fun search(query: String?){
        releaseQueryTask()
        val newQuery = query?.replace(", ","")
        Log.d("search", "search: $newQuery")
        val task = object : ThreadUtils.SimpleTask<MutableList<Conversation>>() {
            override fun doInBackground(): MutableList<Conversation> {
                var conversations = mutableListOf<Conversation>()
                val act = activity
                if (act != null) {
                    val results = ContactUtils.searchContacts(act, newQuery)
                    if (results != null) {
                        allContacts = ArrayList()
                        allContacts?.addAll(
                            results.sortedBy { it.name }.map { it as ImageContact }.map { contact ->
                                Conversation().apply {
                                    title = contact.name
                                    phoneNumbers = contact.phoneNumber
                                    imageUri = contact.image
                                    colors = contact.colors
                                    fromContact = true
                                }
                            }
                        )
                        val privateConversations = DataSource.getPrivateAsList(act)
                        if (privateConversations.isNotEmpty()) {
                            val privateStrings = privateConversations.map { it.phoneNumber }.toHashSet()
                            allContacts?.removeAll { privateStrings.contains(it.phoneNumbers) }
                        }
                    }
                    conversations = allContacts ?: mutableListOf()
                }
                return conversations
            }
            override fun onSuccess(list: MutableList<Conversation>?) {
                // Checks run in order: an empty query, an empty list or a field emptied meanwhile
                // each hide the results.
                if(newQuery.isNullOrEmpty()){
                    inputRecycler!!.visibility = View.GONE
                    return
                }
                // A digits-only query such as "5551" gets an empty Conversation prepended as the
                // first row; "+5551" does not, since "+" is not a digit.
                if(TextUtils.isDigitsOnly(newQuery)){
                    list?.add(0,Conversation())
                }
                if (list.isNullOrEmpty()){
                    inputRecycler!!.visibility = View.GONE
                    return
                }
                if (contactEntry?.text.isNullOrEmpty()){
                    inputRecycler!!.visibility = View.GONE
                    return
                }

                val adapter = ContactAdapter(list, this@CreateNewMessageListFragment, newQuery)
                inputRecycler!!.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL, false)
                inputRecycler!!.adapter = adapter
                inputRecycler!!.visibility = View.VISIBLE
            }
        }
        mQueryTask = task
        ThreadUtils.executeByCached(task)
    }

    /**
     * Inputs under 4 characters, such as "123", are rejected with a toast; others are added as a
     * chip and committed.
     */
    override fun numberClicked(number: String) {
        if (number.length < 4) {
            ToastUtils.makeToast(context, getString(R.string.invalid_number))
        } else {
            onClicked(number, number, null)
            displayMessage()

        }
    }

    /**
     * Requires title and phoneNumbers to be non-null.
     */
    override fun onClicked(contact: Conversation) {
        onClicked(contact.title!!, contact.phoneNumbers!!, contact.imageUri)
        displayMessage()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun onClicked(title: String, phoneNumber: String, imageUri: String?, isDigit:Boolean = true) {
        if(checkIfConversationExists(phoneNumber) && isDigit){
            ToastUtils.makeToast(context, context!!.getString(R.string.already_selected_this_number))
            return
        }
        val names = title.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val numbers = phoneNumber.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        try {
            if (names.size == 1 && numbers.size == 1) {
                if (imageUri == null) {
                    contactEntry?.let { chip ->
                        val info = AvatarInfo.create(title, phoneNumber, true)
                        chip.setNeedShouldRecentView(true)
                        chip.Q(info)
                    }
                } else {
                    contactEntry?.P(title, phoneNumber, Uri.parse(imageUri))
                }
            } else if (names.size == numbers.size) {
                names.indices.forEach { i ->
                    val contactName = names[i]
                    val contactPhone = numbers[i]

                    val photoUri = ContactUtils.findImageUri(contactPhone, activity)
                    if (photoUri != null){
                        // The found contact Uri gets "/photo" appended before it goes to P;
                        // without one, O is called with name and number only.
                        contactEntry?.P(contactName, contactPhone, Uri.parse("$photoUri/photo"))
                    }else{
                        contactEntry?.O(contactName, contactPhone)
                    }
                }
            } else {
                numbers.indices.forEach {
                    val phone = numbers[it]
                    val contactName = ContactUtils.findContactNames(phone, activity)
                    val photoUri = ContactUtils.findImageUri(phone, activity)

                    if (photoUri != null){
                        contactEntry?.P(contactName, phone, Uri.parse("$photoUri/photo"))
                    }else{
                        contactEntry?.O(contactName, phone)
                    }
                }
            }
        } catch (e: SecurityException) {
            PermissionsUtils.startMainPermissionRequest(activity!!)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showConversation(number: String, draft: String? = null) {
        var number = number
        number = number.replace(";", ", ")

        var data = DataSource.findConversationId(activity!!, number)

        if (data == null) {
            val message = Message()
            message.type = 5
            message.data = activity!!.getString(R.string.no_messages_with_contact)
            message.timestamp = TimeUtils.now
            message.mimeType = MimeType.TEXT_PLAIN
            message.read = true
            message.seen = true
            message.sentDeviceId = -1

            data = DataSource.insertMessage(message, number, activity!!)
        } else {
            DataSource.unarchiveConversation(activity!!, data)
        }

        if (draft != null) {
            DataSource.insertDraft(activity, data, draft, MimeType.TEXT_PLAIN)
        }

        conversation = DataSource.getConversation(activity!!, data)

        if(selectContactHasSameId(conversation?.id!!)==-1){
            newCreateConversations.add(conversation!!)
        }

        if (conversation!!.private) {
            Toast.makeText(activity, R.string.private_conversation_disclaimer, Toast.LENGTH_LONG).show()
        }

        setCurrentConversation(conversation)
        argManager.setData(conversation)
        setGroupConversation(number.contains(",") && Settings.userSetPhoneNumber.isNullOrEmpty())
    }

    /**
     * Removes the last chip through D with a toast when its destination is not a valid string,
     * then commits the remaining recipients either way.
     */
    override fun onRecipientAddComplete() {
        val context = getContext()?:return
        Analytics.getInstance().logEvent("CLK_DoneEnterContact", null)

        contactEntry?.run {
            lastChip?.let {
                if (!PhoneNumbersUtils.isValidString(it.entry.destination)) {
                    D(it)
                    ToastUtils.makeToast(context, getString(R.string.invalid_number))
                }
            }
        }
        displayMessage()
    }
    /**
     * Order matters: the conversation is resolved and the recycler set up before the delayed block
     * loads messages. After 200 ms, if still attached, the list hides again when no chips remain,
     * then messages load and notifications are dismissed.
     */
    private fun displayMessage() {
        isCommit = true
        oldText = contactEntry?.text.toString()
        inputRecycler!!.visibility = View.GONE
        messageLoader.getMessageList().visibility = View.VISIBLE
        showConversation()
        messageLoader.initRecycler()

        Handler().postDelayed({
            if (!isAdded) {
                return@postDelayed
            }

            if (phoneNumberChips.isEmpty()) {
                messageLoader.getMessageList().visibility = View.GONE
            }

            deferredInitializer.init()

            messageLoader.loadMessages()
            updateConversationBackground()

            notificationManager.setDismissNotification(true)
            notificationManager.dismissNotification()
        }, 200)
    }

    /**
     * Blank recipients clear the data in argManager instead of opening a conversation.
     */
    private fun showConversation() {
        val recipient = phoneNumberFromContactEntry
        if (recipient.isNotBlank())
            showConversation(recipient)
        else
            argManager.setData(null)
    }

    /**
     * Passes each remembered conversation id to deleteEmptyConversationIfNeed on a separate
     * thread, then re-commits the remaining chips.
     */
    override fun onRecipientDeleteComplete() {
        if(newCreateConversations.isNotEmpty()) {
            Thread {
                newCreateConversations.forEach { cov ->
                    deleteEmptyConversationIfNeed(cov.id)
                }
            }.start()
        }
        displayMessage()
        onUpdateConversationBackground(ConversationBackgroundChangedEvent(true))
    }

    /**
     * A null list is ignored; an empty list still commits. Each contact becomes a chip with its
     * number normalized, and names and numbers must be non-null.
     */
    override fun onContactClick(contactList: MutableList<Contact>?) {
        Log.d("CreateNewMessageListFragment", "onContactClick contactList = ${contactList?.size}")
        if (contactList == null) return

        if (contactList.isNotEmpty()) {
            (contactList.indices).forEach {
                val contactNumber = contactList[it].phoneNumber
                if (contactNumber != null) {
                    PhoneNumbersUtils.normalizeQuery(contactNumber)
                }
                contactList[it].name
                onClicked(contactList[it].name!!, PhoneNumbersUtils.normalizeQuery(contactList[it].phoneNumber!!), null)
            }
        }
        displayMessage()
    }

    /**
     * Only the search task is released here; the recent-contacts task is cancelled in
     * onDestroyView.
     */
    override fun onDestroy() {
        releaseQueryTask()
        super.onDestroy()
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty
    
    override fun onDestroyView() {
        super.onDestroyView()
        mQueryRecentContactsTask?.cancel()
    }

    /**
     * Removes the first match of toRemove from text, reading toRemove as literal text.
     * For example text "5551234, 99" and toRemove "5551234" give ", 99". A null or empty
     * toRemove returns text unchanged.
     */
    fun subtractStrings(text: String, toRemove: String?): String {
        if (toRemove.isNullOrEmpty()) return text

        // Escaping makes characters such as "+" or "(" in numbers match literally rather than as
        // regex syntax.
        val pattern = Regex(Regex.escape(toRemove))
        return pattern.replaceFirst(text, "")
    }

    companion object{
        /**
         * Upper bound passed to DataSource.getRecentConversations.
         */
        private const val DEFAULT_RECENT_CONTACTS_LIMIT = 3

        @JvmStatic
        fun showRecentContacts(recentConversations: List<Conversation>?,t:CreateNewMessageListFragment) {
            if (recentConversations == null || recentConversations.isEmpty()) {
                t.vRecentContacts?.visibility = View.GONE
            } else {
                t.rvRecentContacts?.adapter = ContactAdapter(recentConversations, t)
                t.vRecentContacts?.visibility = View.VISIBLE
            }
        }
    }
}
