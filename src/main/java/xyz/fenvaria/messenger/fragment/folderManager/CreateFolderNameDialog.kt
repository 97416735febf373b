/*
 * A dialog that asks for a folder name, used both to add a folder and to rename one, depending on
 * a boolean argument. newInstance stores that flag in the arguments bundle, and onCreateView reads
 * it back before initView. The flag picks the title, the confirm label and the analytics event
 * names. On confirm the text is checked, an event is sent, the registered listener receives the
 * name with the flag, and the dialog closes; cancel only logs and closes.
 */
package xyz.fenvaria.messenger.fragment.folderManager

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.viewmodel.CreationExtras

import com.welvelix.common.ui.dialog.ThinkDialogFragment

import java.util.HashMap

import analytics.Analytics
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.utils.ToastUtils

class CreateFolderNameDialog : ThinkDialogFragment() {
    private var isRename: Boolean = false

    /**
     * Set only through setOnCreateFolderNameListener; while null, a valid confirm still logs and
     * closes but delivers the name nowhere.
     */
    private var onListener: OnCreateFolderNameListener? = null

    interface OnCreateFolderNameListener {
        fun onFolderNameCreated(name: String, isRename: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_create_folder_name, container, false)
        isCancelable = false
        // Must be read before initView, which uses it for every label and event; with no arguments
        // it falls back to add mode.
        isRename = arguments?.getBoolean(EXTRA_RENAME) ?: false
        initView(rootView)
        return rootView
    }

    private fun initView(rootView: View) {
        // Without a context the inflated view is returned bare, with no hint, labels or click
        // handlers attached.
        val context = context ?: return
        val etCategory = rootView.findViewById<EditText>(R.id.edit_text)
        etCategory.setTextColor(context.getColor(R.color.create_folder_content_text_color))
        etCategory.isSingleLine = true
        val ivClear = rootView.findViewById<ImageView>(R.id.iv_clear_category)
        etCategory.setHint(R.string.category_name_hint)
        ivClear.setOnClickListener {
            etCategory.setText("")
        }
        // The clear button is only shown while there is text to clear
        etCategory.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                if (s.isEmpty()) {
                    ivClear.visibility = View.GONE
                } else {
                    ivClear.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(p0: Editable) {
            }
        })
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_edit_dialog_title)
        tvTitle.text = if (isRename) {
            context.getString(R.string.rename_category)
        } else {
            context.getString(R.string.add_category)
        }
        val tvConfirm = rootView.findViewById<AppCompatTextView>(R.id.tv_edit_dialog_confirm)
        tvConfirm.text = if (isRename) {
            context.getString(R.string.confirm)
        } else {
            context.getString(R.string.add)
        }
        tvConfirm.setOnClickListener {
            val content = etCategory.text.toString()
            // The text is not trimmed, so a name of only spaces passes this check and is delivered
            // as is.
            if (content.isEmpty()) {
                ToastUtils.makeToast(context, context.getString(R.string.category_name_un_empty_tip))
                return@setOnClickListener
            }
            // Length counts UTF-16 chars, so 40 passes and 41 shows the tip; on either rejection
            // the dialog stays open for editing.
            if (content.length > 40) {
                ToastUtils.makeToast(context, context.getString(R.string.category_length_exceed_40_tip))
                return@setOnClickListener
            }
            // Only the add event carries the typed name as a "name" parameter; the rename event
            // sends no parameters.
            Analytics.getInstance().sendEvent(
                if (isRename) {
                    "CLK_ConfirmRenameCategory"
                } else {
                    "CLK_ConfirmAddCategory"
                },
                if (isRename) {
                    null
                } else {
                    HashMap<String, Any>().apply {
                        this["name"] = content
                    }
                }
            )
            // The listener runs before the dismiss, receiving the exact validated text and the
            // mode it was opened in.
            onListener?.onFolderNameCreated(content, isRename)
            dismissAllowingStateLoss()
        }

        val tvCancel = rootView.findViewById<AppCompatTextView>(R.id.tv_edit_dialog_cancel)
        tvCancel.setOnClickListener {
            Analytics.getInstance().sendEvent(
                if (isRename) {
                    "CLK_CancelRenameCategory"
                } else {
                    "CLK_CancelAddCategory"
                },
                null
            )
            dismissAllowingStateLoss()
        }
    }

    fun setOnCreateFolderNameListener(listener: OnCreateFolderNameListener) {
        this.onListener = listener
    }

    /**
     * Supplies empty extras in place of the fragment's defaults, so ViewModels built through them
     * do not receive the arguments bundle.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    companion object {

        private const val EXTRA_RENAME = "rename"

        /**
         * For example newInstance(true) opens in rename mode, showing the rename title and the
         * confirm label instead of add.
         */
        fun newInstance(rename: Boolean = false): CreateFolderNameDialog {
            val dialog = CreateFolderNameDialog()
            val arguments = Bundle()
            arguments.putBoolean(EXTRA_RENAME, rename)
            dialog.arguments = arguments
            return dialog
        }
    }
}
