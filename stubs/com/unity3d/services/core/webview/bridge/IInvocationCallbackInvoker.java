// Stands in for the Unity Ads web-bridge callback invoker (Unity Ads SDK internal, not served): the
// call that app.ads.MultiHandler implements.
package com.unity3d.services.core.webview.bridge;

public interface IInvocationCallbackInvoker {
    void invokeCallback(Invocation invocation);
}
