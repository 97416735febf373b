package sdk.dispatch;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.fi.FunctionUtils;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.ClosableView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class NavigationActionConsumer implements Consumer {
	public static final NavigationActionConsumer goBack = new NavigationActionConsumer(0);
	public static final NavigationActionConsumer lastActivityStopped = new NavigationActionConsumer(1);
	public static final NavigationActionConsumer destroyAdContent = new NavigationActionConsumer(2);
	public static final NavigationActionConsumer subscribeViewModel = new NavigationActionConsumer(3);
	public static final NavigationActionConsumer initUbCommon = new NavigationActionConsumer(4);
	public static final NavigationActionConsumer consumeValue = new NavigationActionConsumer(5);
	public static final NavigationActionConsumer onCloseClicked = new NavigationActionConsumer(6);
	public static final NavigationActionConsumer attachCloseListener = new NavigationActionConsumer(7);
	public static final NavigationActionConsumer initRichMediaInterface = new NavigationActionConsumer(8);
	public static final NavigationActionConsumer processHide = new NavigationActionConsumer(9);
	public static final NavigationActionConsumer onCloseClick = new NavigationActionConsumer(10);
	public static final NavigationActionConsumer onAdViolation = new NavigationActionConsumer(11);
	public static final NavigationActionConsumer reportParseError = new NavigationActionConsumer(12);
	public static final NavigationActionConsumer bindPlayerLayerHandler = new NavigationActionConsumer(13);
	public static final NavigationActionConsumer onAdClick = new NavigationActionConsumer(14);
	public static final NavigationActionConsumer bindPresenter = new NavigationActionConsumer(15);
	public static final NavigationActionConsumer hideProgressIndicator = new NavigationActionConsumer(16);
	public static final NavigationActionConsumer finishVastBinding = new NavigationActionConsumer(17);
	public static final NavigationActionConsumer onContentLoaded = new NavigationActionConsumer(18);

	/**
	 * Fixed per instance; kind 18 and every value not listed in the switch go to the default
	 * content-loaded branch.
	 */
	public final int kind;

	public NavigationActionConsumer(int kind) {
		this.kind = kind;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0: {
				final a_2 callback = (a_2) obj;
				// Reads the e field of the b field and passes it through the SDK's
				// Objects.requireNonNull before calling goBack on the value returned.
				Objects.requireNonNull(callback.b.e).goBack();
				return;
			}
			case 1: {
				final ProcessLifecycleOwner.Listener listener = (ProcessLifecycleOwner.Listener) obj;
				listener.onLastActivityStopped();
				return;
			}
			case 2: {
				final AdContentView adContentView = (AdContentView) obj;
				adContentView.destroy();
				return;
			}
			case 3: {
				// Raw Consumer with no type argument; its element type is not checked here and is
				// left to the static helper.
				final Consumer viewModelConsumer = (Consumer) obj;
				SmaatoSdkViewModel.a(viewModelConsumer);
				return;
			}
			case 4: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				UbCommonInterface.d(diRegistry);
				return;
			}
			case 5: {
				// The only branch with no cast: the argument goes to FunctionUtils.a unchanged,
				// whatever its type.
				FunctionUtils.a(obj);
				return;
			}
			case 6: {
				final InterstitialAdBaseDelegate delegate = (InterstitialAdBaseDelegate) obj;
				delegate.onCloseClicked();
				return;
			}
			case 7: {
				final Consumer rewardListener = (Consumer) obj;
				// Passes the listener to a static delegate helper rather than calling a method on
				// it, unlike kind 6, which invokes onCloseClicked directly on a delegate instance.
				InterstitialAdBaseDelegate.e(rewardListener);
				return;
			}
			case 8: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				RichMediaLightModuleInterface.l(diRegistry);
				return;
			}
			case 9: {
				final MraidInteractor.Callback callback = (MraidInteractor.Callback) obj;
				callback.processHide();
				return;
			}
			case 10: {
				final ClosableView.OnCloseClickListener onCloseClickListener = (ClosableView.OnCloseClickListener) obj;
				onCloseClickListener.onCloseClick();
				return;
			}
			case 11: {
				final RichMediaWebView.Callback callback = (RichMediaWebView.Callback) obj;
				// The static field is read, but its value is not used.
				final int ignoredValue = RichMediaWebView$c.b_4;
				// Reports a violation with the fixed label JS_PROMPT_DIALOG and an empty second
				// argument, whatever the callback's state.
				callback.onAdViolation("JS_PROMPT_DIALOG", "");
				return;
			}
			case 12: {
				final ParseError err = (ParseError) obj;
				// Kind 12 sends the error to MediaFileParser.c, while MultiActionConsumer kind 8
				// sends a ParseError to MediaFileParser.e.
				MediaFileParser.c(err);
				return;
			}
			case 13: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				DiPlayerLayer.s(diRegistry);
				return;
			}
			case 14: {
				final VastVideoPlayer.EventListener eventListener = (VastVideoPlayer.EventListener) obj;
				eventListener.onAdClick();
				return;
			}
			case 15: {
				final VastVideoAdPlayerView vastVideoAdPlayerView = (VastVideoAdPlayerView) obj;
				// Hands the view to a static presenter helper instead of calling a method on the
				// view directly.
				VastVideoPlayerPresenter.c(vastVideoAdPlayerView);
				return;
			}
			case 16: {
				final VastVideoAdPlayerView playerView = (VastVideoAdPlayerView) obj;
				// Counterpart of LifecycleActionConsumer.showProgress: passes false to hide the
				// indicator.
				playerView.showProgressIndicator(false);
				return;
			}
			case 17: {
				// Uses the fully qualified name because the a_2 imported above comes from a
				// different package; the two classes share a simple name.
				final com.smaato.sdk.video.vast.vastplayer.b.a_2 playerState = (com.smaato.sdk.video.vast.vastplayer.b.a_2) obj;
				playerState.j();
				return;
			}
			default: {
				final VastElementPresenter element = (VastElementPresenter) obj;
				element.onContentLoaded();
				return;
			}
		}
	}
}
