// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.mvvm.repository;

public class SmaatoSdkRepository {
    public static void o(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
}
