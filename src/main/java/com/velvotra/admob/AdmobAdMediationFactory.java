/*
 * Creates an AdMob-backed AdMediation for the given context and listener manager, returning a new
 * instance on every call.
 */
package com.velvotra.admob;

import android.content.Context;

import com.velvotra.core.AdMediation;
import com.velvotra.core.AdMediationFactory;
import com.velvotra.core.AdsListenerManager;

public class AdmobAdMediationFactory implements AdMediationFactory {
    @Override
    public AdMediation createAdMediation(Context context, AdsListenerManager adsListenerManager) {
        return new AdmobAdMediation(context, adsListenerManager);
    }
}
