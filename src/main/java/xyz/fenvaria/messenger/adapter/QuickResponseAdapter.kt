/*
 * Shows quick-response templates in a list that can be reordered by dragging, with an edit mode
 * for selecting several. A drag starts from a row's handle through the itemTouchHelper supplied
 * from outside. onMove then reorders templateList, sets every template's priority to its new index
 * and saves each one through DataSource. In edit mode a row tap toggles the template in
 * selectedTemplateList and passes the whole selection to the listener; outside edit mode a tap
 * passes just that template. A tap never adds or reports templates with an id of 0 or less.
 */
package xyz.fenvaria.messenger.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.folderManager.ItemTouchCallBack
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Template
import xyz.fenvaria.messenger.shared.util.listener.QuickResponseClickListener
import java.util.Collections

class QuickResponseAdapter(private val quickResponseClickListener: QuickResponseClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchCallBack.OnItemTouchListener {

    /**
     * This is the most recently inflated row, kept only to supply a Context when saving
     * priorities. It is null until the first row is created, and until then saves are skipped.
     */
    private var rootView: View? = null
    val templateList: MutableList<Template> = mutableListOf()
    /**
     * This is read during binding, so changing it shows or hides the check icons only on rows that
     * are bound afterwards.
     */
    var isEditMode = false
    val selectedTemplateList: MutableList<Template> = mutableListOf()

    /**
     * The owner must set this for dragging to work. While it is null, touching the handle does
     * nothing.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Holds -1 until the first row tap.
     */
    private var selectedQuickResponseIndex = -1
    private var lastSelectedQuickResponseIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_quick_response_view, parent, false)
        return QuickResponseItemViewHolder(rootView!!)
    }

    override fun getItemCount(): Int {
        return templateList.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItemData = templateList[position]
        (holder as QuickResponseItemViewHolder).apply {
            ivQuickResponseCheck.visibility = if (isEditMode) View.VISIBLE else View.GONE
            // Selection is tested with contains, so it relies on Template equality.
            ivQuickResponseCheck.isSelected = selectedTemplateList.contains(currentItemData)

            tvQuickResponseContent.text = currentItemData.text
            // Only ACTION_DOWN starts a drag. Returning false lets the touch event continue to
            // other handlers.
            ivQuickResponseDrag.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper?.startDrag(holder)
                }
                false
            }
        }
    }

    override fun onMove(fromPosition: Int, toPosition: Int) {
        // Adjacent swaps shift the items in between rather than exchanging the two ends. For
        // example, moving from 0 to 3 on [A,B,C,D] swaps (0,1), (1,2) and (2,3), giving [B,C,D,A].
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(templateList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(templateList, i, i - 1)
            }
        }
        // Each onMove call saves every template, not just the ones that changed place.
        updateTemplatePriorities()
        notifyItemMoved(fromPosition, toPosition)
    }

    private fun updateTemplatePriorities() {
        templateList.forEachIndexed { index, template ->
            template.priority = index
            saveTemplateToDatabase(template)
        }
    }

    private fun saveTemplateToDatabase(template: Template) {
        rootView?.context?.let { context ->
            DataSource.updateTemplatePriority(context, template, template.priority)
        }
    }

    /**
     * Replaces the templates but leaves selectedTemplateList and the tap indices untouched.
     */
    fun setTemplateData(templates: List<Template>) {
        templateList.clear()
        templateList.addAll(templates)
        notifyDataSetChanged()
    }

    inner class QuickResponseItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivQuickResponseCheck: ImageView = itemView.findViewById(R.id.ivQuickResponseItemCb)
        val tvQuickResponseContent: TextView = itemView.findViewById(R.id.tvQuickResponseItemContent)
        val ivQuickResponseDrag: ImageView = itemView.findViewById(R.id.tvQuickResponseItemDrag)

        init {
            // The listener is attached once per holder and reads bindingAdapterPosition at click
            // time, so it stays correct after rows move.
            itemView.setOnClickListener { onItemClick(it) }
        }

        fun onItemClick(view: View?) {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            lastSelectedQuickResponseIndex = selectedQuickResponseIndex
            selectedQuickResponseIndex = bindingAdapterPosition
            val clickedTemplate = templateList[selectedQuickResponseIndex]
            if (isEditMode) {
                // A template can be removed from the selection whatever its id, but only one with
                // a positive id can be added.
                if (selectedTemplateList.contains(clickedTemplate)) {
                    selectedTemplateList.remove(clickedTemplate)
                } else {
                    if (clickedTemplate.id > 0) {
                        selectedTemplateList.add(clickedTemplate)
                    }
                }
                // The listener receives the live selection list itself.
                quickResponseClickListener.onTemplateEdit(selectedTemplateList)
                // Only the tapped row is rebound, which refreshes its check icon.
                notifyItemChanged(selectedQuickResponseIndex)
            } else {
                if (clickedTemplate.id > 0) {
                    quickResponseClickListener.onTemplateClick(clickedTemplate)
                }
            }
        }
    }
}
