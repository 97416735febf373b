// Stands in for a Unity Ads web-bridge invocation (Unity Ads SDK internal, not served): only the type.
package com.unity3d.services.core.webview.bridge;

public class Invocation {
}
