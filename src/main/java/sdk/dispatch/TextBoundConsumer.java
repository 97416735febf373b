package sdk.dispatch;

import android.widget.TextView;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class TextBoundConsumer implements Consumer {
	public final String text;
	public final int kind;

	public TextBoundConsumer(String text, int kind) {
		// Both fields are final, so one instance always sends the same text to the same branch.
		this.kind = kind;
		this.text = text;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0: {
				final TextView textView = (TextView) obj;
				SmaatoSdkBrowserActivity.j(text, textView);
				return;
			}
			case 1: {
				final BaseWebViewClient.WebViewClientCallback callback = (BaseWebViewClient.WebViewClientCallback) obj;
				BaseWebViewClient.a(text, callback);
				return;
			}
			case 2: {
				final BiConsumer jsCallback = (BiConsumer) obj;
				MraidJsMethods.c(text, jsCallback);
				return;
			}
			default: {
				final VastElementPresenter element = (VastElementPresenter) obj;
				VastElementView.f(text, element);
				return;
			}
		}
	}
}
