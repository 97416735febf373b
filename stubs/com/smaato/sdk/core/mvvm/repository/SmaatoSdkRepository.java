// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.mvvm.repository;

public class SmaatoSdkRepository {
    public static void g(com.smaato.sdk.core.util.fi.Consumer<?> consumer, com.smaato.sdk.core.mvvm.model.AdResponse response) { }
    public static void l(SmaatoSdkRepository owner, java.util.List<?> list) { }
    public static void m(com.smaato.sdk.core.util.fi.Consumer<?> consumer, Throwable error) { }
    public static void e(com.smaato.sdk.core.util.fi.Consumer<?> consumer, com.smaato.sdk.core.mvvm.model.AdResponse response) { }
    public static void n(SmaatoSdkRepository owner, com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void o(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void b(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void i(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void p(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void k(com.smaato.sdk.core.util.fi.Consumer<?> consumer, com.smaato.sdk.core.mvvm.model.AdResponse response) { }
    public static void q(com.smaato.sdk.core.util.fi.Consumer<?> consumer, Throwable error) { }
}
