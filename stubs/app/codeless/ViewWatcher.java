// Stands in for an R8-renamed Facebook SDK class (its app-events text-field watcher, whose step is
// private in facebook-core): only the member the app's merged-lambda dispatcher
// app.consent.DispatchRunnable names; the SDK's own work is not rebuilt, so a call does nothing.
package app.codeless;

public class ViewWatcher {
    public void watchInput(android.view.View view) { }
}
