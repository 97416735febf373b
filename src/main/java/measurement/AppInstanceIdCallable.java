/*
 * Puts a FirebaseAnalytics instance behind a Callable. Its call passes the instance to a static
 * helper and returns zzc from the result, and any exception raised propagates.
 */
package measurement;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable {
    public final FirebaseAnalytics analytics;

    public AppInstanceIdCallable(final FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final Object call() throws Exception {
        return FirebaseAnalytics.zza(this.analytics).zzc();
    }
}
