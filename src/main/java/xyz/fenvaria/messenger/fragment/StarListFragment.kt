/*
 * Shows the user's starred messages in a vertical list and puts an interstitial ad gate in front
 * of two navigations. onCreateView inflates the layout and calls initView, which loads starred
 * messages from DataSource, attaches a StarAdapter that reports clicks and deletions back here,
 * and chooses between the list and the empty view. Opening a message detail and leaving via back
 * press both report an ad event, skip the ad when pro restore is active or the helper refuses, and
 * otherwise run their follow-up from the interstitial callbacks.
 */
package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads3.InterstitialAdHelper
import app.account.ProRestoreChecker
import analytics.Analytics
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.adapter.StarAdapter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.listener.StarClickedListener

class StarListFragment : Fragment(), StarClickedListener {

    /**
     * Set in onCreateView before initView runs; initView dereferences it with !!, so initView must
     * not be called earlier.
     */
    var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    var adapter: StarAdapter? = null
    var empty: View? = null
    private var starredList: ArrayList<Message>? = null
    /**
     * Evaluated once on first access and kept, so later reads return that same activity even after
     * the fragment detaches.
     */
    internal val fragmentActivity: FragmentActivity? by lazy { activity }

    private fun initView() {
        recyclerView = rootView!!.findViewById(R.id.rv_star_list)
        empty = rootView!!.findViewById(R.id.empty_view)

        val context = rootView!!.context

        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The host must be a MessengerActivity or this cast throws; registering the fragment
        // routes taps to onStarClicked and removals to onStarDelete.
        adapter = StarAdapter((activity as MessengerActivity)).apply {
            setListener(this@StarListFragment)
        }.also {
            recyclerView!!.adapter = it
        }
        // The cast requires DataSource to return an ArrayList; an empty result shows the empty
        // view and never hands data to the adapter.
        starredList = DataSource.getStarredMessageAsList(rootView!!.context) as ArrayList<Message>

        if(starredList!!.isNotEmpty()) {
            adapter!!.setData(starredList!!)
            empty!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        } else {
            empty!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        }
    }

    fun handleBackPressedEvent() {
        showExitInterstitialAdIfNeeded()
    }

    private fun showExitInterstitialAdIfNeeded() {
        // With no MessengerActivity host, this returns before reporting the ad event and before
        // any navigation.
        val messengerActivity = activity as? MessengerActivity ?: return

        AdsManager.getInstance().notifyAdEvent(AdType.Interstitial, "I_SidebarReturnHome")
        if (ProRestoreChecker.getInstance(messengerActivity).isProRestoreActive ||
            !InterstitialAdHelper.canShowAd(messengerActivity, "I_SidebarReturnHome")
        ) {
            // Report that the interstitial was skipped
            AdsManager.getInstance().notifyAdEventWithExtra(
                AdType.Interstitial,
                "I_SidebarReturnHome",
                "should_not_show"
            )
            messengerActivity.handleReturnStarredListPage()
            return
        }

        // The callbacks drive navigation: onAdShowed calls handleReturnStarredListPage, and
        // onAdClosed calls it too when isSkip is false.
        InterstitialAdHelper.showInterstitial(
            messengerActivity,
            "I_SidebarReturnHome",
            object : InterstitialAdHelper.InterstitialShowCallback {
                override fun onAdShowed() {
                    Analytics.getInstance().track("ACT_ShowInterstitial", null)
                    messengerActivity.handleReturnStarredListPage()
                }

                override fun onAdClosed(isSkip: Boolean) {
                    Analytics.getInstance().track("ACT_InterstitialDone", null)
                    if (!isSkip) {
                        messengerActivity.handleReturnStarredListPage()
                    }
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_star_list, container, false)
        initView()
        Analytics.getInstance().track("ACT_EnterStarredMessage", null)
        return rootView!!
    }

    companion object {
        fun newInstance(): StarListFragment {
            return StarListFragment()
        }
    }

    /**
     * The detail fragment is shown and the click tracked only when the ad gate runs
     * completeAction, so a detached fragment ignores the click.
     */
    override fun onStarClicked(message: Message) {
        showStartMessageDetailPageInterstitialAdIfNeeded {
            StarMessageDetailFragment().apply {
                setMessage(message)
            }.showSafely(
                activity, StarMessageDetailFragment::class.simpleName
            )
            Analytics.getInstance().track("CLK_ViewStarredMsgDetail", null)
        }
    }

    override fun onStarDelete() {
        Analytics.getInstance().track("CLK_RemoveStarred", null)
        // takeIf yields the list only when it is empty; the first run then returns Unit, which is
        // non-null, so the elvis branch runs only for a non-empty list. Example: a starList of
        // size 0 shows the empty view, size 2 shows the list. starList must be non-null here.
        adapter!!.starList!!.takeIf{ it.isEmpty() }?.run{
            empty!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        } ?: run {
            empty!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Reports an event for the I_ViewStarredMessage placement, then runs completeAction directly
     * when the ad is skipped (reported as should_not_show), or from the interstitial callbacks
     * otherwise; with no attached activity it returns without running it.
     */
    private fun showStartMessageDetailPageInterstitialAdIfNeeded(completeAction: () -> Unit) {
        val activity = activity ?: return
        AdsManager.getInstance().notifyAdEvent(AdType.Interstitial, "I_ViewStarredMessage")
        if (ProRestoreChecker.getInstance(activity).isProRestoreActive ||
            !InterstitialAdHelper.canShowAd(activity, "I_ViewStarredMessage")
        ) {
            // Report that the interstitial was skipped
            AdsManager.getInstance().notifyAdEventWithExtra(
                AdType.Interstitial,
                "I_ViewStarredMessage",
                "should_not_show"
            )
            completeAction()
            return
        }

        InterstitialAdHelper.showInterstitial(
            activity,
            "I_ViewStarredMessage",
            object : InterstitialAdHelper.InterstitialShowCallback {
                override fun onAdShowed() {
                    Analytics.getInstance().track("ACT_ShowInterstitial", null)
                    completeAction()
                }

                override fun onAdClosed(isSkip: Boolean) {
                    Analytics.getInstance().track("ACT_InterstitialDone", null)
                    if (!isSkip) {
                        completeAction()
                    }
                }
            }
        )
    }
}
