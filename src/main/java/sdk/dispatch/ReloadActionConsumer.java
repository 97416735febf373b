package sdk.dispatch;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class ReloadActionConsumer implements Consumer {
	public static final ReloadActionConsumer clearBrowserOverride = new ReloadActionConsumer(0);
	public static final ReloadActionConsumer reloadPage = new ReloadActionConsumer(1);
	public static final ReloadActionConsumer initIahb = new ReloadActionConsumer(2);
	public static final ReloadActionConsumer processVisibilityCheck = new ReloadActionConsumer(3);
	public static final ReloadActionConsumer attachInteractorCallback = new ReloadActionConsumer(4);
	public static final ReloadActionConsumer onError = new ReloadActionConsumer(5);
	public static final ReloadActionConsumer initVideoFramework = new ReloadActionConsumer(6);
	public static final ReloadActionConsumer bindPlayerLayer = new ReloadActionConsumer(7);
	public static final ReloadActionConsumer onSkipped = new ReloadActionConsumer(8);
	public static final ReloadActionConsumer onVideoImpression = new ReloadActionConsumer(9);
	public static final ReloadActionConsumer onVastElementRendered = new ReloadActionConsumer(10);

	/**
	 * Fixed at construction; kind 10 and any value outside 0 to 9 run the default branch.
	 */
	public final int kind;

	public ReloadActionConsumer(int kind) {
		this.kind = kind;
	}

	@Override
	public final void accept(Object o) {
		switch (kind) {
			case 0: {
				a_2 browserState = (a_2) o;
				// Clears a field on the cast object instead of calling it; this is the only branch
				// here that changes state rather than delegating.
				browserState.f_3 = null;
				return;
			}
			case 1: {
				a_2 browserCallback = (a_2) o;
				// Same b.e chain as NavigationActionConsumer.goBack, passed through
				// Objects.requireNonNull before reload is called.
				Objects.requireNonNull(browserCallback.b.e).reload();
				return;
			}
			case 2: {
				final DiRegistry diRegistry = (DiRegistry) o;
				IahbModuleInterface.b(diRegistry);
				return;
			}
			case 3: {
				MraidInteractor.Callback callback = (MraidInteractor.Callback) o;
				callback.processVisibilityParamsCheck();
				return;
			}
			// Kinds 3 and 4 take the same callback type, but kind 4 passes it to a static
			// MraidInteractor helper instead of invoking a method on it.
			case 4: {
				MraidInteractor.Callback callback = (MraidInteractor.Callback) o;
				MraidInteractor.k(callback);
				return;
			}
			case 5: {
				RichMediaWebView.Callback callback = (RichMediaWebView.Callback) o;
				callback.onError();
				return;
			}
			case 6: {
				final DiRegistry diRegistry = (DiRegistry) o;
				VideoModuleInterface.N(diRegistry);
				return;
			}
			case 7: {
				final DiRegistry diRegistry = (DiRegistry) o;
				DiPlayerLayer.y(diRegistry);
				return;
			}
			case 8: {
				((VastVideoPlayer.EventListener) o).onSkipped();
				return;
			}
			case 9: {
				((VastVideoPlayer.EventListener) o).onVideoImpression();
				return;
			}
			default: {
				((VastElementPresenter.Listener) o).onVastElementRendered();
				return;
			}
		}
	}
}
