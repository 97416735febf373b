/*
 * Handles the end of a load-and-show consent request for a ConsentCallback. On success it calls
 * onComplete, if a callback was given, and then caches the activity's current consent status name;
 * on error it only logs the code and message.
 */
package app.consent;

import com.velvotra.core.ump.UmpConfigHost;
import android.app.Activity;
import android.support.v4.media.c;

import com.velvotra.core.ump.UmpConsentStatus;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import app.core.ThinkLog;

public final class UmpLoadCallbackListener implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentCallback consentCallback;

    public final Activity activity;

    public UmpLoadCallbackListener(ConsentCallback consentCallback, Activity activity) {
        this.consentCallback = consentCallback;
        this.activity = activity;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        ConsentCallback consentCallback = this.consentCallback;
        Activity activity = this.activity;
        // Unlike UmpLoadAndShowListener, an error here neither notifies the callback nor updates
        // the cached status, so the callback hears nothing on failure.
        if (formError == null) {
            if (consentCallback != null) {
                // onComplete runs before the status is cached, so a read of the stored last status
                // inside it still sees the value from before this form.
                consentCallback.onComplete();
            }
            UmpConsentStatus consentStatus2 = UmpConsentHelper.getConsentStatus2(activity);
            UmpConsentHelper.logger.logDebugMessage("Cache last consent status in loadAndShowConsentFormIfRequired:" + consentStatus2.getName());
            UmpConfigHost.setLastConsentStatus(activity, consentStatus2.getName());
            return;
        }
        ThinkLog log = UmpConsentHelper.logger;
        StringBuilder message = c.k("Failed to loadAndShowConsentFormIfRequired, errorCode: ");
        message.append(formError.getErrorCode());
        message.append(", errorMsg: ");
        message.append(formError.getMessage());
        log.logError(message.toString(), null);
    }
}
