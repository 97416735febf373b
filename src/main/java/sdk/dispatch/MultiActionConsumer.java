package sdk.dispatch;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.WebViewHelperUtil;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity$a;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.b;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class MultiActionConsumer implements Consumer {
	public static final MultiActionConsumer resetWebView = new MultiActionConsumer(0);
	public static final MultiActionConsumer showImageButton = new MultiActionConsumer(1);
	public static final MultiActionConsumer initRichMediaLight = new MultiActionConsumer(2);
	public static final MultiActionConsumer collapseMraid = new MultiActionConsumer(3);
	public static final MultiActionConsumer dispatchWhatever = new MultiActionConsumer(4);
	public static final MultiActionConsumer renderProcessGone = new MultiActionConsumer(5);
	public static final MultiActionConsumer initVideoModule = new MultiActionConsumer(6);
	public static final MultiActionConsumer handleAdParseError = new MultiActionConsumer(7);
	public static final MultiActionConsumer handleMediaFileError = new MultiActionConsumer(8);
	public static final MultiActionConsumer initPlayerLayer = new MultiActionConsumer(9);
	public static final MultiActionConsumer closeVastPlayer = new MultiActionConsumer(10);
	public static final MultiActionConsumer toggleVolume = new MultiActionConsumer(11);
	public static final MultiActionConsumer detachPresenterView = new MultiActionConsumer(12);

	/**
	 * Chooses the branch; values of 12 and above, and negative values, all land in the default
	 * detach branch.
	 */
	public final int kind;

	public MultiActionConsumer(int kind) {
		this.kind = kind;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0: {
				final WebView webView = (WebView) obj;
				WebViewHelperUtil.resetAndDestroyWebViewSafely(webView);
				return;
			}
			case 1: {
				final ImageButton imgView = (ImageButton) obj;
				// The static field is read, but its value is not used.
				final int ignoredValue = InterstitialAdActivity$a.c;
				// Makes the button visible unconditionally; this branch never hides it.
				imgView.setVisibility(View.VISIBLE);
				return;
			}
			case 2: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				RichMediaLightModuleInterface.p(diRegistry);
				return;
			}
			case 3: {
				((MraidInteractor.Callback) obj).processCollapse();
				return;
			}
			case 4: {
				// Unchecked cast: the generic type is not verified at runtime, so a consumer of
				// another element type fails only when it uses the Whatever value it receives.
				final Consumer<Whatever> consumer = (Consumer<Whatever>) obj;
				// Passes the single Whatever.INSTANCE, so the consumer receives no per-call data.
				consumer.accept(Whatever.INSTANCE);
				return;
			}
			case 5: {
				final RichMediaWebView.Callback callback = (RichMediaWebView.Callback) obj;
				callback.onRenderProcessGone();
				return;
			}
			case 6: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				VideoModuleInterface.q(diRegistry);
				return;
			}
			// Kinds 7 and 8 both take a ParseError but route it to different parser helpers, so
			// swapping the two instances changes which parser handles the error.
			case 7: {
				final ParseError err = (ParseError) obj;
				AdParser.b(err);
				return;
			}
			case 8: {
				final ParseError err = (ParseError) obj;
				MediaFileParser.e(err);
				return;
			}
			case 9: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				DiPlayerLayer.w(diRegistry);
				return;
			}
			case 10: {
				((VastVideoPlayer.EventListener) obj).onClose();
				return;
			}
			case 11: {
				final b playerHolder = (b) obj;
				// Exact float comparison: only a volume of exactly 0.0 counts as muted. So 0.0
				// becomes 1.0, while 0.4 or 1.0 becomes 0.0, toggling between full volume and
				// silence.
				final boolean isMuted = playerHolder.a.getCurrentVolume() == 0.0f;
				playerHolder.a.setVolume(isMuted ? 1.0f : 0.0f);
				return;
			}
			default: {
				((VastElementPresenter) obj).detachView();
				return;
			}
		}
	}
}
