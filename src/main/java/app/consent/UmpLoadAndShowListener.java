/*
 * Handles the end of a load-and-show consent request. On error it logs the code and message; on
 * success it logs and caches the activity's current consent status name. In both cases it then
 * runs the follow-up runnable if one was given.
 */
package app.consent;

import com.velvotra.core.ump.UmpConfigHost;
import android.app.Activity;
import android.support.v4.media.c;

import com.velvotra.core.ump.UmpConsentStatus;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import app.core.ThinkLog;

public final class UmpLoadAndShowListener implements ConsentForm.OnConsentFormDismissedListener {

    public final Activity activity;

    public final Runnable runnable;

    public UmpLoadAndShowListener(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        Activity activity = this.activity;
        Runnable runnable = this.runnable;
        if (formError != null) {
            // The format joins code and message, so code 2 with message "x" gives "2: x".
            UmpConsentHelper.logger.logError(c.k("Failed to loadAndShowConsentFormIfRequired. Error: ").append(String.format("%s: %s", Integer.valueOf(formError.getErrorCode()), formError.getMessage())).toString(), null);
        } else {
            ThinkLog log = UmpConsentHelper.logger;
            log.logDebugMessage("LoadAndShowConsentFormIfRequired successfully");
            UmpConsentStatus consentStatus2 = UmpConsentHelper.getConsentStatus2(activity);
            log.logDebugMessage("Cache last consent status in loadAndShowConsentFormIfRequired:" + consentStatus2.getName());
            UmpConfigHost.setLastConsentStatus(activity, consentStatus2.getName());
        }
        // The runnable runs on both paths, but on the error path the last consent status is left
        // unchanged.
        if (runnable != null) {
            runnable.run();
        }
    }
}
