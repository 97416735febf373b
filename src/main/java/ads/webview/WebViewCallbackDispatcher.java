/*
 * Binds a target and an argument, and on each accept combines them with the incoming event in the
 * branch chosen by type. Type 1 answers a BiConsumer event directly. Types 0 and 2, and every
 * other value, pass all three values to a static helper.
 */
package ads.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.video.ad.VerificationResourceMapper;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.HashMap;

public final class WebViewCallbackDispatcher implements Consumer {
    public final int type;
    public final Object target;
    public final Object argument;

    public WebViewCallbackDispatcher(final Object target, final Object argument, final int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept(final Object event) {
        switch (this.type) {
            case 0:
                BaseWebViewClient.c((WebResourceRequest) target,(WebResourceResponse) this.argument,(BaseWebViewClient.WebViewClientCallback) event);
                break;
            case 1:
                // The event receives the bound string plus the expand properties read through the
                // target's this$0 field. They are read when accept runs, so they reflect the state
                // at that moment, not when the dispatcher was built.
                final MraidPresenterImpl.a viewCallback = (MraidPresenterImpl.a)this.target;
                ((BiConsumer)event).accept((String)this.argument, viewCallback.this$0.mraidJsProperties.getExpandProperties());
                break;
            case 2:
                VerificationResourceMapper.a((HashMap) this.target,(Verification) this.argument,(JavaScriptResource) event);
                break;
            default:
                RegistryXmlParser.d((String) this.target,(String) this.argument,(Consumer) event);
                break;
        }
    }
}
