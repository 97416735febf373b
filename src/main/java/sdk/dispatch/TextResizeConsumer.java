package sdk.dispatch;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.ResizeManager;

/**
 * Kind 0 passes the stored text to the browser helper. Every other kind treats the argument as a
 * resize listener and reports the text through onResizeFailed.
 */
public final class TextResizeConsumer implements Consumer {
	public final String text;
	public final int kind;

	public TextResizeConsumer(String text, int kind) {
		this.kind = kind;
		this.text = text;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0: {
				final a_2 callback = (a_2) obj;
				SmaatoSdkBrowserActivity.c(text, callback);
				return;
			}
			default: {
				final ResizeManager.Listener listener = (ResizeManager.Listener) obj;
				listener.onResizeFailed(text);
				return;
			}
		}
	}
}
