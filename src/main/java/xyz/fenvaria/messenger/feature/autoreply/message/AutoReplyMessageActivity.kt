/*
 * Shows the saved auto-reply messages in a list where the user can pick the active one, add up to
 * five, edit the text and delete entries. Each database write runs on the IO dispatcher, and the
 * result is handled back on the main thread. A successful add reloads the whole list through the
 * view model, whose autoReplies observer rebuilds the adapter and restores the selection from
 * Settings. Edits and deletes change the adapter in place instead. A changed selection is saved
 * through updateSelectedAutoReplyMessageId, and the add and edit dialogs report back through the
 * AutoReplyListener callbacks.
 */
package xyz.fenvaria.messenger.feature.autoreply.message

import android.view.View
import app.background.AutoReplyMessageAdapter
import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dialogs.AutoReplyMessageDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.api.entity.AutoReplyBody
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.AutoReply
import xyz.fenvaria.messenger.shared.databinding.ActivityAutoReplyMessageBinding
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration

class AutoReplyMessageActivity : BaseAppActivity(),
    AutoReplyMessageDialogFragment.AutoReplyListener {

    /**
     * Inflated on first access. onCreate reaches it first through setContentView, and topBar and
     * every handler use this same instance afterwards.
     */
    private val mBinding: ActivityAutoReplyMessageBinding by lazy {
        ActivityAutoReplyMessageBinding.inflate(layoutInflater)
    }
    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same instance and its
     * LiveData survive configuration changes.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[AutoReplyMessageViewModel::class.java]
    }

    override val topBar get() = mBinding.llAutoReplyMessageTopBar

    /**
     * Called by the add dialog. The new row is built with id 0L and the current Settings mode
     * type, and an insert id above zero counts as success.
     */
    override fun onConfirmAddAutoReplyMessage(message:String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val insertId = DataSource.insertAutoReply(this@AutoReplyMessageActivity,
                AutoReply(
                    AutoReplyBody(
                    0L,
                    Settings.currentAutoReplyModeType,
                    "",
                    message
                )),
                false
            )
            // The Toast and the view model reload touch the UI, so they run on Main. On success
            // the list is not patched directly; the reload sends the fresh rows through the
            // autoReplies observer in initData.
            withContext(Dispatchers.Main) {
                if (insertId > 0){
                    mViewModel.requestDrivingModelMessages(this@AutoReplyMessageActivity)
                }else{
                    Toast.makeText(
                        this@AutoReplyMessageActivity,
                        R.string.failed_to_save,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Called by the edit dialog. The row is rewritten by id with the current mode type, and the
     * number of affected rows decides the outcome.
     */
    override fun onConfirmEditAutoReplyMessage(id:Long,message: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val affectedNum = DataSource.updateAutoReply(this@AutoReplyMessageActivity,
                AutoReply(AutoReplyBody(id,Settings.currentAutoReplyModeType,"",message)), false)
            // With one or more rows updated, only that adapter item's text changes and no reload
            // runs. Zero rows means nothing matched or the save failed, and a toast reports it.
            withContext(Dispatchers.Main){
                if (affectedNum > 0 ){
                    (mBinding.rvAutoReplyMessage.adapter as AutoReplyMessageAdapter)
                        .updateResponse(
                            id, message
                        )
                }else{
                    Toast.makeText(
                        this@AutoReplyMessageActivity,
                        R.string.failed_to_save,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * setContentView must come before initView, because initView attaches listeners to the bound
     * views. initData must follow initView, because its observer casts the adapter that initView
     * installs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))
        setContentView(mBinding.root)
        initView()
        initData()
    }

    /**
     * Whatever colour the base class applies to the top bar, the insets are reapplied and the back
     * icon, title and edit label are forced to white.
     */
    override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)
        windowInsetHelper.apply()
        mBinding.ivAutoReplyMessageBack.setColorFilter(
            Color.WHITE
        )
        mBinding.tvAutoReplyMessageTitle.setTextColor(
            Color.WHITE
        )
        mBinding.tvAutoReplyMessageEdit.setTextColor(Color.WHITE)
    }

    private fun initView(){
        with(mBinding){
            ivAutoReplyMessageBack.setOnClickListener { finish() }
            tvAutoReplyMessageEdit.setOnClickListener { onViewClick(this, it) }
            // Vertical list, not reversed. Item change animations are turned off in the next
            // statement, so in-place updates such as selection or edited text do not cross-fade.
            rvAutoReplyMessage.apply {
                layoutManager = LinearLayoutManager(
                    this@AutoReplyMessageActivity,
                    RecyclerView.VERTICAL,
                    false
                )
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                addItemDecoration(
                    ColorDividerItemDecoration(
                        ContextCompat.getColor(this@AutoReplyMessageActivity, R.color.selectedBackground),
                        resources.getDimensionPixelSize(R.dimen.dp_1),
                        0,
                        resources.getDimensionPixelSize(R.dimen.dp_16)
                    )
                )
                // The adapter starts with an empty list. Rows arrive only once the autoReplies
                // observer calls setNewData.
                adapter = AutoReplyMessageAdapter(
                    listOf(),
                    true,
                    object : AutoReplyMessageAdapter.AutoReplyListener{
                        override fun onSelectItem(
                            item: AutoReplyMessageAdapter.MessageItem,
                            position: Int
                        ) {
                            (rvAutoReplyMessage.adapter as AutoReplyMessageAdapter).apply {
                                // The adapter highlights the row first, then the view model stores
                                // that row's id as the selected message.
                                selectItem(position)
                                mViewModel.updateSelectedAutoReplyMessageId(this@AutoReplyMessageActivity, item.autoReply.id)
                            }
                            Analytics.getInstance().sendEvent("CLK_ChangeAutoReplyMessage", null)
                        }

                        // Opens the edit dialog pre-filled with the row's id and current text. The
                        // result returns through onConfirmEditAutoReplyMessage.
                        override fun onEditItem(
                            item: AutoReplyMessageAdapter.MessageItem,
                            position: Int
                        ) {
                            AutoReplyMessageDialogFragment.showEditDialog(
                                this@AutoReplyMessageActivity,
                                item.autoReply.id,
                                item.autoReply.response
                            )
                            Analytics.getInstance().sendEvent("CLK_EditAutoReplyMessageContent", null)
                        }

                        override fun onDeleteItem(
                            item: AutoReplyMessageAdapter.MessageItem,
                            position: Int
                        ) {
                            // Here this@apply is the RecyclerView, which deleteAutoReplyMessage
                            // uses to reach the adapter once the delete finishes.
                            deleteAutoReplyMessage(this@apply, item)
                        }

                        override fun onAddMessage() {
                            // At five or more message items a warning toast is shown and no dialog
                            // opens. For example, a sixth add attempt is refused.
                            if (
                                (rvAutoReplyMessage.adapter as AutoReplyMessageAdapter)
                                    .countMessageItems() >= 5
                            ) {
                                showToast(R.string.warn_max_auto_reply_message_count)
                            } else {
                                AutoReplyMessageDialogFragment.showAddDialog(this@AutoReplyMessageActivity)
                                Analytics.getInstance().sendEvent("CLK_AddANewAutoReply", null)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun initData(){
        with(mViewModel){
            // Each emission replaces all adapter rows, then restores the selection. A stored id of
            // zero or less means nothing has been chosen yet, so index 0 is selected and its id
            // saved. If the list is empty, getSelectedItem yields nothing and no id is saved.
            // Otherwise the stored id is reselected by value.
            autoReplies.observe(this@AutoReplyMessageActivity){
                with(mBinding.rvAutoReplyMessage){
                    (adapter as AutoReplyMessageAdapter).apply {
                        setNewData(it.map {data-> AutoReplyMessageAdapter.MessageItem(data) })
                        val selectedId = Settings.autoReplyModeDriveMessageId
                        if (selectedId <= 0){
                            selectItem(0)
                            getSelectedItem()?.let { selectedItem->
                                mViewModel.updateSelectedAutoReplyMessageId(
                                    this@AutoReplyMessageActivity,
                                    selectedItem.autoReply.id
                                )
                            }
                        }else{
                            selectById(selectedId)
                        }
                    }
                }
            }
            // Runs after the observer is registered, so the first load arrives through the block
            // above.
            requestDrivingModelMessages(this@AutoReplyMessageActivity)
        }
    }

    /**
     * Deletes by the reply's id on the IO dispatcher. One or more affected rows removes the item
     * from the adapter, and zero shows a save-failure toast.
     */
    private fun deleteAutoReplyMessage(view: RecyclerView, item: AutoReplyMessageAdapter.MessageItem){
        lifecycleScope.launch(Dispatchers.IO) {
            val affectedNum = DataSource.deleteAutoReply(this@AutoReplyMessageActivity,item.autoReply.id, false)
            withContext(Dispatchers.Main) {
                // removeByReplyId returns the removed row's former index, or -1 when the id was
                // not in the adapter. In that case takeIf drops the result and the selection is
                // left as it was.
                if (affectedNum > 0){
                    (view.adapter as AutoReplyMessageAdapter).removeByReplyId(item.autoReply.id)
                        .takeIf { it != -1}
                        ?.let {
                            // Move the selection to a neighbouring item
                            var selectIndex = it
                            // The removed row's former index decides the new selection. Removing
                            // index 3 selects index 2, and removing index 0 selects the row that
                            // has moved up into index 0. The
                            // result is persisted only if getSelectedItem() returns an item, so an
                            // emptied list leaves the stored id unchanged.
                            selectIndex += if (selectIndex > 0) -1 else 0
                            (view.adapter as AutoReplyMessageAdapter).selectItem(selectIndex)
                            (view.adapter as AutoReplyMessageAdapter).getSelectedItem()?.let { selectedItem->
                                mViewModel.updateSelectedAutoReplyMessageId(
                                    this@AutoReplyMessageActivity,
                                    selectedItem.autoReply.id
                                )
                            }
                        }
                }else{
                    Toast.makeText(
                        this@AutoReplyMessageActivity,
                        R.string.failed_to_save,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Sent as soon as the coroutine is launched, before the delete finishes, and whether or
        // not it succeeds.
        Analytics.getInstance().sendEvent("CLK_DeleteAutoReplyMessage", null)
    }

    companion object{
        /** The edit button: switches the list in and out of edit mode. */
        @JvmStatic
        fun onViewClick(binding: ActivityAutoReplyMessageBinding, view: View?) {
            // The label is set from editMode after toggleEditMode, so it always matches the new
            // state: Done while editing, Edit otherwise.
            with(binding) {
                (rvAutoReplyMessage.adapter as AutoReplyMessageAdapter).apply {
                    toggleEditMode()
                    tvAutoReplyMessageEdit.setText(
                        if (editMode) {
                            R.string.done
                        } else {
                            R.string.edit
                        }
                    )
                }
            }
        }

        /**
         * Starts this screen with a plain explicit Intent that carries no extras. All data comes
         * from DataSource and Settings.
         */
        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context, AutoReplyMessageActivity::class.java))
        }
    }
}
