/*
 * Bundles many small callbacks into one class. Each interface method casts the Object target to
 * the type it expects, then either forwards to a helper or does the work inline, and the int kind
 * picks a branch where one method serves several callers. Whoever constructs it must pair each
 * kind with a matching target, or the cast throws ClassCastException. The largest pieces are the
 * Play Billing purchase handler and the RPC continuation. The purchase handler matches purchases
 * to pending per-product callbacks, verifies signatures, starts consumption and reports revenue.
 * The continuation turns a reply bundle into a token or an IOException.
 */
package app.ads5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.smaato.sdk.core.appconfigcheck.AppConfigChecker;
import com.smaato.sdk.core.util.fi.Predicate;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.feedback.ui.activity.FeedbackActivity;
import com.unity3d.ads.IUnityAdsTokenListener;

import activity.ThinkActivity;
import ads2.AdRetryHelper;
import app.analytics.IapRevenueData;
import app.analytics.TrackHandler;
import app.billing.ActionRunnable;
import app.billing.BillingManager;
import app.billing.SignatureVerifier;
import app.billing.SwitchRunnable;
import app.core.AppGlobals;
import app.core.ThinkLog;
import app.permission.DispatchRunnable;
import app.samples.SampleItemAdapter;
import analytics.Analytics;
import app.record.adapter.HistoryAdapter;
import app.record.model.ChatRecord;
import chat.ui.ChatFragment;
import license.PlaySkuDetailInfo;
import com.google.firebase.messaging.GmsRpc;
import config.QuotaPrefs;
import consume.ConsumeRunnable;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationRecyclerViewManager;


public final class DelegateCallback implements AdRetryHelper.RetryCallback, AdConfig.AdConfigListener,
        IUnityAdsTokenListener, SynchronizationGuard.CriticalSection, Continuation,
        Predicate, SampleItemAdapter.SampleItemSource, HistoryAdapter.OnItemClickListener,
        ActivityResultCallback, PurchasesUpdatedListener, BillingManager.SimpleListener,
        SwipeMenuCreator, OnItemMenuClickListener, TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Selects the branch in execute, onHistoryItemClick and onActivityResult; the other methods
     * ignore it.
     */
    public final int kind;
    /**
     * Object the invoked callback acts on; its runtime type must match what that method casts it
     * to.
     */
    public final Object target;

    public DelegateCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // ads2.AdRetryHelper.RetryCallback
    public void onRetry() {
        // Target is the rewarded-interstitial LoadCallback that scheduled this retry; unlike
        // loadAd, doLoadAd(false) leaves the retry helper's count as it is.
        AdmobRewardedInterstitialAdProvider.LoadCallback loadCallback = (AdmobRewardedInterstitialAdProvider.LoadCallback) this.target;
        loadCallback.outer.doLoadAd(false);
    }

    @Override // com.smaato.sdk.core.util.fi.Predicate
    public boolean test(Object value) {
        // A value that is not a Class makes the cast throw ClassCastException before the helper
        // runs.
        return AppConfigChecker.b((AppConfigChecker) this.target, (Class) value);
    }

    @Override // com.unity3d.ads.IUnityAdsTokenListener
    public void onUnityAdsTokenReady(String token) {
        UnityMediationAdapter.a((SignalCallbacks) this.target, token);
    }

    @Override // com.velvotra.core.AdConfig.AdConfigListener
    public void dispatch(AdsManager.AdsEventListener listener) {
        // Target holds the scene name; each call reports a Rewarded-type reward for that scene to
        // the single listener passed in.
        String scene = (String) this.target;
        listener.onAdRewarded(AdType.Rewarded, scene);
    }

    @Override // SynchronizationGuard.CriticalSection
    public Object execute() {
        // Kind 3 cleans up the event store and returns its result. Any other kind has every
        // active transport context scheduled again and returns null.
        switch (this.kind) {
            case 0:
            default:
                ((WorkInitializer) this.target).ensureContextsScheduled();
                return null;
            case 3:
                return ((SQLiteEventStore) this.target).cleanUp();
        }
    }

    @Override // chat.adapter.HistoryAdapter.OnItemClickListener
    public void onHistoryItemClick(View view, int position) {
        // Kind 8 is the full history screen; the other kinds come from the chat tab's strip.
        if (kind == 8) {
            // position indexes straight into the screen's history items, so it must be valid for
            // that list.
            HistoryActivity historyActivity = (HistoryActivity) this.target;
            ChatAndMessageActivity.startWithRecord(historyActivity, historyActivity.historyItems.get(position).recordId, "history_activity");
            return;
        }
        ChatFragment chatFragment = (ChatFragment) this.target;
        ChatRecord chatRecord = chatFragment.historyList.get(position);
        // Both branches open the chat screen with the record id and the same 'history_activity'
        // source tag; here the fragment's host activity is used.
        ChatAndMessageActivity.startWithRecord(chatFragment.getActivity(), chatRecord.recordId, "history_activity");
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Target is a String array, handed together with the tab and position to
        // StickerListActivity.configureTab.
        StickerListActivity.configureTab((String[]) this.target, tab, position);
    }

    @Override // com.yanzhenjie.recyclerview.OnItemMenuClickListener
    public void onItemClick(SwipeMenuBridge menuBridge, int position) {
        PrivateContactListFragment.onSwipeMenuItemClick((PrivateContactListFragment) this.target, menuBridge, position);
    }

    @Override // com.yanzhenjie.recyclerview.SwipeMenuCreator
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // Like onItemClick above, this forwards the swipe-menu call to a static helper, with the
        // target as its first argument.
        ConversationRecyclerViewManager.createSwipeMenu((ConversationRecyclerViewManager) this.target, leftMenu, rightMenu, position);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object result) {
        switch (this.kind) {
            // Kind 10 expects a Boolean result for a ThinkActivity; every other kind expects an
            // ActivityResult for FeedbackActivity.
            case 10:
                ((ThinkActivity) this.target).onPermissionResultCallback((Boolean) result);
                return;
            default:
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
                ActivityResult activityResult = (ActivityResult) result;
                ThinkLog thinkLog = FeedbackActivity.LOG2;
                Objects.requireNonNull(feedbackActivity);
                // -1 is Activity.RESULT_OK, and 'authAccount' is the extra key AccountManager uses
                // for an account name, which is copied into the contact field. A cancelled result
                // or missing data leaves the field unchanged.
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        feedbackActivity.contactEditText.setText(intent.getStringExtra("authAccount"));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Target is the BillingManager whose purchaseCallbacks map pairs product ids with pending
        // callbacks; answers reach those callbacks as runnables posted to AppGlobals.mainHandler.
        BillingManager billingManager = (BillingManager) this.target;
        BillingManager instance = BillingManager.instance;
        Objects.requireNonNull(billingManager);
        int responseCode = billingResult.getResponseCode();
        ThinkLog log = BillingManager.LOG;
        log.logDebugMessage(android.support.v4.media.c.k("PurchasesUpdatedListener responseCode: ").append(billingResult.getResponseCode())
                .append(", purchase count: ").append(list == null ? 0 : list.size()).toString());
        // With no pending callbacks, nobody is waiting, so the update is dropped after logging.
        if (billingManager.purchaseCallbacks.isEmpty()) {
            log.logDebugMessage("IabPayCallbackMap is empty");
            return;
        } else if (list == null || list.isEmpty()) {
            log.logDebugMessage("No purchases");
            // An update without purchases posts an ActionRunnable with the response code to every
            // pending callback, then empties the map so none is left waiting.
            Iterator<String> keyIterator = billingManager.purchaseCallbacks.keySet().iterator();
            while (keyIterator.hasNext()) {
                BillingManager.PurchaseCallback callback = billingManager.purchaseCallbacks.get(keyIterator.next());
                if (callback != null) {
                    AppGlobals.mainHandler.post(new ActionRunnable(callback, responseCode, 0));
                }
            }
            billingManager.purchaseCallbacks.clear();
            return;
        } else {
            Iterator<Purchase> purchaseIterator = list.iterator();
            while (purchaseIterator.hasNext()) {
                Purchase purchase = purchaseIterator.next();
                List<String> products = purchase.getProducts();
                if (products.isEmpty()) {
                    BillingManager.LOG.logDebugMessage(android.support.v4.media.c.k("No products of this purchase: ").append(purchase.getPurchaseToken()).toString());
                } else {
                    // Only the first product of a purchase selects the callback. The callback is
                    // removed before it is answered, so a later update for the same product finds
                    // nothing.
                    String productId = products.get(0);
                    BillingManager.PurchaseCallback callback = billingManager.purchaseCallbacks.get(productId);
                    billingManager.purchaseCallbacks.remove(productId);
                    if (callback != null) {
                        // Any response code other than 0, BillingResponseCode.OK, goes back to the
                        // callback through SwitchRunnable without verification.
                        if (responseCode != 0) {
                            AppGlobals.mainHandler.post(new SwitchRunnable(callback, responseCode));
                        } else {
                            // The public key is read from QuotaPrefs only once it is initialized;
                            // a null or empty key throws RuntimeException out of this listener.
                            String publicKey = QuotaPrefs.isInitialized() ? QuotaPrefs.config.getPlayBillingBase64ApiPublicKey() : null;
                            String originalJson = purchase.getOriginalJson();
                            String signature = purchase.getSignature();
                            ThinkLog verifierLog = SignatureVerifier.log;
                            if (TextUtils.isEmpty(publicKey)) {
                                throw new RuntimeException("Your app's public key is invalid");
                            }
                            boolean verified;
                            // An IOException during verification counts as a bad signature.
                            try {
                                verified = SignatureVerifier.verifySignature(publicKey, originalJson, signature);
                            } catch (IOException ex) {
                                SignatureVerifier.log.logError(null, ex);
                                verified = false;
                            }
                            if (!verified) {
                                BillingManager.LOG.logError("Got a purchase: " + purchase + ", but signature is bad. Skipping...", null);
                                // A bad signature posts a runnable for the callback; the purchase
                                // is neither consumed nor tracked here.
                                AppGlobals.mainHandler.post(new androidx.activity.q_2(callback, 19));
                            } else {
                                // A verified purchase is consumed on a new thread with its token,
                                // while revenue reporting and the final post continue on this one.
                                new Thread(new ConsumeRunnable(billingManager, purchase.getPurchaseToken(), SwitchableCallback.MODE_9, 2)).start();
                                String scene = billingManager.skuScenes.get(productId);
                                List<String> purchasedProducts = purchase.getProducts();
                                // Revenue is reported only when the purchase lists a product and
                                // that id has cached details in skuInfos; the DispatchRunnable
                                // post below happens either way.
                                if (!CollectionUtils.isEmpty(purchasedProducts) && !billingManager.skuInfos.isEmpty()) {
                                    String skuId = purchasedProducts.get(0);
                                    PlaySkuDetailInfo product = billingManager.skuInfos.get(skuId);
                                    if (product != null) {
                                        IapRevenueData iapRevenueData = billingManager.buildProductInfo(skuId, product, scene);
                                        // Trial length is written as total days plus 'd', so a
                                        // 7-day trial gives '7d'; it goes into params only for
                                        // free-trial purchases.
                                        String trialPeriod = product.trialPeriod != null ? product.trialPeriod.getTotalDays() + "d" : null;
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("currency", iapRevenueData.currency);
                                        params.put("value", iapRevenueData.estimateRevenue);
                                        params.put("type", "iap");
                                        params.put("iap_type", iapRevenueData.iapType);
                                        params.put("sku_id", iapRevenueData.skuId);
                                        params.put("free_trial", iapRevenueData.isFreeTrial);
                                        params.put("discount_offer", iapRevenueData.isDiscountOffer);
                                        String ipAddress = null;
                                        try {
                                            // First non-loopback IPv4 address of the device
                                            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                                            // The labeled break leaves both loops at the first
                                            // match; if nothing matches or any exception is
                                            // thrown, ip_address is stored as null.
                                            interfaces:
                                            while (networkInterfaces.hasMoreElements()) {
                                                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                                                while (inetAddresses.hasMoreElements()) {
                                                    InetAddress address = inetAddresses.nextElement();
                                                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                                        ipAddress = address.getHostAddress();
                                                        break interfaces;
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            BillingManager.LOG.logError(null, ex);
                                        }
                                        params.put("ip_address", ipAddress);
                                        if (iapRevenueData.isFreeTrial) {
                                            params.put("free_trial_period", trialPeriod);
                                        }
                                        // One params map is sent under two event names, and every
                                        // registered TrackHandler also receives the
                                        // IapRevenueData.
                                        Analytics.getInstance().sendEvent("iap_purchase_estimate", params);
                                        Analytics.getInstance().sendEvent("th_revenue_estimate", params);
                                        for (TrackHandler trackHandler : Analytics.getInstance().trackHandlers) {
                                            trackHandler.trackPurchase(iapRevenueData);
                                        }
                                        Analytics.LOG.logDebugMessage("trackInAppPurchaseRevenue, iapRevenueData:" + iapRevenueData);
                                    }
                                }
                                // Runs for every verified purchase that has a callback, whether or
                                // not revenue was reported.
                                AppGlobals.mainHandler.post(new DispatchRunnable(callback, purchase, 3));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) throws Exception {
        // Reads an RPC reply bundle.
        switch (this.kind) {
            default:
                // There is only the default branch, so every kind reads the reply the same way;
                // the GmsRpc target is only checked for null.
                Objects.requireNonNull((GmsRpc) this.target);
                // getResult(IOException.class) rethrows a failed task's IOException unchanged.
                Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
                if (bundle != null) {
                    // Reply keys are checked in order: registration_id, then unregistered,
                    // returning the first one present; only then is error examined.
                    String registrationId = bundle.getString("registration_id");
                    if (registrationId != null) {
                        return registrationId;
                    }
                    String unregistered = bundle.getString("unregistered");
                    if (unregistered != null) {
                        return unregistered;
                    }
                    String error = bundle.getString("error");
                    // An 'RST' error becomes INSTANCE_ID_RESET and any other error text is thrown
                    // as the message. A bundle with none of the three keys, or no bundle at all,
                    // becomes SERVICE_NOT_AVAILABLE.
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    } else if (error != null) {
                        throw new IOException(error);
                    } else {
                        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                } else {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
        }
    }
}
