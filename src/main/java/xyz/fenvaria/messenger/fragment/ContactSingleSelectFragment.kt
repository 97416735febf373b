/*
 * Shows a full-screen, bottom-anchored dialog for picking one contact. loadData reads recent
 * one-to-one conversations and device contacts on an IO thread. It drops every entry whose phone
 * number matches a private contact, then fills two lists whose adapters report taps back to this
 * fragment. A tap passes the chosen conversation to the listener given at construction and closes
 * the dialog; the close button and the back key also close it. The binding is cached in mBinding
 * and cleared in onDestroyView.
 */
package xyz.fenvaria.messenger.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.AppGlobals

import com.welvelix.common.ui.dialog.ThinkDialogFragment.HostedDialogFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.service.AppUtils

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.FragmentSingleSelectBinding
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener
import xyz.fenvaria.messenger.shared.util.listener.ContactSingleClickedListener

import xyz.fenvaria.messenger.adapter.ContactAdapter

/**
 * Serves as the key listener for its own dialog and as the ContactClickedListener for both
 * adapters; numberClicked has an empty body here.
 */
class ContactSingleSelectFragment(
    private val contactSingleListener: ContactSingleClickedListener?
) : HostedDialogFragment<FragmentActivity>(), DialogInterface.OnKeyListener, ContactClickedListener {

    /** Used by the fragment manager when it recreates the dialog; there is no listener then. */
    constructor() : this(null)

    private var mBinding: FragmentSingleSelectBinding? = null
    /**
     * Inflates with the fragment's layoutInflater on first read and caches the result; once
     * onDestroyView clears the cache, the next read inflates a new layout.
     */
    private val binding: FragmentSingleSelectBinding
        get() {
            if (mBinding == null) {
                mBinding = FragmentSingleSelectBinding.inflate(layoutInflater)
            }
            return mBinding!!
        }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated after a rotation or a process restore: a pick could reach no screen, so the
        // dialog closes.
        if (contactSingleListener == null) {
            dismissAllowingStateLoss()
            return
        }
        // Default cancelling is turned off, so outside taps do not close the dialog; the back key
        // is handled by onKey instead.
        isCancelable = false
        initView()
        loadData()
    }

    private fun initView() {
        binding.ivSingleSelectContactClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The toolbar is recolored only when both flags hold, and the status bar colored is the
        // host activity's window, not the dialog's.
        if (AppGlobals.mConfig.callback.isApplyTopBarWithPrimaryColor()) {
            if (Settings.needShowNavigationColor) {
                activity?.let { it ->
                    val colorInt = ContextCompat.getColor(it, R.color.top_bar_bg_primary)
                    AppUtils.setStatusBarColor(it.window, colorInt)
                    binding.rlSingleSelectContactToolbar.setBackgroundColor(colorInt)
                    binding.ivSingleSelectContactClose.setColorFilter(Color.WHITE)
                    binding.tvSingleSelectContactTitle.setTextColor(Color.WHITE)
                }
            }
        }
    }

    /**
     * Window settings are applied here, where the dialog's window exists; full-size layout with
     * zero dim makes the dialog cover the screen without darkening what is behind it.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            if (window != null) {
                it.setCancelable(false)
                it.setOnKeyListener(this)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Assignment replaces all other system UI flags on the dialog's decor view with
                // only the light status bar flag.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                window.setDimAmount(0f)
            }
        }
    }

    private fun loadData() {
        lifecycleScope.launch(Dispatchers.IO) {
            // If the fragment has no context when the coroutine runs, the block is skipped and no
            // list or empty view is set up.
            context?.let { context ->
                val recentConversations = DataSource.getRecentConversations(context, 3)
                // Group conversations are removed after fetching, so the recent list can end up
                // shorter than what was returned.
                val limitRecentConversations = recentConversations.filter { !it.isGroup }
                val observableList = limitRecentConversations.toMutableList()
                val privateContacts = DataSource.getPrivateAsList(context)

                val contacts = ContactUtils.queryContacts(context, DataSource)
                // Contacts are sorted by name and wrapped as Conversation objects marked
                // isFromContact, so both lists hold the same type for ContactAdapter.
                val contactConversations = contacts.sortedBy { it.name }
                    .map {
                        Conversation().apply {
                            title = it.name
                            phoneNumbers = it.phoneNumber
                            imageUri = it.imageUri
                            colors = it.colors
                            isFromContact = true
                        }
                    }

                val conversationList = mutableListOf<Conversation>()
                conversationList.addAll(contactConversations)

                if (privateContacts.isNotEmpty()) {
                    // Matching is whole-value equality on phone number strings: a private "555"
                    // removes an entry whose phoneNumbers is exactly "555", but not one holding
                    // "555" among other numbers.
                    val privatePhoneNumbers = privateContacts.map { it.phoneNumber }.toSet()

                    // remove private contacts list from recent contact list
                    observableList.removeIf { privatePhoneNumbers.contains(it.phoneNumbers) }

                    // remove private contacts list from contacts list
                    conversationList.removeAll { privatePhoneNumbers.contains(it.phoneNumbers) }
                }

                // Views are touched only on the main thread; the loading above stays on IO.
                withContext(Dispatchers.Main) {
                    // The three blocks run in order, and later ones override the empty view; with
                    // no recent items and 4 contacts, the empty view ends up gone, the recent
                    // section hidden and the contact list shown.
                    if (observableList.isEmpty() && conversationList.isEmpty()) {
                        binding.emptyView.visibility = View.VISIBLE
                        setRecentContactVisible(false)
                        binding.rvSingleContactContainer.visibility = View.GONE
                    }

                    if (observableList.isNotEmpty()) {
                        binding.emptyView.visibility = View.GONE
                        setRecentContactVisible(true)
                        binding.rvSingleRecentContactContainer.layoutManager =
                            LinearLayoutManager(context)
                        binding.rvSingleRecentContactContainer.adapter =
                            ContactAdapter(observableList, this@ContactSingleSelectFragment, "null")
                    } else {
                        setRecentContactVisible(false)
                    }

                    if (conversationList.isNotEmpty()) {
                        binding.emptyView.visibility = View.GONE
                        binding.rvSingleContactContainer.visibility = View.VISIBLE
                        binding.rvSingleContactContainer.layoutManager =
                            LinearLayoutManager(context)
                        binding.rvSingleContactContainer.adapter =
                            ContactAdapter(conversationList, this@ContactSingleSelectFragment, "null")
                    } else {
                        binding.rvSingleContactContainer.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Header, list and dotted divider are toggled together so the recent section appears or
     * disappears as one unit.
     */
    fun setRecentContactVisible(visibility: Boolean) {
        binding.tvSingleRecent.visibility = if (visibility) View.VISIBLE else View.GONE
        binding.rvSingleRecentContactContainer.visibility = if (visibility) View.VISIBLE else View.GONE
        binding.flDottedLine.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Default-factory view models created from this fragment receive no arguments or saved-state
     * extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun numberClicked(search: String) {

    }

    /**
     * The listener is non-null here because onViewCreated dismisses the dialog when it is null;
     * the pick is forwarded before the dialog closes.
     */
    override fun onClicked(conversation: Conversation) {
        contactSingleListener?.onClicked(conversation)
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the cached binding so views are not held past the view's lifetime.
        mBinding = null
    }

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-up of back dismisses and is consumed, so one press closes the dialog once;
        // every other event returns false.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            dismissAllowingStateLoss()
            true
        } else {
            false
        }
    }
}
