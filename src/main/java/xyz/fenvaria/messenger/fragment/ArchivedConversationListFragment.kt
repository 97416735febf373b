/*
 * Shows archived conversations by reusing the conversation list with its own empty-state icon and
 * text, and hides the list's tab row once the parent has built the view. Opening the screen logs
 * an analytics event. When the parent does not consume a back press, an interstitial ad may be
 * shown first. Leaving then re-checks the conversations drawer item, restores the app title and
 * asks MessengerActivity to show conversations. After a conversation is contracted, the archived
 * drawer item is re-checked.
 */
package xyz.fenvaria.messenger.fragment

import analytics.Analytics
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewmodel.CreationExtras
import app.ads3.InterstitialAdHelper
import app.account.ProRestoreChecker
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import com.google.android.material.navigation.NavigationView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment

class ArchivedConversationListFragment : ConversationListFragment() {

    /**
     * No creation extras are supplied, so view models made with the default factory get neither
     * this fragment's arguments nor a saved-state owner from it.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate also runs when the fragment is recreated, so the event is logged again then.
        Analytics.getInstance().logEvent("ACT_EnterArchivedConversations", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        recyclerManager.isTabNeedVisibility(false)
        // Throws if the parent returns no view.
        return view!!
    }

    @SuppressLint("UseRequireInsteadOfGet", "UseCompatLoadingForDrawables")
    override fun noConversationsIcon(): Drawable? {
        // Throws if the fragment is not attached to an activity.
        return activity!!.getDrawable(R.drawable.ic_empty_archived)
    }

    override fun noConversationsText(): String? {
        return getString(R.string.no_archived_messages_description)
    }

    override fun onBackPressed(): Boolean {
        // The ad-and-return path runs only when the parent does not consume back; returning true
        // in every case keeps the host from handling back itself.
        if (!super.onBackPressed()) {
            showExitInterstitialAdIfNeeded {
                val view: NavigationView? = activity?.findViewById(R.id.navigation_view)
                view?.menu?.findItem(R.id.drawer_conversation)?.isChecked = true
                activity?.title = getString(R.string.app_title)
                (activity as MessengerActivity).displayConversations()
            }
        }
        return true
    }

    private fun showExitInterstitialAdIfNeeded(completeAction: () -> Unit) {
        // When detached, completeAction never runs, so no navigation happens.
        val activity = activity ?: return
        val adsManager = AdsManager.getInstance()
        // The ad event is reported before deciding whether to show the ad.
        adsManager.notifyAdEvent(AdType.Interstitial, "I_SidebarReturnHome")
        val proRestoreChecker = ProRestoreChecker.getInstance(activity)
        // No ad is shown when pro restore is active or the helper refuses this placement; the
        // event is then marked "should_not_show" and navigation runs at once.
        if (proRestoreChecker.isProRestoreActive || !InterstitialAdHelper.canShowAd(
                activity,
                "I_SidebarReturnHome"
            )
        ) {
            AdsManager.getInstance()
                .notifyAdEventWithExtra(AdType.Interstitial, "I_SidebarReturnHome", "should_not_show")
            completeAction.invoke()
            return
        }

        InterstitialAdHelper.showInterstitial(
            activity,
            "I_SidebarReturnHome",
            object : InterstitialAdHelper.InterstitialShowCallback {
                override fun onAdShowed() {
                    Analytics.getInstance().logEvent("ACT_ShowInterstitial", null)
                    // Navigation runs as soon as the ad appears, so it happens behind the ad.
                    completeAction.invoke()
                }

                override fun onAdClosed(isInTimes: Boolean) {
                    Analytics.getInstance().logEvent("ACT_InterstitialDone", null)
                    // On close, completeAction runs only when isInTimes is false.
                    if (!isInTimes) {
                        completeAction.invoke()
                    }
                }
            })
    }

    override fun onConversationContracted(viewHolder: ConversationViewHolder) {
        super.onConversationContracted(viewHolder)

        // Re-checks the archived drawer item so the drawer still marks this screen as current.
        val view: NavigationView? = activity?.findViewById(R.id.navigation_view)
        view?.menu?.findItem(R.id.drawer_archived)?.isChecked = true
    }
}
