/*
 * Shows the same help actions as a plain view-based Fragment rather than a preference screen.
 * onCreateView inflates fragment_help_and_feedback, stores the result in rootView, and only then
 * calls setupView. Both fill methods look up their TorveTor through rootView!!, so they depend on
 * that order. Each TextOperationItemView row carries one of the companion item ids, and a click
 * runs the battery-optimization request, the feedback email, or openWeb. Each of these actions
 * logs its own analytics event.
 */
package xyz.fenvaria.messenger.fragment.settings

import analytics.Analytics
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import com.velvotra.core.AdsManager
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import com.welvelix.common.ui.torvetor.TorveTor
import permission2.PermissionHelper
import torvetor.TextOperationItemView
import torvetor.ThinkItemList
import torvetor.ThinkItemView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.utils.EmailFeedbackUtils

/**
 * View-based help screen with two TorveTor sections. All item clicks go to onThinkItemClick,
 * keyed by item id.
 */
class HelpAndFeedbackSettingFragment : Fragment(), ThinkItemView.ThinkItemClickListener, TorveTorItemViewToggle.OnToggleButtonClickListener {

    /**
     * Set by onCreateView and null before it runs. The fill methods dereference it with !!, so
     * they must only run after inflation.
     */
    var rootView: View? = null

    companion object {
        /**
         * Row ids matched in onThinkItemClick. Each must stay distinct, or two rows would run the
         * same branch.
         */
        const val ITEM_ID_OPT_BATTERY = 1
        const val ITEM_ID_EMAIL = 2
        const val ITEM_ID_TWITTER = 3
        const val REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION = 0x101
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_help_and_feedback, container, false)
        setupView()

        // Analytics
        Analytics.getInstance().sendEvent("ACT_EnterMMSSettings", null)
        return rootView
    }

    private fun setupView() {
        // Troubleshooting goes first, then contact. Each list binds to its own TorveTor id in
        // fragment_help_and_feedback.
        fillDataWithTrouble()
        fillDataWithTouch()
    }


    /**
     * Reuses one variable for both rows. Each row gets its id, label, summary and this fragment as
     * click listener before it is added to the list bound to tl_get_in_touch.
     */
    private fun fillDataWithTouch() {
        val adapterList2: MutableList<ThinkItemView> = ArrayList()
        var thinkItemView: TextOperationItemView = TextOperationItemView(activity, ITEM_ID_EMAIL, getString(R.string.email))
        thinkItemView.setThinkItemClickListener(this)
        thinkItemView.setComment(getString(R.string.email_summary))
        adapterList2.add(thinkItemView)

        thinkItemView = TextOperationItemView(activity, ITEM_ID_TWITTER, getString(R.string.twitter))
        thinkItemView.setThinkItemClickListener(this)
        thinkItemView.setComment(getString(R.string.twitter_summary))
        adapterList2.add(thinkItemView)

        val adapter2 = ThinkItemList(adapterList2)
        adapter2.enabled = true
        rootView!!.findViewById<TorveTor>(R.id.tl_get_in_touch).setAdapter(adapter2)
    }

    /**
     * Builds a one-row list with the battery-optimization item, bound to tl_troubleshooting.
     */
    private fun fillDataWithTrouble() {
        val adapterList: MutableList<ThinkItemView> = ArrayList()
        var thinkItemView: TextOperationItemView = TextOperationItemView(activity, ITEM_ID_OPT_BATTERY, getString(R.string.turn_off_battery_optimization))
        thinkItemView.setThinkItemClickListener(this)
        thinkItemView.setComment(getString(R.string.turn_off_battery_optimization_summary))
        adapterList.add(thinkItemView)


        val adapter = ThinkItemList(adapterList)
        adapter.enabled = true
        rootView!!.findViewById<TorveTor>(R.id.tl_troubleshooting).setAdapter(adapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is MessengerActivity) {
        }
    }

    /**
     * Wraps the link in a VIEW intent. If no app can handle it, ActivityNotFoundException is
     * caught and the click does nothing visible.
     */
    private fun openWeb(link: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link)

        try {
            startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    /**
     * The branch is chosen by itemId alone, and position is ignored. For example, itemId 2 starts
     * the email wherever its row sits. An id that matches no branch does nothing.
     */
    override fun onThinkItemClick(thinkItemView: ThinkItemView, position: Int, itemId: Int) {
        when (itemId) {
            ITEM_ID_OPT_BATTERY -> {
                AdsManager.getInstance().recordAdShowTime()
                // A detached fragment skips the request, but the analytics event below is still
                // sent.
                activity?.apply {
                    PermissionHelper.requestIgnoreBatteryOptimization(this, REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION)
                }

                // Analytics
                Analytics.getInstance().sendEvent("CLK_DisableBatteryOptimization", null)
            }
            ITEM_ID_EMAIL -> {
                // The guard prevents requireActivity from throwing when no activity is attached.
                // When detached, neither the email nor its event happens.
                if (activity != null) {
                    EmailFeedbackUtils.startFeedbackEmail(requireActivity())

                    // Analytics
                    Analytics.getInstance().sendEvent("CLK_Email", null)
                }
            }
            ITEM_ID_TWITTER -> {
                openWeb("https://twitter.com/ExampleTeam")

                // Analytics
                Analytics.getInstance().sendEvent("CLK_Twitter", null)
            }
        }
    }

    /**
     * Returns true for every switch, whatever the item id or new state.
     */
    override fun beforeToggleButtonSwitched(switchView: View?, position: Int, itemId: Int, isOn: Boolean): Boolean {
        return true
    }

    override fun afterToggleButtonSwitched(switchView: View?, position: Int, itemId: Int, isOn: Boolean) {
    }

}
