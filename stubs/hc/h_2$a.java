// Stands in for an R8-renamed internal class of Firebase common's executors (firebase-common is
// served, but keeps this class package-private under another name): only the members that the
// app's merged-lambda dispatcher task/dispatch/DispatchTask (kinds 17, 18) names.
package hc;

public class h_2$a implements h_2.b {
    public h_2 this$0;
}
