// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.banner.view;

public class BannerViewDelegate$a implements com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModelListener {
    public BannerViewDelegate this$0;
}
