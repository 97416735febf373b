/*
 * Reuses the conversation list as a picker for forward targets. It inflates its own layout, may
 * tint the status bar, loads conversations through the inherited recyclerManager, and then turns
 * off swipe actions and the tab strip. Taps reach the supplied MessageForwardClickedListener
 * because the listener is handed to the list adapter, and the close icon calls onClose on the same
 * listener.
 */
package xyz.fenvaria.messenger.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.CreationExtras
import app.core.AppGlobals
import app.service.AppUtils
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.listener.MessageForwardClickedListener

class ForwardConversationSelectedFragment(
    private val messageForwardClickedListener: MessageForwardClickedListener
) : ConversationListFragment() {
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty
    /**
     * The base class gets the toolbar through this; it stays null until initView runs.
     */
    override fun getTopBar(): View? = vTopBar

    @Override
    override fun onUpdateTopBarBgColor(newColor: Int) {
        // Unlike the contact picker, this override also paints the toolbar background with the new
        // colour, then sets the close icon and title to white.
        super.onUpdateTopBarBgColor(newColor)
        windowInsetHelper?.apply()
        vTopBar?.setBackgroundColor(newColor)
        ivForwardConversationSelectClose?.setColorFilter(Color.WHITE)
        tvTitle?.setTextColor(Color.WHITE)
    }

    private var vTopBar: View? = null
    private var tvTitle: TextView? = null
    private var ivForwardConversationSelectClose: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_forward_select_conversation, container, false)
        // The status bar takes the primary top-bar colour only when both the config callback and
        // Settings ask for it; with no attached activity this step is skipped.
        if (AppGlobals.mConfig.callback.isApplyTopBarWithPrimaryColor() && Settings.needShowNavigationColor) {
            activity?.let {
                AppUtils.setStatusBarColor(
                    it.window,
                    ContextCompat.getColor(
                        it,
                        R.color.top_bar_bg_primary
                    )
                );
            }
        }
        initView()
        return rootView!!
    }

    private fun initView() {
        // 加载绑定数据
        recyclerManager.setupViews()
        recyclerManager.loadConversations()

        rootView?.apply {
            ivForwardConversationSelectClose = findViewById<ImageView>(R.id.iv_forward_select_conversation_close)?.apply {
                setOnClickListener { messageForwardClickedListener.onClose() }
            }
        }
        // Swipe menus and tabs are turned off, so the list serves only for picking.
        recyclerManager.recyclerView.setSwipeMenuCreator(null)
        recyclerManager.isTabNeedVisibility(false)
        rootView?.apply {
            vTopBar = findViewById(R.id.rl_forward_select_conversation_toolbar)
            tvTitle = findViewById(R.id.tv_forward_select_conversation_title)
        }
    }

    override fun initForwardListener() {
        super.initForwardListener()
        // The listener is handed to recyclerManager's adapter only when recyclerView already has
        // an adapter; if this runs earlier, nothing is assigned.
        if (recyclerView.adapter != null) {
            recyclerManager.adapter?.messageForwardClickedListener = messageForwardClickedListener
        }
    }
}
