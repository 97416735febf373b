/*
 * Shows every PattenModel choice in a list, titled for either the private box or the blacklist.
 * onPatternItemClick only records a tapped row in selected. OK closes the dialog and passes that
 * recorded choice to the listener, and Cancel just closes it.
 */
package xyz.fenvaria.messenger.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ads2.ListenerAdapter
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.conversation.PrivateSelectPatternAdapter
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.shared.databinding.DialogChooseAddPrivatePatternBinding

/**
 * Asks where a private (or blocked) entry comes from: a conversation, a contact or a typed number.
 */
class PrivateSelectDialog : ThinkDialogFragment() {

    enum class ViewType {
        Private,
        Blacklist
    }

    fun interface OnPatternChangedListener {
        fun onPatternClick(model: PattenModel)
    }

    private var listener: OnPatternChangedListener? = null
    /**
     * Starts as Conversation and is reset in onCreateView, so pressing OK without tapping a row
     * returns Conversation.
     */
    private var selected = PattenModel.Conversation

    fun setListener(listener: OnPatternChangedListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogChooseAddPrivatePatternBinding.inflate(inflater, container, false)
        // Without arguments the Private title is used. Only the title depends on the type; the
        // choices are the same for both.
        val type = arguments?.getString(ARG_VIEW_TYPE)?.let { ViewType.valueOf(it) } ?: ViewType.Private
        binding.tvTitle.setText(if (type == ViewType.Blacklist) R.string.add_to_blacklist else R.string.private_contact)

        // The first row starts checked in the adapter, so it is the default choice.
        selected = PattenModel.Conversation
        val adapter = PrivateSelectPatternAdapter()
        // Every PattenModel constant is listed, in declaration order.
        adapter.setData(PattenModel.values().toList())
        adapter.setListener(ListenerAdapter(this, 0))
        binding.rvChoosePattern.layoutManager = LinearLayoutManager(context)
        binding.rvChoosePattern.adapter = adapter

        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvOk.setOnClickListener {
            // dismissAllowingStateLoss closes the dialog even after the state has been saved. The
            // listener gets the choice after the close.
            dismissAllowingStateLoss()
            listener?.onPatternClick(selected)
        }
        return binding.root
    }

    companion object {
        private const val ARG_VIEW_TYPE = "view_type"

        @JvmStatic
        fun newInstance(type: ViewType): PrivateSelectDialog {
            val dialog = PrivateSelectDialog()
            // The type is stored by name and read back by valueOf in onCreateView.
            dialog.arguments = Bundle().apply { putString(ARG_VIEW_TYPE, type.name) }
            return dialog
        }

        /** A row of the choice list was tapped. */
        @JvmStatic
        fun onPatternItemClick(dialog: PrivateSelectDialog, model: PattenModel) {
            dialog.selected = model
        }
    }
}
