/*
 * Retry callback that dispatches on kind. Every kind, 1 or any other, casts target to
 * AdmobAppOpenAdProvider and calls doLoadAd, so target must be that provider.
 */
package callback;

import ads2.AdRetryHelper;
import app.ads5.AdmobAppOpenAdProvider;

/**
 * A retry of a failed app-open load: the provider loads again, keeping its retry
 * count.
 */
public final class ActivityCallback implements AdRetryHelper.RetryCallback {
    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRetry() {
        switch (kind) {
            case 1:
            default:
                ((AdmobAppOpenAdProvider) target).doLoadAd();
        }
    }
}
