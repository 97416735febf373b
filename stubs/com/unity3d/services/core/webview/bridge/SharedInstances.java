// Stands in for the Unity Ads web-bridge shared instances (Unity Ads SDK internal, not served): only
// the static call that app.ads.MultiHandler makes; the SDK's own work is not rebuilt, so it does
// nothing.
package com.unity3d.services.core.webview.bridge;

public class SharedInstances {
    public static void a(Invocation invocation) {
    }
}
