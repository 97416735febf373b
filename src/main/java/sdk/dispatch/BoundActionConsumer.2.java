package sdk.dispatch;

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$a;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.bridge.ErrorListener;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;
import com.smaato.sdk.richmedia.mraid.exception.MraidException;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;

import java.util.LinkedList;

/**
 * Pairs a value fixed at construction (bound) with the argument of each call, and kind selects how
 * the two are combined. There are no shared instances, because each one carries its own bound
 * value.
 */
public final class BoundActionConsumer implements Consumer {
	public final int kind;
	/**
	 * Stored as Object and cast only inside accept. A bound of the wrong type for its kind is not
	 * noticed at construction; it throws ClassCastException on the first accept.
	 */
	public final Object bound;

	/**
	 * The bound value comes first and kind second.
	 */
	public BoundActionConsumer(Object bound, int kind) {
		this.kind = kind;
		this.bound = bound;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0: {
				final a_2 browserState = (a_2) obj;
				SmaatoSdkBrowserActivity.b((SmaatoSdkBrowserActivity) bound, browserState);
				return;
			}
			case 1: {
				final Lifecycle.Observer viewModelLifecycleObserver_ = (Lifecycle.Observer) obj;
				AndroidXLifecycle.h((AndroidXLifecycle) bound, viewModelLifecycleObserver_);
				return;
			}
			case 2: {
				final View.OnClickListener imageAdClickListener = (View.OnClickListener) obj;
				ImageAdContentView.a((View) bound, imageAdClickListener);
				return;
			}
			case 3: {
				final InterstitialAdBaseDelegate$a iaBase = (InterstitialAdBaseDelegate$a) bound;
				final SmaatoSdkViewDelegate.VideoActivityLifecycleListener lifecycleListener = (SmaatoSdkViewDelegate.VideoActivityLifecycleListener) obj;
				// Writes the listener into the enclosing delegate reached through this$0,
				// replacing any listener set before. A null argument clears it.
				iaBase.this$0.videoActivityLifecycleListener = lifecycleListener;
				return;
			}
			case 4: {
				final EventListener listener = (EventListener) bound;
				listener.onAdTTLExpired((InterstitialAd) obj);
				return;
			}
			case 5: {
				final EventListenerNotifications notifications = (EventListenerNotifications) bound;
				EventListenerNotifications.g(notifications, (EventListener) obj);
				return;
			}
			case 6: {
				final NativeAdViewModel viewModel = (NativeAdViewModel) bound;
				NativeAdViewModel.h(viewModel, (AdResponse) obj);
				return;
			}
			case 7: {
				final com.smaato.sdk.rewarded.EventListener listener = (com.smaato.sdk.rewarded.EventListener) bound;
				listener.onAdLoaded((RewardedInterstitialAd) obj);
				return;
			}
			case 8: {
				final MraidException ex = (MraidException) bound;
				MraidJsProperties.c(ex, (ErrorListener) obj);
				return;
			}
			case 9: {
				final Whatever whatever = (Whatever) bound;
				MraidPresenterImpl.k(whatever, (Consumer) obj);
				return;
			}
			case 10: {
				final ResizeManager resizeManager = (ResizeManager) bound;
				((ResizeManager.Listener) obj).onResized(resizeManager.d.getCloseButton());
				return;
			}
			case 11: {
				final RichMediaAdContentView richMediaAdContentView = (RichMediaAdContentView) bound;
				RichMediaAdContentView.h(richMediaAdContentView, (ResizeManager) obj);
				return;
			}
			case 12: {
				final VideoModuleInterface videoModuleInterface = (VideoModuleInterface) bound;
				VideoModuleInterface.e(videoModuleInterface, (DiRegistry) obj);
				return;
			}
			case 13: {
				// For the builder kinds 13 to 18, casting a null argument succeeds, so null
				// reaches the setter unchanged.
				final CompanionAds.Required required = (CompanionAds.Required) obj;
				((CompanionAds.Builder) bound).setRequired(required);
				return;
			}
			case 14: {
				final String id_ = (String) obj;
				((Creative.Builder) bound).setId(id_);
				return;
			}
			case 15: {
				final Float width = (Float) obj;
				((Icon.Builder) bound).setWidth(width);
				return;
			}
			case 16: {
				final String uri_ = (String) obj;
				((JavaScriptResource.Builder) bound).setUri(uri_);
				return;
			}
			case 17: {
				final Integer maxBitrate = (Integer) obj;
				((MediaFile.Builder) bound).setMaxBitrate(maxBitrate);
				return;
			}
			case 18: {
				final String value = (String) obj;
				((UniversalAdId.Builder) bound).setValue(value);
				return;
			}
			// Catches kind 19 and every other unmatched value. The bound object must then be a
			// Tracking and the argument a LinkedList.
			default: {
				final Tracking tracking = (Tracking) bound;
				VastEventTrackerCreator.a(tracking, (LinkedList) obj);
				return;
			}
		}
	}
}
