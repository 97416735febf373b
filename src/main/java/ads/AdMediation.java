/*
 * The way in to a mediation back end: each one builds its AdCore from the app and the ad config.
 */
package ads;

import android.app.Application;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdCore;

/**
 * Chooses the mediation back end: it builds the AdCore whose providers report to the given ad
 * event listeners.
 */
public interface AdMediation {
    AdCore createCore(Application application, AdConfig adConfig);
}
