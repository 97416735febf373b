/*
 * Serves as several unrelated listener interfaces with one object: each callback casts the three
 * stored objects to the types its method expects and forwards them to a single call. The
 * constructor that was used decides which callback may be invoked; calling any other callback
 * fails with a ClassCastException.
 */
package ads2;

import android.app.Activity;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.impl.b0_2;
import com.applovin.impl.c0;
import com.applovin.impl.cc;
import com.applovin.impl.dc;
import com.applovin.impl.kb_2;
import com.applovin.impl.r_2;
import com.applovin.impl.z_2;
import com.applovin.mediation.MaxDebuggerWaterfallSegmentsActivity;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ads.AppOpenAdProvider;

import java.util.List;

public final class DelegatingAdListener implements AdConfig.AdConfigListener, AppOpenAdProvider.AdmobAppOpenAdLoader.LoadCallback,
        r_2.b, dc.a_2, OnPaidEventListener {
    public final Object target;
    public final Object extra;
    public final Object data;

    public DelegatingAdListener(Object target, Object data, Object extra) {
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override // com.velvotra.core.AdConfig.AdConfigListener
    public void dispatch(AdsManager.AdsEventListener listener) {
        // Needs target to be an AdType and data and extra to be Strings, as set through the first
        // constructor.
        listener.onAdShowed((AdType) target, (String) data, (String) extra);
    }

    /**
     * Stores the parameters in extra and the ad unit ID in data, which are the slots onPaidEvent
     * reads them from.
     */
    public DelegatingAdListener(GoogleMediationAdapter adapter, MaxAdapterResponseParameters parameters, String adUnitId) {
        this.target = adapter;
        this.extra = parameters;
        this.data = adUnitId;
    }

    @Override
    public void a(Activity activity) {
        // The activity argument must be a MaxDebuggerWaterfallSegmentsActivity, or the cast fails.
        b0_2.b((z_2) target, (kb_2) data, (com.applovin.impl.sdk.j_2) extra, (MaxDebuggerWaterfallSegmentsActivity) activity);
    }

    @Override
    public void a(kb_2 item, cc result) {
        // The list held in data is passed along with the item and result this callback receives.
        c0.c((c0) target, (List) data, (com.applovin.impl.sdk.j_2) extra, item, result);
    }

    @Override
    public void onPaidEvent(AdValue value) {
        GoogleMediationAdapter.b((GoogleMediationAdapter) target, (MaxAdapterResponseParameters) extra, (String) data, value);
    }
}
