// Stands in for androidx.webkit's JavaScriptReplyProxy (not served): the channel back to the page
// that posted a web message.
package androidx.webkit;

public abstract class JavaScriptReplyProxy {
    public abstract void postMessage(String message);
}
