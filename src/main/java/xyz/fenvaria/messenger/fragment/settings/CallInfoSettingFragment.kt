/*
 * Shows call-info preferences as toggle rows and saves each change to Settings. onCreateView
 * inflates the binding and builds two lists: a master enable row in tlCallInfoEnable, and
 * missed-call and completed-call rows in tlCallInfoSetting. Each row starts from the matching
 * Settings value and reports its switches back to this fragment. afterToggleButtonSwitched writes
 * the preference picked by the item id, then calls Settings.forceUpdate. onResume turns the master
 * switch off again whenever either permission check fails.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velvotra.core.AdsManager
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import java.util.ArrayList
import app.common2.PermissionHelper
import torvetor.ThinkItemList
import torvetor.ThinkItemView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.databinding.FragmentCallInfoSettingBinding

class CallInfoSettingFragment : Fragment(), TorveTorItemViewToggle.OnToggleButtonClickListener {
    companion object {
        /**
         * These ids are given to each toggle when it is built and matched again in
         * afterToggleButtonSwitched to choose the preference key, so they must stay distinct.
         */
        const val ITEM_ID_CALL_INFO_ENABLE = 1
        const val ITEM_ID_CALL_INFO_MISSED = 2
        const val ITEM_ID_CALL_INFO_COMPLETED = 3
        fun newInstance() = CallInfoSettingFragment()
    }

    /**
     * Set in onCreateView before setupView runs; getMBinding throws a NullPointerException if it
     * is called while this is null.
     */
    private var _binding: FragmentCallInfoSettingBinding? = null
    private fun getMBinding() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCallInfoSettingBinding.inflate(inflater, container, false)
        setupView()
        return getMBinding().root
    }

    override fun onResume() {
        super.onResume()
        // If hasn't permission, just set off
        if (!PermissionHelper.isPermissionGranted(context) || !android.provider.Settings.canDrawOverlays(context)) {
            // Missing either permission writes false to the stored preference, pushes it with
            // forceUpdate, and flips the visible toggle so it matches.
            val context = context
            if (context != null) {
                Settings.setValue(context, getString(R.string.pref_enable_call_info), false)
                Settings.forceUpdate(context)
            }
            // The item is found by id in the adapter that fillDataEnable set during onCreateView,
            // which comes before onResume in the fragment lifecycle.
            val itemView = getMBinding().tlCallInfoEnable.adapter?.getItemById(ITEM_ID_CALL_INFO_ENABLE) as TorveTorItemViewToggle
            itemView.setToggleButtonStatus(false)
        }
    }

    private fun setupView() {
        fillDataSetting()
        fillDataEnable()
    }

    private fun fillDataEnable() {
        val enableItemList: MutableList<ThinkItemView> = ArrayList()
        val itemView = TorveTorItemViewToggle(
            activity,
            ITEM_ID_CALL_INFO_ENABLE,
            getString(R.string.enable_caller_info),
            Settings.isEnableCallInfo
        )
        // Registering this fragment sends the row's switches to afterToggleButtonSwitched.
        itemView.setToggleButtonClickListener(this)
        enableItemList.add(itemView)
        val enableTorveTor = ThinkItemList(enableItemList)
        enableTorveTor.enabled = true
        getMBinding().tlCallInfoEnable.setAdapter(enableTorveTor)
    }

    private fun fillDataSetting() {
        val settingItemList: MutableList<ThinkItemView> = ArrayList()
        var itemView = TorveTorItemViewToggle(
            activity,
            ITEM_ID_CALL_INFO_MISSED,
            getString(R.string.missed_call_info),
            Settings.isEnableCallInfoMissed
        )
        itemView.setToggleButtonClickListener(this)
        settingItemList.add(itemView)

        // The same variable is reused for the second row; the first view was already added to the
        // list.
        itemView = TorveTorItemViewToggle(
            activity,
            ITEM_ID_CALL_INFO_COMPLETED,
            getString(R.string.completed_call_info),
            Settings.isEnableCallInfoCompleted
        )
        itemView.setToggleButtonClickListener(this)
        settingItemList.add(itemView)

        val settingTorveTor = ThinkItemList(settingItemList)
        settingTorveTor.enabled = true
        getMBinding().tlCallInfoSetting.setAdapter(settingTorveTor)
    }

    /**
     * Returns true for every item without looking at its arguments.
     */
    override fun beforeToggleButtonSwitched(view: View?, position: Int, itemId: Int, checked: Boolean): Boolean {
        // do nothing
        return true
    }

    override fun afterToggleButtonSwitched(view: View?, position: Int, itemId: Int, checked: Boolean) {
        when (itemId) {
            ITEM_ID_CALL_INFO_ENABLE -> {
                // Turning the feature on without overlay permission starts the permission flow,
                // yet true is still stored below. The next onResume writes false if a check still
                // fails.
                if (checked && !android.provider.Settings.canDrawOverlays(context)) {
                    AdsManager.getInstance().recordAdShowTime()
                    PermissionHelper.scheduleAccessibilityCheck(activity)
                }
                Settings.setValue(getMBinding().root.context, getString(R.string.pref_enable_call_info), checked)
            }
            ITEM_ID_CALL_INFO_MISSED -> {
                Settings.setValue(getMBinding().root.context, getString(R.string.pref_enable_missed_call_info), checked)
            }

            ITEM_ID_CALL_INFO_COMPLETED -> {
                Settings.setValue(getMBinding().root.context, getString(R.string.pref_enable_completed_call_info), checked)
            }
        }
        // Runs after every branch, and also for an id that matches none of them, so each switch is
        // followed by a forced update.
        Settings.forceUpdate(getMBinding().root.context)
    }

}
