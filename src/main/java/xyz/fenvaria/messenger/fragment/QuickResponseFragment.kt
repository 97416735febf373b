package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewClickDispatcher
import app.record2.FilterPredicate
import app.ui3.ClickRouter
import ads.debug.ClickDispatcher
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.QuickResponseAdapter
import xyz.fenvaria.messenger.adapter.folderManager.ItemTouchCallBack
import xyz.fenvaria.messenger.dialog.QuickResponseEditDialogFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Template
import xyz.fenvaria.messenger.shared.util.listener.QuickResponseClickListener

/**
 * The saved quick responses: add one, tap one to change it, or switch to edit mode to pick
 * several and delete them.
 */
class QuickResponseFragment : Fragment(), QuickResponseClickListener,
    QuickResponseEditDialogFragment.AddQuickResponseCallback {

    private val adapter = QuickResponseAdapter(this)
    private var addButton: TextView? = null
    private var editButton: TextView? = null
    private var deleteButton: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val bar = LinearLayout(context).apply { gravity = Gravity.END }
        fun button(text: Int) = TextView(context).apply {
            setText(text)
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            bar.addView(this)
        }
        addButton = button(R.string.add).apply { setOnClickListener(ViewClickDispatcher(this@QuickResponseFragment, 26)) }
        editButton = button(R.string.edit).apply { setOnClickListener(ClickRouter(this@QuickResponseFragment, 23)) }
        deleteButton = button(R.string.delete).apply {
            setOnClickListener(ClickDispatcher(this@QuickResponseFragment, 24))
            visibility = View.GONE
        }
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.itemTouchHelper = ItemTouchHelper(ItemTouchCallBack(0, Int.MAX_VALUE, adapter)).also { it.attachToRecyclerView(list) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTemplates()
    }

    private fun loadTemplates() {
        val context = context ?: return
        adapter.setTemplateData(DataSource.getTemplatesAsList(context))
    }

    private fun setEditMode(edit: Boolean) {
        adapter.isEditMode = edit
        adapter.selectedTemplateList.clear()
        editButton?.setText(if (edit) android.R.string.cancel else R.string.edit)
        addButton?.visibility = if (edit) View.GONE else View.VISIBLE
        deleteButton?.visibility = if (edit) View.VISIBLE else View.GONE
        deleteButton?.isEnabled = false
        adapter.notifyDataSetChanged()
    }

    /** Outside edit mode a tap opens the response to change it. */
    override fun onTemplateClick(template: Template) {
        QuickResponseEditDialogFragment.showForEdit(childFragmentManager, template.id, template.text)
    }

    override fun onTemplateEdit(templates: List<Template>) {
        deleteButton?.isEnabled = templates.isNotEmpty()
    }

    override fun onAddQuickResponse(content: String) {
        val context = context ?: return
        val template = Template()
        template.text = content
        template.priority = adapter.templateList.size
        DataSource.insertTemplate(context, template)
        loadTemplates()
    }

    override fun onEditQuickResponse(id: Long, content: String) {
        val context = context ?: return
        DataSource.updateTemplateText(context, id, content)
        loadTemplates()
    }

    companion object {
        /** The add button. */
        @JvmStatic
        fun onViewClick(fragment: QuickResponseFragment, view: View) {
            QuickResponseEditDialogFragment.showForCreate(fragment.childFragmentManager)
        }

        /** The edit button switches edit mode on and off. */
        @JvmStatic
        fun onResponseClick(fragment: QuickResponseFragment, view: View) {
            fragment.setEditMode(!fragment.adapter.isEditMode)
        }

        /** The delete button of edit mode removes the picked responses. */
        @JvmStatic
        fun onQuickResponseClicked(fragment: QuickResponseFragment, view: View) {
            val context = fragment.context ?: return
            val selected = ArrayList(fragment.adapter.selectedTemplateList)
            if (selected.isEmpty()) return
            selected.forEach { DataSource.deleteTemplate(context, it.id) }
            val picked: (Any?) -> Boolean = { it in selected }
            fragment.adapter.templateList.removeIf(FilterPredicate(picked, 1))
            fragment.setEditMode(false)
        }
    }
}
