/*
 * Base dialog fragment whose subclasses build the view in generateView. onViewCreated then sets it
 * up by calling initView and initData, in that order. It also adds guarded ways to show the dialog
 * and to show short toasts.
 */
package xyz.fenvaria.messenger.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewmodel.CreationExtras

abstract class BaseAppDialogFragment : DialogFragment() {

    open override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return generateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * Skips showing when the activity is finishing or destroyed.
     */
    fun showDialog(activity: FragmentActivity, tag: String) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        show(activity.supportFragmentManager, tag)
    }

    /**
     * Toasts appear only while the fragment is attached to a context.
     */
    fun showToast(resId: Int) {
        val context = context
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns without showing in three cases: a fragment with this tag already exists, this
     * instance is already added, or either side has saved state. show commits a transaction, which
     * throws IllegalStateException after state is saved.
     */
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        val findFragmentByTag = fragmentManager.findFragmentByTag(tag)
        if (findFragmentByTag != null) {
            return
        }
        if (fragmentManager.isStateSaved || isAdded || isStateSaved) {
            return
        }
        show(fragmentManager, tag)
    }

    fun showToast(text: String) {
        val context = context
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    abstract fun generateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    abstract fun initData()

    abstract fun initView()


}
