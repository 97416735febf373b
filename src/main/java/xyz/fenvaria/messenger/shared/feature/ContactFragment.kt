/*
 * Shows a contact screen built from FragmentContactBinding: onCreateView inflates the binding and
 * returns its root, then onViewCreated calls initView and then initData.
 */
package xyz.fenvaria.messenger.shared.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import xyz.fenvaria.messenger.shared.databinding.FragmentContactBinding

class ContactFragment : Fragment() {

    private var _binding: FragmentContactBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreateView has set _binding throws a
     * NullPointerException.
     */
    private val mBinding: FragmentContactBinding
        get() = _binding!!

    companion object {
        fun newInstance(
        ): ContactFragment = ContactFragment().apply {

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        this._binding = FragmentContactBinding.inflate(inflater, container, false)
        return mBinding.run {
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
    }

    private fun initView() {
    }
}
