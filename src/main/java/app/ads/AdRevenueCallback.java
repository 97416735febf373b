/*
 * Holds four untyped slots so one object can serve as the listener for a billing purchase query, a
 * metrics database read, a MAX revenue event or a debugger activity hook. Each callback casts
 * owner, first, second and third to the types it needs, so an instance works only with the
 * interface it was built for. On the purchase path, the stored BillingResult decides whether a
 * failure or an InventoryResult is posted to the main thread. After the InventoryResult is posted,
 * tokens of unacknowledged purchases go to a new thread. On the revenue path, each paid
 * interstitial impression is forwarded to MaxIlrdReporter.
 */
package app.ads;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.velvotra.core.model.AdType;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.applovin.impl.a0;
import com.applovin.impl.cc;
import com.applovin.impl.x_2;
import com.applovin.impl.z_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

import app.billing.BillingManager;
import app.core.AppGlobals;
import fa.l_2;
import inventory.InventoryResult;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import ads2.DispatchRunnable;
import ads.debug.ActionRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class AdRevenueCallback implements MaxAdRevenueListener, com.applovin.impl.r_2.b, l_2.b, PurchasesResponseListener {
    /**
     * The meaning of the slots depends on the callback; for revenue, owner is the
     * MaxInterstitialAdProvider, first the Activity, second the scene and third the impression id,
     * as showAd builds it.
     */
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public AdRevenueCallback(Object owner, Object first, Object second, Object third) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Success is judged by the BillingResult stored in first, not by the result passed in; the
     * list from the query and the purchases stored in third go into the InventoryResult together.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult result, List list) {
        BillingManager billingManager = (BillingManager) this.owner;
        BillingResult billingResult = (BillingResult) this.first;
        BillingManager.InventoryCallback inventoryCallback = (BillingManager.InventoryCallback) this.second;
        List purchases = (List) this.third;
        BillingManager billingManager2 = BillingManager.instance;
        Objects.requireNonNull(billingManager);
        // A nonzero response code in the stored result reports failure on the main thread and skips the
        // purchase scan.
        if (billingResult.getResponseCode() != 0) {
            BillingManager.LOG.logDebugMessage("response not ok, is: " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
            AppGlobals.mainHandler.post(new ActionRunnable(inventoryCallback, 23));
            return;
        }
        // The callback gets both lists before any tokens are gathered, so it is posted even when
        // nothing needs acknowledging.
        InventoryResult inventoryResult = new InventoryResult(list, purchases);
        AppGlobals.mainHandler.post(new DispatchRunnable(inventoryCallback, inventoryResult, 18));
        // Collects the token of every purchase in either list that isn't acknowledged.
        ArrayList arrayList = new ArrayList();
        Iterator it = purchases.iterator();
        while (true) {
            if (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                if (!purchase.isAcknowledged()) {
                    arrayList.add(purchase.getPurchaseToken());
                }
            } else {
                break;
            }
        }
        Iterator it2 = list.iterator();
        while (true) {
            if (it2.hasNext()) {
                Purchase purchase2 = (Purchase) it2.next();
                if (!purchase2.isAcknowledged()) {
                    arrayList.add(purchase2.getPurchaseToken());
                }
            } else {
                break;
            }
        }
        // With no unacknowledged purchase in either list, no thread is started.
        if (arrayList.isEmpty()) {
            return;
        }
        // The manager and the token list are handed to a new thread, so this callback returns
        // without waiting on that work.
        new Thread(new androidx.appcompat.app.t_2(billingManager, arrayList, 27)).start();
    }

    /**
     * Runs the stored query on the given database with no bind arguments, then passes the cursor
     * and a CallbackAdapter built from the store, map and builder to l_2.tryWithCursor, casting
     * its result to ClientMetrics.
     */
    @Override
    public Object apply(Object obj) {
        l_2 metricsStore = (l_2) this.owner;
        String query = (String) this.first;
        Map map = (Map) this.second;
        ClientMetrics.Builder builder = (ClientMetrics.Builder) this.third;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Objects.requireNonNull(metricsStore);
        return (ClientMetrics) l_2.tryWithCursor(database.rawQuery(query, new String[0]), new CallbackAdapter(metricsStore, map, builder));
    }

    /**
     * Scene and impression id were fixed when showAd built this callback, so every revenue event
     * from one show carries the same impression id as its click, shown and closed events.
     */
    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        MaxIlrdReporter.reportMaxIlrd((Activity) this.first, AdType.Interstitial, maxAd, (String) this.second, (String) this.third, ((MaxInterstitialAdProvider) this.owner).adsController);
    }

    /**
     * Passes the three stored objects and the activity, cast to MaxDebuggerAdUnitDetailActivity,
     * to x_2.b.
     */
    @Override
    public void a(Activity activity) {
        x_2.b((cc) this.owner, (z_2) this.first, (a0) this.second, (com.applovin.impl.sdk.j_2) this.third, (MaxDebuggerAdUnitDetailActivity) activity);
    }
}
