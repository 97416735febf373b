/*
 * Adapts one shared object to several unrelated callback interfaces by holding two values and
 * casting them in each method. Which interface is being used decides which types the two values
 * must have. A mismatch surfaces only when the callback fires, as a ClassCastException. Each
 * method forwards to a static helper or posts work, and keeps no state beyond the two final
 * fields.
 */
package app.ads5;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.android.billingclient.api.Purchase;
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;

import app.billing.BillingManager;
import app.core.AppGlobals;
import java.util.List;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import torvetor.ThinkItemView;
import xyz.fenvaria.messenger.dialog.EmojiStyleDialog;
import xyz.fenvaria.messenger.fragment.settings.GlobalSettingFragment;

/**
 * Callback bound to two values; each callback method casts {@code target} and {@code extra}
 * to the types it expects.
 */
public final class BoundCallback implements
        AdConfig.AdConfigListener,
        OnUserEarnedRewardListener,
        Continuation,
        ContactDetailActivity.SelectorFolderDialog.OnSelectorFolderListener,
        EmojiStyleDialog.OnEmojiStyleListener,
        com.android.billingclient.api.ConsumeResponseListener {
    /**
     * Cast per callback: a String ad unit ID, the fetch handler, the billing listener, the
     * settings fragment or the contact activity.
     */
    public final Object target;
    /**
     * The second bound value, cast per callback to a group name, adapter, Date, Purchase, item
     * view or conversation list.
     */
    public final Object extra;

    public BoundCallback(Object target, Object extra) {
        this.target = target;
        this.extra = extra;
    }

    /**
     * Stores the string as target and the adapter as extra, matching the casts in
     * onUserEarnedReward.
     */
    public BoundCallback(GoogleAdManagerMediationAdapter extra, String target) {
        this.extra = extra;
        this.target = target;
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener adsEventListener) {
        String adUnitId = (String) target;
        String groupName = (String) extra;
        // Reports a click on a rewarded ad, using target as the ad unit ID and extra as the group
        // name.
        adsEventListener.onAdClicked(AdType.Rewarded, adUnitId, groupName);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        String s = (String) target;
        GoogleAdManagerMediationAdapter x = (GoogleAdManagerMediationAdapter) extra;
        // The reward item is passed through to the adapter's static helper together with the bound
        // string.
        GoogleAdManagerMediationAdapter.a(x, s, rewardItem);
    }

    @Override
    public Object then(Task task) throws Exception {
        ConfigFetchHandler fetchHandler = (ConfigFetchHandler) target;
        Date date = (Date) extra;
        // Passes the fetch handler, the bound Date and the finished task on to the handler's
        // static helper.
        return ConfigFetchHandler.d(fetchHandler, date, task);
    }

    @Override
    public void onConsumeResponse(com.android.billingclient.api.BillingResult gVar, String signedValue) {
        BillingManager.SimpleListener simpleListener = (BillingManager.SimpleListener)target;
        Purchase purchase = (Purchase)extra;
        BillingManager manager = BillingManager.instance;
        // The listener, purchase and billing result are packed into a Runnable and posted to the
        // main handler, so the listener runs on the main thread. The token string is not passed
        // on.
        Runnable runnable = new androidx.emoji2.text.f(simpleListener, purchase, gVar, 9);
        AppGlobals.mainHandler.post(runnable);
    }

    @Override
    public void onEmojiStyle(String str) {
        GlobalSettingFragment fragment = (GlobalSettingFragment)target;
        ThinkItemView view=(ThinkItemView)extra;
        // The chosen style string is forwarded together with the fragment and the bound item view.
        GlobalSettingFragment.applyEmojiStyleChange(fragment, view, str);
    }

    @Override
    public void onSelectorFolderListener(int i) {
        ContactDetailActivity contactDetailActivity = (ContactDetailActivity) target;
        List conversationList = (List) extra;
        // The selected folder index is forwarded with the activity and the bound conversation
        // list.
        ContactDetailActivity.onFolderSelectedFromDialog(contactDetailActivity, conversationList, i);
    }
}
