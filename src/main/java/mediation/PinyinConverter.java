/*
 * Ad mediation that builds a new MaxAdapter2 from the application and ad config each time
 * createCore is called.
 */
package mediation;

import android.app.Application;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdCore;

import ads.AdMediation;
import app.ads.MaxAdapter2;

/**
 * The AppLovin MAX mediation: its core is the MaxAdapter2.
 */
public class PinyinConverter implements AdMediation {
    @Override
    public AdCore createCore(Application application, AdConfig adConfig) {
        return new MaxAdapter2(application, adConfig);
    }
}
