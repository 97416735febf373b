// Stand-in for Google User Messaging Platform (user-messaging-platform), which no registry here serves:
// it answers as for a user outside the consent regions (no consent required, ads may be requested).
package com.google.android.ump;

import android.app.Activity;

/** A consent form; outside the consent regions none is ever available, so showing one dismisses at once. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
