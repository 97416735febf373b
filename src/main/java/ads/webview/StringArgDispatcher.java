/*
 * Binds one string and a type, so a single Consumer class can pass that string together with each
 * incoming event to one of three static helpers. Types 0 and 1 pick the first two helpers, and any
 * other value picks the third. The event is cast to the callback type that helper expects.
 */
package ads.webview;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class StringArgDispatcher implements Consumer {

    public final int type;
    public final String value;

    public StringArgDispatcher(final String str,final int type) {
        this.type = type;
        this.value = str;
    }

    @Override
    public void accept(final Object event) {
        switch (this.type) {
            case 0:
                BaseWebViewClient.d(this.value,(BaseWebViewClient.WebViewClientCallback) event);
                break;
            case 1:
                MraidJsMethods.f(this.value,(BiConsumer) event);
                break;
            default:
                MraidInteractor.p(this.value,(MraidInteractor.Callback) event);
                break;
        }
    }
}
