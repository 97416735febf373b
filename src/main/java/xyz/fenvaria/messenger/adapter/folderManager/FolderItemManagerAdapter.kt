/*
 * Shows the user's folders as reorderable rows followed by one extra "add folder" row, and reports
 * taps and selections to an OnFolderManagerListener. Folders with an id of zero or below are
 * treated as default folders: they cannot be selected, their drag handle is hidden, and their
 * conversation counts come from tab-specific DataSource queries. Edit mode shows checkboxes and
 * collapses the add row, and isEditMode is read on each bind. Dragging starts from a row's handle
 * through the ItemTouchHelper given to setItemTouchHelper. ItemTouchCallBack then calls onMove,
 * which reorders the list and writes every folder's index back to the database as its priority.
 */
package xyz.fenvaria.messenger.adapter.folderManager

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import com.blankj.utilcode.util.SizeUtils
import java.util.Collections
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Folder
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * Works as the ItemTouchCallBack listener, so drags that the callback accepts arrive here as
 * onMove calls.
 */
class FolderItemManagerAdapter(
    private val context: Context,
    private var mAllFolderList: MutableList<Folder>,
    private val onListener: OnFolderManagerListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchCallBack.OnItemTouchListener {
    companion object {
        /** A tap on the "add folder" row asks the listener for a new folder. */
        @JvmStatic
        fun onAddFolderItemClick(adapter: FolderItemManagerAdapter, view: View) {
            adapter.onListener.onAddFolder()
        }

        /**
         * View type for ordinary folder rows; every position before the list size gets this type.
         */
        private const val FOLDER_TYPE_NORMAL = 0
        /**
         * View type for the trailing add row, whose position equals mAllFolderList.size.
         */
        private const val FOLDER_TYPE_ADD = 1
    }

    /**
     * Stays null until setItemTouchHelper is called, and until then a touch on a drag handle
     * starts nothing because of the safe call.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * 是否是编辑模式
     */
    var isEditMode: Boolean = false

    /**
     * 选中的Folder列表
     */
    val selectedFolderList: MutableList<Folder> = mutableListOf()

    /**
     * Position of the most recently tapped row, or -1 before any tap; lastSelectedFolderIndex
     * takes the previous value on each tap.
     */
    private var selectedFolderIndex: Int = -1
    private var lastSelectedFolderIndex: Int = -1
    private val TAG = "FolderItemManagerAdapter"

    /**
     * 保存单个Folder的优先级到数据库的辅助方法。
     *
     * @param folder 要保存的Folder对象。
     */
    private fun saveFolderToDatabase(folder: Folder) {
        DataSource.updateFolderPriority(
            context,
            folder,
            folder.priority
        )
    }

    /**
     * 更新所有Folder的优先级并保存到数据库。
     * 将列表中每个Folder的优先级设置为其在列表中的索引。
     */
    private fun updateFolderPriorities() {
        // Every folder is written, not just the moved one: after a move in a five-folder list, all
        // five get priorities 0 to 4, with one DataSource call each.
        mAllFolderList.forEachIndexed { index, folder ->
            folder.priority = index
            saveFolderToDatabase(folder)
        }
    }

    /**
     * 获取项目的总数。
     * Folder列表的大小加上末尾的添加项。
     *
     * @return 项目的总数。
     */
    override fun getItemCount(): Int {
        // The extra 1 is the add row, so an empty folder list still shows one row.
        return mAllFolderList.size + 1
    }

    /**
     * 确定指定位置项目的视图类型。
     * 列表末尾的位置为添加项，其余为普通Folder。
     *
     * @param position 项目在数据集中的位置。
     * @return 项目的视图类型。
     */
    override fun getItemViewType(position: Int): Int {
        // With four folders, positions 0 to 3 are folder rows and position 4 is the add row.
        return if (position == mAllFolderList.size) FOLDER_TYPE_ADD else FOLDER_TYPE_NORMAL
    }

    /**
     * 将数据绑定到指定位置的视图持有者上。
     * 主要用于更新视图持有者的内容。
     *
     * @param holder 要绑定数据的视图持有者实例。
     * @param position 项目在数据集中的位置。
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FolderItemViewHolder -> {
                // 获取FolderItem数据
                // 配置FolderItemViewHolder
                val folder = mAllFolderList[position]
                holder.apply {
                    ivItemCheck.isVisible = this@FolderItemManagerAdapter.isEditMode
                    // A default folder's checkbox is disabled and its drag handle hidden, so it
                    // can be neither selected nor dragged from its handle.
                    ivItemCheck.isEnabled = folder.id > 0
                    ivItemCheck.isSelected = selectedFolderList.contains(folder)
                    ivFolderDrag.isGone = folder.id <= 0
                    if (this@FolderItemManagerAdapter.isEditMode) {
                        // In edit mode only the names of real folders stay enabled; outside edit
                        // mode every name is enabled.
                        tvFolderName.isEnabled = folder.id > 0
                    } else {
                        tvFolderName.isEnabled = true
                    }
                    // 更新标题，显示Folder名称及其会话数量
                    if (folder.id <= 0) {
                        // Default folders count conversations by tab id; the OTP tab and any other
                        // id fall through to an empty list and show a count of 0.
                        val folderLastMessageList = when (folder.id) {
                            DataSource.allFolderTabId -> DataSource.getUnarchivedConversationsAsList(context)
                            DataSource.unReadFolderTabId -> DataSource.getUnreadNonPrivateConversationsAsList(context)
                            DataSource.OTPFolderTabId -> emptyList()
                            else -> emptyList()
                        }
                        tvFolderName.text =
                            context.getString(
                                R.string.manager_conversation_folder_name,
                                folder.name,
                                folderLastMessageList.size
                            )
                    } else {
                        // User folders count the conversations that DataSource returns for that
                        // folder id.
                        val folderLastMessageList =
                            DataSource.getFolderConversationsAsList(context, folder.id)
                        tvFolderName.text =
                            context.getString(
                                R.string.manager_conversation_folder_name,
                                folder.name,
                                folderLastMessageList.size
                            )
                    }

                    // The listener is set again on every bind so it captures the holder currently
                    // shown. It returns false so the touch is not consumed, and the drag starts on
                    // the press alone.
                    ivFolderDrag.setOnTouchListener { _, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                itemTouchHelper?.startDrag(holder)
                            }
                        }
                        false
                    }
                }
            }

            is AddFolderItemViewHolder -> {
                // 配置AddFolderItemViewHolder
                if (isEditMode) {
                    // In edit mode the add row is shrunk to zero size instead of being removed, so
                    // getItemCount and the positions of folder rows stay the same.
                    holder.itemView.isVisible = false
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                } else {
                    holder.itemView.isVisible = true
                    // Outside edit mode the row gets its full width and a fixed height of 56dp,
                    // converted to pixels.
                    holder.itemView.layoutParams =
                        RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            SizeUtils.dp2px(56f)
                        )
                }
                holder.tvAddItemName.text = context.getString(R.string.add_category)
            }
        }
    }


    /**
     * 创建指定类型的视图持有者。
     * 根据传入的视图类型，返回相应的视图持有者实例。
     *
     * @param parent 视图持有者将被添加到的View组。
     * @param viewType 视图持有者的类型，用于选择正确的视图持有者类型。
     * @return 新的视图持有者实例。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates from the parent's context so the rows pick up the RecyclerView's theme.
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            FOLDER_TYPE_ADD -> {
                val addFolderItem = inflater.inflate(
                    R.layout.item_manager_folder_add_folder,
                    parent,
                    false
                )
                viewHolder = AddFolderItemViewHolder(addFolderItem)
            }

            FOLDER_TYPE_NORMAL -> {
                val folderItem =
                    inflater.inflate(R.layout.item_manager_folder_normal, parent, false)
                viewHolder = FolderItemViewHolder(folderItem)
            }

            else -> {
                // Any unexpected view type falls back to a normal folder row instead of failing.
                val folderItem =
                    inflater.inflate(R.layout.item_manager_folder_normal, parent, false)
                viewHolder = FolderItemViewHolder(folderItem)
            }
        }
        return viewHolder
    }

    /**
     * 处理项目的移动事件。
     * 通常用于实现拖放重新排序功能。
     *
     * @param oldPosition 项目原来的位置。
     * @param newPosition 项目的新位置。
     */
    override fun onMove(oldPosition: Int, newPosition: Int) {
        // Swaps neighbours one step at a time so the other folders shift by one. For oldPosition 1
        // and newPosition 3, the swaps (1,2) and (2,3) move the folder to 3 and move the folders
        // at 2 and 3 up to 1 and 2.
        if (oldPosition < newPosition) {
            // 向后移动
            for (i in oldPosition until newPosition) {
                Collections.swap(mAllFolderList, i, i + 1)
            }
        } else {
            // 向前移动到新的位置
            for (i in oldPosition downTo newPosition + 1) {
                Collections.swap(mAllFolderList, i, i - 1)
            }
        }
        Analytics.getInstance().logEvent("ACT_ChangeCategorySorting", null);
        // Priorities are rewritten after the list is reordered so each stored priority matches the
        // folder's new index.
        updateFolderPriorities()
        // Notifies only after the data has changed, so the animation matches the list.
        notifyItemMoved(oldPosition, newPosition)
    }

    /**
     * 设置Folder列表并通知适配器数据集已更改。
     * 将新的Folder列表设置为当前列表，并通知适配器所有数据项已更改。
     *
     * @param folderList 新的Folder列表。
     */
    fun setAllFolderList(folderList: MutableList<Folder>) {
        // Keeps the passed list itself rather than a copy; later swaps in onMove change the
        // caller's list too.
        mAllFolderList = folderList
        notifyDataSetChanged()
    }

    /**
     * 设置ItemTouchHelper实例。
     * 用于设置ItemTouchHelper对象，以便在适配器中使用。
     *
     * @param itemTouchHelper 要设置的ItemTouchHelper实例。
     */
    fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper
    }

    /**
     * FolderItemViewHolder 类，用于表示文件夹项目的视图持有者。
     * 继承自 RecyclerView.ViewHolder，用于存储文件夹项目的视图。
     *
     * @property itemView 文件夹项目的视图。
     */
    inner class FolderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 文件夹项目的勾选框视图
        val ivItemCheck: ImageView = itemView.findViewById(R.id.ivFolderManagerItemCb)
        val tvFolderName: TextView = itemView.findViewById(R.id.tvFolderManagerItemName)
        val ivFolderDrag: ImageView = itemView.findViewById(R.id.tvFolderManagerItemDrag)

        init {
            itemView.setOnClickListener {
                // A row that is being removed or laid out may have no adapter position, and
                // indexing the list with -1 would throw.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                // Records the previous selection before replacing it with the tapped position.
                lastSelectedFolderIndex = selectedFolderIndex
                selectedFolderIndex = bindingAdapterPosition
                val folder = mAllFolderList[selectedFolderIndex]
                if (isEditMode) {
                    // 编辑模式下切换选中状态，默认Folder不可选中
                    if (selectedFolderList.contains(folder)) {
                        // A tap on a selected folder deselects it; an unselected folder is added
                        // only if its id is positive, so default folders never enter the
                        // selection.
                        selectedFolderList.remove(folder)
                    } else if (folder.id > 0) {
                        selectedFolderList.add(folder)
                    }
                    // Passes the adapter's own selection list, not a copy, after every tap in edit
                    // mode, even when nothing changed.
                    onListener.onEditFolder(selectedFolderList)
                    // Rebinds only the tapped row so its checkbox shows the new selection state.
                    notifyItemChanged(selectedFolderIndex)
                } else if (folder.id > 0) {
                    onListener.onClickFolder(folder)
                } else {
                    // Outside edit mode a tap on a default folder only shows a hint toast and
                    // never reaches the listener.
                    ToastUtils.makeToast(context, context.getString(R.string.edit_default_folder_tip))
                }
            }
        }

    }

    /**
     * AddFolderItemViewHolder 类，用于表示添加文件夹项目的视图持有者。
     * 初始化添加文件夹按钮的点击事件。
     *
     * @param itemView 添加文件夹项目的视图。
     */
    inner class AddFolderItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val addRootView: RelativeLayout = itemView.findViewById(R.id.folderManagerAddRootView)
        val tvAddItemName: TextView = itemView.findViewById(R.id.tvAddItemName)

        init {
            // Forwards the tap to the companion helper, which asks the listener for a new folder.
            itemView.setOnClickListener { onAddFolderItemClick(this@FolderItemManagerAdapter, it) }
        }
    }

    /**
     * 定义一个接口用于文件夹管理的事件监听。
     */
    interface OnFolderManagerListener {
        /**
         * Receives the whole current selection each time it changes in edit mode.
         */
        fun onEditFolder(folderList: MutableList<Folder>)
        /**
         * Called only for real folders (positive id) tapped outside edit mode.
         */
        fun onClickFolder(folder: Folder)
        fun onAddFolder()

    }
}
