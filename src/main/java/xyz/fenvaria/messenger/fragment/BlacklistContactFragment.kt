/*
 * A full-screen dialog fragment that lists either the number entries or the keyword entries of
 * DataSource's blacklist, depending on the type in its arguments. Both kinds live in one list: an
 * entry with a phone number counts as a contact, and one without counts as a keyword. Adding goes
 * through InputNumberDialog and insertBlacklist, and removing goes through onClick and
 * deleteBlacklist. Each change reloads everything with loadBlacklists, which also switches between
 * the list and the empty view.
 */
package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.BlacklistAdapter
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.databinding.FragmentBlacklistContactBinding
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener

/**
 * The blocked numbers or the blocked keywords (from the block settings), full screen: each row
 * can be unblocked, and the add button blocks a typed number or keyword.
 */
class BlacklistContactFragment : BaseAppDialogFragment(), ListClickedListener {

    enum class BlacklistType { Contacts, Keywords }

    private var binding: FragmentBlacklistContactBinding? = null
    /**
     * Backs the adapter. The same list object is cleared and refilled, so the adapter is never
     * replaced.
     */
    private val blacklists = ArrayList<Blacklist>()

    /**
     * Read from the arguments on every access; without arguments the fragment shows contacts.
     */
    private val type: BlacklistType
        get() = arguments?.getString(ARG_TYPE)?.let { BlacklistType.valueOf(it) } ?: BlacklistType.Contacts

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame and a non-dialog, no-action-bar theme, so the dialog fills the window instead
        // of floating.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBlacklistContactBinding.inflate(inflater, container, false)
        this.binding = binding
        val keywords = type == BlacklistType.Keywords
        binding.tvTitle.setText(if (keywords) R.string.enter_keyword else R.string.enter_phone_number)
        binding.ivBack.setOnClickListener { dismissAllowingStateLoss() }
        binding.llAddContainer.setOnClickListener { addBlacklist() }
        binding.ivAdd.setOnClickListener { addBlacklist() }
        binding.rvContactContainer.layoutManager = LinearLayoutManager(inflater.context)
        binding.rvContactContainer.adapter = BlacklistAdapter(blacklists, this)
        // Called only after binding is set, because loadBlacklists returns early without it.
        loadBlacklists()
        return binding.root
    }

    override fun getTopBar(): View? = binding?.topContainer

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** A row's unblock button. */
    override fun onClick(position: Int) {
        val context = context ?: return
        // A position outside the current list is ignored.
        val blacklist = blacklists.getOrNull(position) ?: return
        // The entry is deleted by id, and then the list is rebuilt from the data rather than by
        // removing the row in place.
        DataSource.deleteBlacklist(context, blacklist.id)
        loadBlacklists()
    }

    private fun addBlacklist() {
        val keywords = type == BlacklistType.Keywords
        // Keyword mode asks for free text, and contact mode asks for a phone number.
        val dialog = InputNumberDialog.getInstance(
            if (keywords) InputNumberDialog.InputType.Blacklist_Keyword else InputNumberDialog.InputType.Blacklist_Contact
        )
        dialog.addListener { input ->
            val context = context ?: return@addListener
            // InputNumberDialog passes on only non-empty trimmed text; this check also covers
            // null.
            if (input.isNullOrEmpty()) return@addListener
            val blacklist = Blacklist()
            // Which field is set decides the kind, matching the split in loadBlacklists: a phrase
            // with no number counts as a keyword.
            if (keywords) blacklist.phrase = input else blacklist.setPhoneNumber(input)
            DataSource.insertBlacklist(context, blacklist)
            loadBlacklists()
        }
        dialog.show(childFragmentManager, InputNumberDialog::class.java.simpleName)
    }

    private fun loadBlacklists() {
        val context = context ?: return
        val binding = binding ?: return
        val keywords = type == BlacklistType.Keywords
        blacklists.clear()
        // Every entry is read and then split. In keyword mode an entry with the number "555" is
        // dropped and one with a null or empty number is kept; contact mode does the reverse.
        blacklists.addAll(DataSource.getBlacklistsAsList(context).filter {
            if (keywords) it.phoneNumber.isNullOrEmpty() else !it.phoneNumber.isNullOrEmpty()
        })
        // The adapter holds this same list object, so a full refresh is enough.
        binding.rvContactContainer.adapter?.notifyDataSetChanged()
        binding.emptyView.visibility = if (blacklists.isEmpty()) View.VISIBLE else View.GONE
        binding.rvContactContainer.visibility = if (blacklists.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        private const val ARG_TYPE = "blacklist_type"

        @JvmStatic
        fun newInstance(type: BlacklistType): BlacklistContactFragment {
            val fragment = BlacklistContactFragment()
            fragment.arguments = Bundle().apply { putString(ARG_TYPE, type.name) }
            return fragment
        }
    }
}
