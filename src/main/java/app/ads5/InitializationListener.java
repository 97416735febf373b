/*
 * Runs once AdMob reports startup complete and logs each mediation adapter's name and, where
 * present, its description and latency. It then marks the owning AdmobAdapter as initialized and
 * pushes a stored mute request to the SDK. Last, it notifies the caller, whose callback must also
 * be a MediationInitCallback or the cast throws.
 */
package app.ads5;

import com.velvotra.core.AdCore;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import ads2.MediationInitCallback;

/**
 * Logs each adapter's status once AdMob has initialized, then applies the pending mute state
 * and notifies the caller.
 */
public final class InitializationListener implements OnInitializationCompleteListener {
    public final AdmobAdapter adapter;
    public final AdCore.AdCallback listener;

    public InitializationListener(AdmobAdapter adapter, AdCore.AdCallback listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AdmobAdapter adapter = this.adapter;
        AdCore.AdCallback adCallback = listener;
        // Throws NullPointerException before any logging when no adapter was supplied.
        Objects.requireNonNull(adapter);

        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
        Iterator<String> adapterClass = statusMap.keySet().iterator();
        while(adapterClass.hasNext())
        {
            String adapterName = (String)adapterClass.next();
            AdapterStatus adapterStatus = statusMap.get(adapterName);
            androidx.appcompat.app.w_2.e("Admob initialize complete, adapterClass: ", adapterName, AdmobAdapter.log);
            // A missing status entry leaves only the adapter name in the log.
            if(adapterStatus != null)
            {
                AdmobAdapter.log.verbose(android.support.v4.media.c.k("Description: ").append(adapterStatus.getDescription()).append(", Latency: ").append(adapterStatus.getLatency()).toString());
            }
        }

        // Set before the mute step, so later setMuted calls reach the SDK directly.
        adapter.initialized = true;

        // Only a stored true is sent; a stored false sends nothing to the SDK.
        if(adapter.appMuted)
        {
            MobileAds.setAppMuted(true);
        }

        ((MediationInitCallback)adCallback).onInitialized();
    }
}
