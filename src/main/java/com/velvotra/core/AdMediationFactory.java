/*
 * Creates an AdMediation bound to a Context and the shared AdsListenerManager.
 */
package com.velvotra.core;

import android.content.Context;

public interface AdMediationFactory {

    AdMediation createAdMediation(Context context, AdsListenerManager adsListenerManager);

}
