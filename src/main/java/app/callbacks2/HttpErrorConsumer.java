/*
 * A Consumer binds two objects plus a kind number and forwards each accepted value together with
 * both of them. Kind 0 passes the view model, a consumer and a Boolean to BannerViewModel. Every
 * other kind treats the accepted value as a browser callback and reports an HTTP error built from
 * the bound request and response.
 */
package app.callbacks2;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;

public final class HttpErrorConsumer implements Consumer {
    // Selects which bound action accept() performs.
    public final int kind;
    /**
     * For kind 0 this is a BannerViewModel. Otherwise it is the WebResourceRequest passed to
     * onHttpError.
     */
    public final Object first;
    /**
     * For kind 0 this is a Consumer. Otherwise it is the WebResourceResponse paired with first.
     */
    public final Object second;

    public HttpErrorConsumer(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                BannerViewModel.n(
                    (BannerViewModel) first,
                    (Consumer) second,
                    (Boolean) value
                );
                return;
            // Covers every kind other than 0. The bound request and response stay fixed, so each
            // callback accepted by the same instance receives the same error pair.
            default:
                ((BrowserModel.Callback) value).onHttpError(
                    (WebResourceRequest) first,
                    (WebResourceResponse) second
                );
        }
    }
}
