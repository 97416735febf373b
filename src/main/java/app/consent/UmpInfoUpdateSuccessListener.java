/*
 * Handles a successful consent-information update. It clears everything queued on the Handler,
 * logs a summary of the consent information, and caches the activity's current consent status
 * name. It then runs the success runnable unless the TimeoutFlag is already set, so a result
 * arriving after the timeout does not trigger the callback a second time.
 */
package app.consent;

import com.velvotra.core.ump.UmpConfigHost;
import android.app.Activity;
import android.os.Handler;
import android.support.v4.media.c;

import com.velvotra.core.ump.UmpConsentStatus;
import com.google.android.ump.ConsentInformation;

import app.core.ThinkLog;

public final class UmpInfoUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final Handler handler;

    public final ConsentInformation consentInformation;

    public final Activity activity;

    public final UmpConsentHelper.TimeoutFlag timeoutFlag;

    public final Runnable runnable;

    public UmpInfoUpdateSuccessListener(Handler handler, ConsentInformation consentInformation, Activity activity, UmpConsentHelper.TimeoutFlag timeoutFlag, Runnable runnable) {
        this.handler = handler;
        this.consentInformation = consentInformation;
        this.activity = activity;
        this.timeoutFlag = timeoutFlag;
        this.runnable = runnable;
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public final void onConsentInfoUpdateSuccess() {
        Handler handler = this.handler;
        ConsentInformation consentInformation = this.consentInformation;
        Activity activity = this.activity;
        UmpConsentHelper.TimeoutFlag timeoutFlag = this.timeoutFlag;
        Runnable runnable = this.runnable;
        // A null token removes all pending callbacks and messages on the Handler, so nothing
        // scheduled there runs once the update has succeeded.
        handler.removeCallbacksAndMessages(null);
        ThinkLog log = UmpConsentHelper.logger;
        StringBuilder message = c.k("RequestConsentInfoUpdate successfully, ");
        message.append(UmpConsentHelper.describeConsentInfo(consentInformation));
        log.logDebugMessage(message.toString());
        // Caching happens before the timeout check, so the status is stored even when the callback
        // is suppressed.
        UmpConsentStatus consentStatus2 = UmpConsentHelper.getConsentStatus2(activity);
        log.logDebugMessage("Cache last consent status in requestUmp: " + consentStatus2.getName());
        UmpConfigHost.setLastConsentStatus(activity, consentStatus2.getName());
        // A timed-out request only logs; a null runnable is skipped without error.
        if (!timeoutFlag.timedOut) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            log.logDebugMessage("Already timeout, don't call onSuccess callback");
        }
    }
}
