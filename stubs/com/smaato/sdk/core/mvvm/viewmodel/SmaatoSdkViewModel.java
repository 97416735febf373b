// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.mvvm.viewmodel;

public class SmaatoSdkViewModel {
    public void onAdExpired() { }
    public static void e(Boolean value, com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void a(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void f(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }

    public static void b(SmaatoSdkViewModel owner) { }

    public void onExecuteCtaLinkSuccess() { }
    public static void d(SmaatoSdkViewModel owner, String value) { }
}
