// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.widget;

public class d_2 {
    public android.app.Dialog a;
}
