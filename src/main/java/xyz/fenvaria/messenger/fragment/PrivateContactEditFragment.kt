/*
 * Shows a full-screen dialog listing the user's private contacts and lets each one be removed with
 * a tap. onCreateView inflates the layout, and initView then wires the list, the empty view and
 * the back button and caches the top-bar views. A tap deletes the contact from DataSource and, if
 * its phone number maps to a conversation, clears that conversation's private flag. privateList
 * and the adapter are shrunk at the same index, so the two must stay aligned. onStart styles the
 * dialog window.
 */
package xyz.fenvaria.messenger.fragment

import analytics.Analytics
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.PrivateContactAdapter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener

class PrivateContactEditFragment : BaseAppDialogFragment(), ListClickedListener, DialogInterface.OnKeyListener {

    /**
     * Rows follow this list by position, so onClick reads and removes entries by the adapter's
     * index.
     */
    private lateinit var privateList: ArrayList<Private>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PrivateContactAdapter
    private lateinit var empty: View

    private var vTopBar: View? = null
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null

    // 全局 rootView（保持引用，供 topBar 查找使用）
    var rootView: View? = null

    /**
     * Hands view-model factories an empty set of extras in place of the defaults.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must be set before initView, which dereferences rootView with !!.
        rootView = inflater.inflate(R.layout.fragment_edit_private_contact, container, false)
        initView()
        Analytics.getInstance().logEvent("ACT_EnterPrivateContacts", null)
        return rootView!!
    }

    override fun getTopBar() = vTopBar

    private fun initView() {
        recyclerView = rootView!!.findViewById(R.id.rv_contact_container)
        empty = rootView!!.findViewById(R.id.empty_view)
        rootView!!.findViewById<View>(R.id.iv_back).setOnClickListener {
            dismissAllowingStateLoss()
        }
        adapter = PrivateContactAdapter(this)

        recyclerView.setLayoutManager(LinearLayoutManager(rootView!!.context))
        recyclerView.setAdapter(adapter)

        privateList = DataSource.getPrivateAsList(rootView!!.context)
        // An empty result shows only the empty view and leaves the adapter without data.
        if (DataSource.getPrivateAsList(rootView!!.context).isEmpty()) {
            recyclerView.visibility = View.GONE
            empty.visibility = View.VISIBLE
        } else {
            empty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            adapter.setData(DataSource.getPrivateAsList(rootView!!.context))
        }

        // 缓存引用，供 getTopBar 和 onUpdateTopBarBgColor 使用
        vTopBar = rootView?.findViewById(R.id.top_container)
        ivBack  = rootView?.findViewById(R.id.iv_back)
        tvTitle = rootView?.findViewById(R.id.tv_title)
    }

    /**
     * Example: with rows [A, B], tapping 0 deletes A in storage, leaves privateList as [B], keeps
     * the list visible and removes adapter row 0.
     */
    override fun onClick(position: Int) {
        Analytics.getInstance().logEvent("CLK_RemovePrivateContacts", null)
        val privateContact = privateList.get(position)
        DataSource.deletePrivate(rootView!!.context, privateContact.id)

        // Each lookup may yield null, and a null at any step just skips the conversation update.
        // The contact is still removed.
        if (privateContact.phoneNumber != null) {
            val conversationId = DataSource.findConversationId(rootView!!.context, privateContact.phoneNumber!!)
            if (conversationId != null) {
                val conversation = DataSource.getConversation(rootView!!.context, conversationId)
                if (conversation != null) {
                    conversation.isPrivate = false
                    DataSource.updateConversationSettings(rootView!!.context, conversation, false)
                }
            }
        }

        // Uses the same position as the adapter removal below, so the list and the rows drop the
        // same entry.
        privateList.removeAt(position)
        if (privateList.isEmpty()) {
            recyclerView.visibility = View.GONE
            empty.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            empty.visibility = View.GONE
        }
        adapter.removeItem(position)
    }

    /**
     * Dismisses only on the back key's ACTION_UP, so the matching down event does not close the
     * dialog twice. Every other key returns false and passes through.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_UP) {
                dismissAllowingStateLoss()
                return true
            }
        }
        return false
    }

    /**
     * Window setup waits for onStart because the dialog exists by then, and it stops early if
     * there is no dialog or window. Making the dialog non-cancelable routes back presses to onKey.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        dialog.setCancelable(false)
        dialog.setOnKeyListener(this)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.setGravity(Gravity.BOTTOM)

        // Full-screen size with zero dim makes the bottom gravity above have no visible offset.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setDimAmount(0f)
    }

    /**
     * After the base class applies the color, the back icon and title are forced to white whatever
     * color was passed.
     */
    override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)
        ivBack?.setColorFilter(Color.WHITE)
        tvTitle?.setTextColor(Color.WHITE)
    }
}
