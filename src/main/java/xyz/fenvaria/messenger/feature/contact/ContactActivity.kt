/*
 * Shows the device's contacts in a list, with a delayed search, an add-contact button and tap
 * handling that opens or creates a conversation. Loading and searching run on the IO dispatcher
 * inside lifecycleScope, then switch to Main to pass results to updateContactList, which shows
 * either the list or an empty placeholder. The search and sync jobs are kept in fields so a newer
 * request cancels the pending one. The add-contact launcher is registered in onCreate, because
 * activity result launchers must be registered before the activity starts.
 */
package xyz.fenvaria.messenger.feature.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.SyncDataHelper
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity
import xyz.fenvaria.messenger.adapter.ContactModuleAdapter
import xyz.fenvaria.messenger.databinding.ActivityContactBinding
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.KeyBoardUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils

class ContactActivity : BaseAppActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate, so every view exists before
     * initView attaches listeners.
     */
    private val mBinding: ActivityContactBinding by lazy {
        ActivityContactBinding.inflate(layoutInflater)
    }

    /**
     * Latest search job; each new keystroke cancels it so only the most recent keyword can update
     * the list.
     */
    private var mSearchContactJob: Job? = null
    /**
     * Sync started after returning from the contact editor; another return cancels the previous
     * sync before starting a new one.
     */
    private var mSyncContactJob: Job? = null
    /**
     * Assigned in initData; while it is still null, the add button's safe call does nothing.
     */
    private var mStartAddContactLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(mBinding.root)
        // initView must run first because updateContactList casts rvContact.adapter to
        // ContactModuleAdapter, and that cast needs the adapter already set.
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()

        mSearchContactJob?.cancel()
    }

    private fun initData() {
        // The callback runs for any result code, including a cancelled editor, and always
        // refreshes through onContactPickResult.
        mStartAddContactLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onContactPickResult(this, it)
        }

        queryAllContacts()
    }

    private fun initView() {
        mBinding.apply {
            ivContactBack.setOnClickListener {
                finish()
            }

            ivContactAdd.setOnClickListener {
                mStartAddContactLauncher?.launch(
                    Intent(Intent.ACTION_INSERT).apply {
                        // ACTION_INSERT with the contacts content type opens the system editor for
                        // a new contact.
                        type = ContactsContract.Contacts.CONTENT_TYPE
                    },
                    null
                )
            }

            llContactSearch.setOnClickListener {
                llContactSearch.visibility = View.GONE
                llContactSearchInput.visibility = View.VISIBLE
                // The 100 ms delay gives the input row time to become visible before the soft
                // keyboard is requested for it.
                Handler(Looper.getMainLooper()).postDelayed({ com.blankj.utilcode.util.KeyboardUtils.showSoftInput(etContactSearch) }, 100)
            }

            etContactSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Clearing the text cancels any pending search, so a late search result cannot
                    // replace the full list that is reloaded here.
                    if (s.isNullOrEmpty()) {
                        mSearchContactJob?.cancel()
                        queryAllContacts()
                    } else {
                        // The keyword is trimmed: typing " bob " searches for "bob". Text made
                        // only of spaces is not empty here, so it reaches search as "".
                        search(s.trim().toString())
                    }
                }
            })

            ivContactSearchClear.setOnClickListener { onSearchCloseClick(mBinding, it) }

            rvContact.layoutManager = LinearLayoutManager(this@ContactActivity, LinearLayoutManager.VERTICAL, false)
            (rvContact.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            rvContact.adapter = ContactModuleAdapter(
                this@ContactActivity,
                SelectType.Other,
                object : ContactModuleAdapter.ContactModuleListener {
                    override fun onClickAvatar(contact: Contact) {
                        // A contact with no phone number is looked up with the literal "unknown".
                        with(ContactUtils) { openContactDetails(this@ContactActivity, findContactId(contact.phoneNumber ?: "unknown", this@ContactActivity)) }
                    }

                    override fun onClickContact(contact: Contact, position: Int) {
                        // Tapping a contact with no phone number does nothing.
                        val number = contact.phoneNumber ?: return
                        lifecycleScope.launch(Dispatchers.IO) {
                            val conversation = with(DataSource) { getConversationByPhoneNumber(this@ContactActivity, number) }
                            // An existing conversation for the number is reused. Otherwise the
                            // value returned by insertMessage becomes the conversation id.
                            val conversationId = if (conversation != null) {
                                conversation.id
                            } else {
                                // No conversation yet: create one with a placeholder message
                                DataSource.insertMessage(Message().apply {
                                    type = 5
                                    data = getString(R.string.no_messages_with_contact)
                                    timestamp = TimeUtils.now
                                    mimeType = MimeType.TEXT_PLAIN
                                    read = true
                                    seen = true
                                    sentDeviceId = -1
                                }, number, this@ContactActivity)
                            }
                            // The conversation screen is started on the main thread after the IO
                            // lookup or insert has finished.
                            withContext(Dispatchers.Main) {
                                CreateConversationActivity.startWithConversation(
                                    this@ContactActivity,
                                    conversationId
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    private fun search(keyword: String) {
        // Delayed search: if "a", "ab" and "abc" are typed less than 200 ms apart, the first two
        // jobs are cancelled during delay and only "abc" is queried.
        mSearchContactJob?.cancel()
        mSearchContactJob = lifecycleScope.launch(Dispatchers.IO) {
            delay(200)
            val result = with(DataSource) {
                searchContactAsList(this@ContactActivity, keyword)
            }
            withContext(Dispatchers.Main) {
                // Passing false selects the search-specific empty image and text.
                updateContactList(result, false)
            }
        }
    }

    private fun queryAllContacts() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Copied to a mutable list so that contacts tied to private conversations can be
            // removed.
            val contacts = ContactUtils.queryContacts(this@ContactActivity, DataSource).toMutableList()
            // Hide contacts that belong to private conversations
            with(DataSource) {
                getPrivateAsList(this@ContactActivity)
            }.takeIf { it.isNotEmpty() }?.let { privateList ->
                val hideNumbers = privateList.map { it.phoneNumber }.toHashSet()
                contacts.removeAll { hideNumbers.contains(it.phoneNumber) }
            }
            withContext(Dispatchers.Main) {
                // Passing true selects the "no contacts" placeholder instead of the search one.
                updateContactList(contacts, true)
            }
        }
    }

    private fun updateContactList(data: List<Contact>, isDefault: Boolean) {
        // The placeholder image and text are only updated when there is nothing to show.
        if (data.isEmpty()) {
            Glide.with(this@ContactActivity).load(if (isDefault) R.drawable.ic_empty_contact else R.drawable.ic_empty_search)
                .into(mBinding.ivContactPlaceholder)
            mBinding.tvContactPlaceholder.setText(if (isDefault) R.string.empty_conversation_tip_no_contact else R.string.empty_conversation_tip_search)
        }

        // The placeholder and the list are always shown in opposite states.
        mBinding.llContactSearchPlaceholder.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        mBinding.rvContact.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        (mBinding.rvContact.adapter as ContactModuleAdapter).setContactList(data.toMutableList())
    }

    companion object {
        /** Back from the contact editor (app.ads.EventRouter): contacts are read again and matched. */
        @JvmStatic
        fun onContactPickResult(activity: ContactActivity, result: ActivityResult) {
            // A previous sync that is still running is cancelled first.
            activity.mSyncContactJob?.cancel()
            // Re-match the conversations against the refreshed contacts after returning from the contact editor
            activity.mSyncContactJob = activity.lifecycleScope.launch(Dispatchers.IO) {
                val contacts = SyncDataHelper.refreshContacts(activity)
                // Each conversation's phone numbers are checked against the freshly read contacts
                // through optFindContactFlag.
                DataSource.getAllConversationsAsList(activity).forEach { conversation ->
                    ContactUtils.optFindContactFlag(conversation.phoneNumbers, contacts)
                }
            }
            // This starts its own IO job, so the list reload is not ordered after the sync
            // launched above.
            activity.queryAllContacts()
        }


        /** Clears the search box, hides the keyboard and shows the search entry row again. */
        @JvmStatic
        fun onSearchCloseClick(binding: ActivityContactBinding, view: View?) {
            // Setting empty text triggers afterTextChanged's empty branch, which cancels the
            // search and reloads all contacts.
            binding.etContactSearch.setText("")
            KeyBoardUtils.hideKeyboard(binding.etContactSearch)
            binding.llContactSearch.visibility = View.VISIBLE
            binding.llContactSearchInput.visibility = View.GONE
        }

        @JvmStatic
        fun start(context: Context) {
            // Starts the screen without extras, so it always opens on the full contact list.
            context.startActivity(Intent(context, ContactActivity::class.java))
        }

    }

}
