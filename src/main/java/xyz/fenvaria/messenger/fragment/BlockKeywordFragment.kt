/*
 * Shows the stored blacklist entries that carry a phrase, lets the user add a phrase through an
 * input dialog, and removes one after a confirmation. Every change goes through DataSource and is
 * followed by loadBlacklists. That method reads on the IO dispatcher, then on the main thread
 * refills blockKeywordList, installs a new BlacklistAdapter and toggles the empty state. The
 * adapter shows blockKeywordList itself, so a clicked position indexes it directly. The companion
 * functions forward to the same private add paths.
 */
package xyz.fenvaria.messenger.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import analytics.Analytics

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.BlacklistAdapter
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener

class BlockKeywordFragment : Fragment(), ListClickedListener {

    private var rootView: View? = null
    private var blockEmptyView: View? = null
    private var blockAddButton: View? = null
    private var rvBlockKeywordView: RecyclerView? = null
    /**
     * Touched only on the main thread and refilled in place by loadBlacklists, so it always
     * matches what the current adapter shows.
     */
    private val blockKeywordList = arrayListOf<Blacklist>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_block_keyword, container, false)
        initView()
        return rootView
    }

    /**
     * Views are looked up only after inflation in onCreateView, and the first load starts here so
     * the list fills as soon as the view exists.
     */
    private fun initView() {
        blockEmptyView = rootView?.findViewById(R.id.empty_view)
        rvBlockKeywordView = rootView?.findViewById(R.id.rv_block_keyword_container)
        rvBlockKeywordView?.layoutManager = LinearLayoutManager(rootView?.context, RecyclerView.VERTICAL, false)
        // This control and blockAddButton below open the same add dialog.
        rootView?.findViewById<View>(R.id.ll_add_container)?.setOnClickListener {
            addBlacklist()
        }
        blockAddButton = rootView?.findViewById(R.id.ll_block_keyword_add_container)
        blockAddButton?.setOnClickListener {
            addBlacklist()
        }
        loadBlacklists()
    }

    /**
     * Public click target; the view argument is ignored.
     */
    fun onAddContainerClicked(view: View?) {
        addBlacklist()
    }

    private fun addBlacklist() {
        Analytics.getInstance().logEvent("CLK_AddKeywords", null)
        InputNumberDialog.getInstance(InputNumberDialog.InputType.Blacklist_Keyword)
            .apply {
                // The dialog's text is passed on and stored as the phrase of a new entry.
                addListener { phoneNumber -> addBlockedKeyword(phoneNumber) }
            }
            .showSafely(activity, "InputNumberDialog")
    }

    private fun loadBlacklists() {
        lifecycleScope.launch(Dispatchers.IO) {
            val loaded = arrayListOf<Blacklist>()
            // Without an attached activity the result is null, which is handled the same as an
            // empty store.
            val blacklists = activity?.let { DataSource.getBlacklistsAsList(it) }
            if (!blacklists.isNullOrEmpty()) {
                blacklists.forEach {
                    // Entries without a phrase are left out, so three stored entries with one null
                    // phrase give two rows.
                    if (it.phrase != null) {
                        loaded.add(it)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    setEmptyView(true)
                }
            }
            withContext(Dispatchers.Main) {
                blockKeywordList.clear()
                blockKeywordList.addAll(loaded)
                if (blockKeywordList.isEmpty()) {
                    setEmptyView(true)
                } else {
                    setEmptyView(false)
                    // A fresh adapter is built on each non-empty load. When a load comes back
                    // empty, the old adapter stays but the list view is hidden.
                    val adapter = BlacklistAdapter(blockKeywordList, this@BlockKeywordFragment)
                    rvBlockKeywordView?.adapter = adapter
                }
            }
        }
    }

    override fun onClick(position: Int) {
        Analytics.getInstance().logEvent("CLK_DeleteAddKeywords", null)
        val blacklist = blockKeywordList[position]
        // The position comes from the adapter, which shows blockKeywordList, so it points at the
        // same entry.
        removePhrase(blacklist.id, blacklist.phrase!!)
    }

    private fun removePhrase(id: Long, phrase: String) {
        val message = getString(R.string.remove_keywords, phrase)
        activity?.let {
            AlertDialog.Builder(it)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    DataSource.deleteBlacklist(it, id)
                    // The delete runs on the main thread inside the dialog callback, and the
                    // reload after it removes the row from the screen.
                    loadBlacklists()
                }
                .setNegativeButton(android.R.string.no, null)
                .show()
        }
    }

    /**
     * The two states exclude each other. When empty, only blockEmptyView is shown. Otherwise the
     * list and the add button are shown.
     */
    private fun setEmptyView(isEmpty: Boolean) {
        rvBlockKeywordView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        blockEmptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        blockAddButton?.visibility = if (isEmpty.not()) View.VISIBLE else View.GONE
    }

    private fun addBlockedKeyword(phoneNumber: String?) {
        // The activity is captured before launching, so the insert uses this reference even if the
        // fragment detaches meanwhile.
        val activity = this.activity
        if (activity != null) {
            // store the phrase off the main thread, then refresh the list on it
            lifecycleScope.launch(Dispatchers.IO) {
                val blacklist = Blacklist()
                blacklist.phrase = phoneNumber
                DataSource.insertBlacklist(activity, blacklist)
                withContext(Dispatchers.Main) {
                    loadBlacklists()
                }
            }
        }
    }

    companion object {
        /** A phrase typed into the add-keyword dialog (app.ads.EventRouter). */
        @JvmStatic
        fun onAddBlockedKeyword(fragment: BlockKeywordFragment, phrase: String?) {
            fragment.addBlockedKeyword(phrase)
        }

        /** The add-keyword control (ads.debug.ClickDispatcher kind 21). */
        @JvmStatic
        fun onAddKeywordClicked(fragment: BlockKeywordFragment, view: View?) {
            fragment.addBlacklist()
        }
    }
}
