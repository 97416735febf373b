// Stands in for an R8-renamed class of Firebase Crashlytics (its report queue, whose transport is
// private in firebase-crashlytics): only the member the app's merged-lambda dispatcher
// app.common.DispatchRunnable (kind 10) reads.
package reports;

import com.google.android.datatransport.Transport;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public class CrashReportSender {
    public Transport<CrashlyticsReport> transport;
}
