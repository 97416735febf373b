/*
 * Handles failure of a consent-information update. It clears everything queued on the Handler,
 * logs the error code, message and a summary of the consent information, then runs the error
 * runnable only if the TimeoutFlag is not yet set. The flag lets a timeout that already fired
 * suppress this late result.
 */
package app.consent;

import android.os.Handler;
import android.support.v4.media.c;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.core.ThinkLog;

public final class UmpInfoUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final Handler handler;

    public final ConsentInformation consentInformation;

    public final UmpConsentHelper.TimeoutFlag timeoutFlag;

    public final Runnable runnable;

    public UmpInfoUpdateFailureListener(Handler handler, ConsentInformation consentInformation, UmpConsentHelper.TimeoutFlag timeoutFlag, Runnable runnable) {
        this.handler = handler;
        this.consentInformation = consentInformation;
        this.timeoutFlag = timeoutFlag;
        this.runnable = runnable;
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public final void onConsentInfoUpdateFailure(FormError formError) {
        Handler handler = this.handler;
        ConsentInformation consentInformation = this.consentInformation;
        UmpConsentHelper.TimeoutFlag timeoutFlag = this.timeoutFlag;
        Runnable runnable = this.runnable;
        // Passing null removes every pending callback and message on this Handler, not just one,
        // so nothing still queued on it runs after this failure.
        handler.removeCallbacksAndMessages(null);
        ThinkLog log = UmpConsentHelper.logger;
        StringBuilder message = c.k("Failed to requestConsentInfoUpdate, errorCode: ");
        message.append(formError.getErrorCode());
        message.append(", errorMsg: ");
        message.append(formError.getMessage());
        message.append(", ");
        message.append(UmpConsentHelper.describeConsentInfo(consentInformation));
        log.logError(message.toString(), null);
        // If timedOut is already set, the failure is only logged; a null runnable is also allowed
        // and simply skipped.
        if (!timeoutFlag.timedOut) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            log.logDebugMessage("Already timeout, don't call onError callback");
        }
    }
}
