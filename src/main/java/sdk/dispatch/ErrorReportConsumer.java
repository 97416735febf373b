/*
 * Holds an error code, message and detail fixed at construction and reports all three, unchanged,
 * to the callback passed to accept. Kind 0 calls onGeneralError on a BrowserModel.Callback
 * directly; every other kind, negative ones included, hands the values and the argument to
 * BaseWebViewClient.b.
 */
package sdk.dispatch;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;

/** Forwards an error code, message and detail to a browser or web view client callback. */
public final class ErrorReportConsumer implements Consumer {

    public final int code;
    public final String message;
    public final String detail;

    public final int kind;

    public ErrorReportConsumer(int code, String message, String detail, int kind) {
        this.kind = kind;
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
            case 0: {
                final BrowserModel.Callback callback = (BrowserModel.Callback) param;
                callback.onGeneralError(code, message, detail);
                return;
            }
            default: {
                BaseWebViewClient.b(code, message, detail, (BaseWebViewClient.WebViewClientCallback) param);
            }
        }
    }
}
