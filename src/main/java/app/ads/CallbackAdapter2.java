/*
 * Bundles several unrelated one-method callbacks into one class with two untyped slots, owner and
 * payload, that each entry point casts to the types it needs. Only accept and then read kind.
 * accept routes a VAST parse result to the icon, inline or linear builder. then either clears a
 * pending-request entry or hands off to the remote config fetch handler. The other entry points
 * ignore kind and depend on the constructor having been given matching owner and payload types; a
 * mismatch fails with ClassCastException when the callback fires. The billing constructor fixes
 * kind at 9 and stores the purchase token.
 */
package app.ads;

import android.app.Activity;

import androidx.appcompat.app.w_2;

import com.velvotra.core.AdConfig;
import com.velvotra.core.model.AdType;
import com.velvotra.core.AdsManager;
import com.applovin.impl.c0;
import com.applovin.impl.gc_2;
import com.applovin.impl.m5_2;
import com.applovin.impl.r0_2;
import com.applovin.impl.s0_2;
import com.applovin.impl.z_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import app.billing.BillingManager;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import requests.PendingRequests;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import upload.EventUploader;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

// Shared callback object; kind selects which of the bundled callbacks an instance serves.
public final class CallbackAdapter2 implements AdConfig.AdConfigListener, com.applovin.impl.r_2.b, gc_2.a_2, SynchronizationGuard.CriticalSection, Continuation, NonNullConsumer, com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    /**
     * Read only by accept and then; every other entry point ignores it.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    @Override // com.smaato.sdk.video.fi.NonNullConsumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 6:
                IconParser.g((Icon.Builder) this.owner, (List) this.payload, (ParseResult) obj);
                return;
            case 7:
                InLineParser.l((InLine.Builder) this.owner, (List) this.payload, (ParseResult) obj);
                return;
            // Any kind other than 6 or 7 lands here, including values meant for the other
            // callbacks.
            default:
                LinearParser.c((Linear.Builder) this.owner, (List) this.payload, (ParseResult) obj);
                return;
        }
    }

    public CallbackAdapter2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    /**
     * The token goes into payload and the callback into owner, the reverse of the argument order.
     */
    public CallbackAdapter2(String str, BillingManager.SkuCheckCallback skuCheckCallback) {
        this.kind = 9;
        this.payload = str;
        this.owner = skuCheckCallback;
    }

    @Override // com.applovin.impl.gc_2.a_2
    public final void a(Object obj) {
        // Forwards owner, payload and the argument unchanged; kind is not consulted.
        r0_2.Y((s0_2.a_2) this.owner, (m5_2) this.payload, (s0_2) obj);
    }

    @Override // com.applovin.impl.r_2.b
    public final void a(Activity activity) {
        c0.b((z_2) this.owner, (com.applovin.impl.sdk.j_2) this.payload, (MaxDebuggerAdUnitDetailActivity) activity);
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult result) {
        String str = (String) this.payload;
        BillingManager.SkuCheckCallback skuCheckCallback = (BillingManager.SkuCheckCallback) this.owner;
        BillingManager billingManager = BillingManager.instance;
        // Response code 0 is the Play Billing OK code. Any other code is logged as an error
        // together with the token.
        if (result.getResponseCode() == 0) {
            w_2.e("AcknowledgePurchase success, token: ", str, BillingManager.LOG);
        } else {
            BillingManager.LOG.logError(android.support.v4.media.c.k("AcknowledgePurchase failed: ").append(result.getResponseCode()).append(", token: ").append(str).toString(), null);
        }
        // The callback runs on both outcomes, with the token and a flag that is true only for code
        // 0.
        skuCheckCallback.onResult(str, result.getResponseCode() == 0);
    }

    @Override // com.velvotra.core.AdConfig.AdConfigListener
    public final void dispatch(AdsManager.AdsEventListener adsEventListener) {
        BannerAdListener bannerAdListener = (BannerAdListener) this.owner;
        String str = (String) this.payload;
        // Throws NullPointerException at once if the instance was built without a listener.
        Objects.requireNonNull(bannerAdListener);
        adsEventListener.onAdClicked(AdType.Banner, str, bannerAdListener.provider.adSessionId);
    }

    @Override // SynchronizationGuard.CriticalSection
    public final Object execute() {
        EventUploader uploader = (EventUploader) this.owner;
        Map map = (Map) this.payload;
        Objects.requireNonNull(uploader);
        // Each entry's integer value is recorded as a dropped count against its string key, always
        // with the invalid-payload reason.
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            uploader.eventStore.recordLogEventDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
        }
        return null;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.kind) {
            case 4:
                PendingRequests pendingRequests = (PendingRequests) this.owner;
                String str = (String) this.payload;
                // Removal is synchronized on the PendingRequests object, so other code that locks
                // it sees the collection either before or after this removal.
                synchronized (pendingRequests) {
                    pendingRequests.pending.remove(str);
                }
                // Returns the same task unchanged, so the chain continues with its original result
                // or failure.
                return task;
            default:
                return ConfigFetchHandler.e((ConfigFetchHandler) this.owner, (Map) this.payload, task);
        }
    }
}
