/*
 * Plugs AdMob into the ad framework: each createCore call builds a fresh AdmobAdapter from the
 * application and the ad config, with no caching.
 */
package app.admob;

import android.app.Application;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdCore;

import ads.AdMediation;
import app.ads5.AdmobAdapter;

/**
 * The AdMob mediation: its core is the AdmobAdapter.
 */
public class AdmobMediation implements AdMediation {
    @Override
    public AdCore createCore(Application application, AdConfig adConfig) {
        return new AdmobAdapter(application, adConfig);
    }
}
