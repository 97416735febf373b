package com.velvotra.core;

import com.velvotra.core.model.AdType;
import android.app.Activity;

/**
 * App-supplied hooks. The two global gates must be implemented; the other hooks default to doing
 * nothing or declining the app-open ad.
 */
public interface DrasaRio {

    default void onPreInitialize() {
    }

    default void onPostInitialize() {
    }

    boolean shouldShowAdGlobally(AdType adType, String scene);

    boolean shouldLoadAdGlobally(AdType adType);

    /**
     * Hook to decide whether to trigger the AppOpen ad when the app comes back to front.
     * The parameter 'activity' here is the Activity on the current screen.
     *
     * @return whether should show AppOpen ad on Activity which is visible when user back to front
     */
    default boolean shouldShowAppOpenAdBackToFrontActivity(Activity activity) {
        return false;
    }

}
