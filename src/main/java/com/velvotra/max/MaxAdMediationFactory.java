/*
 * Creates a new MaxAdMediation for the given context and listener manager on each call, so callers
 * reach MAX mediation through the AdMediationFactory interface.
 */
package com.velvotra.max;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvotra.core.AdMediation;
import com.velvotra.core.AdMediationFactory;
import com.velvotra.core.AdsListenerManager;

public class MaxAdMediationFactory implements AdMediationFactory {

    @Override
    public AdMediation createAdMediation(@NonNull Context context, @NonNull AdsListenerManager adsListenerManager) {
        return new MaxAdMediation(context, adsListenerManager);
    }

}
