package sdk.dispatch;

import android.widget.ProgressBar;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

/**
 * Same scheme as the other consumers: kind selects one of fourteen actions, and the argument is
 * cast to the type that action expects. Kinds 0 to 13 are held by the shared instances below.
 */
public final class SdkActionConsumer implements Consumer {
	public static final SdkActionConsumer hideProgressBar = new SdkActionConsumer(0);
	public static final SdkActionConsumer resumeBrowser = new SdkActionConsumer(1);
	public static final SdkActionConsumer initDns = new SdkActionConsumer(2);
	public static final SdkActionConsumer subscribeRepository = new SdkActionConsumer(3);
	public static final SdkActionConsumer reportViolation = new SdkActionConsumer(4);
	public static final SdkActionConsumer initWebViewLayer = new SdkActionConsumer(5);
	public static final SdkActionConsumer onActivityFinishing = new SdkActionConsumer(6);
	public static final SdkActionConsumer attachDelegateListener = new SdkActionConsumer(7);
	public static final SdkActionConsumer bindJsMethods = new SdkActionConsumer(8);
	public static final SdkActionConsumer initVideoHandler = new SdkActionConsumer(9);
	public static final SdkActionConsumer initMacros = new SdkActionConsumer(10);
	public static final SdkActionConsumer initPlayerEvents = new SdkActionConsumer(11);
	public static final SdkActionConsumer onUnmute = new SdkActionConsumer(12);
	public static final SdkActionConsumer onContentStartedToLoad = new SdkActionConsumer(13);

	/**
	 * Any value outside 0 to 12 runs onContentStartedToLoad in default. The constant for 13
	 * therefore relies on default rather than on a case of its own.
	 */
	public final int kind;

	public SdkActionConsumer(int kind) {
		this.kind = kind;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0: {
				final ProgressBar progressBar = (ProgressBar) obj;
				SmaatoSdkBrowserActivity.i(progressBar);
				return;
			}
			case 1: {
				// The field e reached through b is checked with requireNonNull before onResume is
				// called on it.
				Objects.requireNonNull(((a_2) obj).b.e).onResume();
				return;
			}
			case 2: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				DiDns.a(diRegistry);
				return;
			}
			case 3: {
				final Consumer viewModelConsumer = (Consumer) obj;
				SmaatoSdkRepository.b(viewModelConsumer);
				return;
			}
			case 4: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				DiAdQualityViolationReporterLayer.b(diRegistry);
				return;
			}
			case 5: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				DiWebViewLayer.b(diRegistry);
				return;
			}
			case 6: {
				((InterstitialAdBaseDelegate) obj).onActivityFinishing();
				return;
			}
			case 7: {
				final Consumer rewardListener = (Consumer) obj;
				// This kind and NavigationActionConsumer kind 7 both take a Consumer, but they
				// call different static helpers, f here and e there.
				InterstitialAdBaseDelegate.f(rewardListener);
				return;
			}
			case 8: {
				final BiConsumer handler = (BiConsumer) obj;
				MraidJsMethods.m(handler);
				return;
			}
			case 9: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				VideoModuleInterface.H(diRegistry);
				return;
			}
			case 10: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				DiMacros.o(diRegistry);
				return;
			}
			case 11: {
				final DiRegistry diRegistry = (DiRegistry) obj;
				DiPlayerLayer.e(diRegistry);
				return;
			}
			case 12: {
				final VastVideoPlayer.EventListener eventListener = (VastVideoPlayer.EventListener) obj;
				// Only notifies the listener. No volume is changed here, unlike
				// MultiActionConsumer.toggleVolume.
				eventListener.onUnmute();
				return;
			}
			// Every kind without its own case lands here, so the argument must then be a
			// VastElementPresenter.
			default: {
				((VastElementPresenter) obj).onContentStartedToLoad();
				return;
			}
		}
	}
}
