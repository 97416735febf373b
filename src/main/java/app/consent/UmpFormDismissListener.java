/*
 * Handles the dismissal of a consent form. It logs either the form error's message and code or a
 * success line, then in both cases reads the activity's current consent status and stores its name
 * through UmpConfigHost as the last known status.
 */
package app.consent;

import com.velvotra.core.ump.UmpConfigHost;
import android.app.Activity;
import android.support.v4.media.c;

import com.velvotra.core.ump.UmpConsentStatus;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class UmpFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final Activity activity;

    public UmpFormDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        Activity activity = this.activity;
        if (formError != null) {
            UmpConsentHelper.logger.logError(c.k("Failed to show ump form, error: ").append(formError.getMessage()).append(", code: ").append(formError.getErrorCode()).toString(), null);
        } else {
            UmpConsentHelper.logger.logDebugMessage("Show ump form successfully");
        }
        // The status is cached even after an error, so the stored value follows whatever consent
        // state UMP now reports.
        UmpConsentStatus consentStatus2 = UmpConsentHelper.getConsentStatus2(activity);
        UmpConsentHelper.logger.logDebugMessage("Cache last consent status in showUmpFormAgain:" + consentStatus2.getName());
        UmpConfigHost.setLastConsentStatus(activity, consentStatus2.getName());
    }
}
