// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.banner.model.csm;

public class BannerCsmAdLoader {
    public static boolean b(String adSpaceId, com.smaato.sdk.banner.csm.SMABannerNetworkEvent event) { return false; }
    public static void a(java.util.Map<?, ?> map, String value) { }
}
