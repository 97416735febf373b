package sdk.dispatch;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.OrientationChangeWatcher;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class LifecycleActionConsumer implements Consumer {
	public static final LifecycleActionConsumer syncBrowserState = new LifecycleActionConsumer(0);
	public static final LifecycleActionConsumer runPendingTask = new LifecycleActionConsumer(1);
	public static final LifecycleActionConsumer restoreOrientation = new LifecycleActionConsumer(2);
	public static final LifecycleActionConsumer watchOrientationChange = new LifecycleActionConsumer(3);
	public static final LifecycleActionConsumer pausePlayback = new LifecycleActionConsumer(4);
	public static final LifecycleActionConsumer showProgress = new LifecycleActionConsumer(5);
	public static final LifecycleActionConsumer configurationChanged = new LifecycleActionConsumer(6);

	/**
	 * Selects the branch in accept. It is set once, so an instance always performs the same
	 * action.
	 */
	public final int kind;

	public LifecycleActionConsumer(int kind) {
		this.kind = kind;
	}

	@Override
	public final void accept(Object o) {
		// Kind 6 and any value outside 0 to 5 reach the default branch, so a new constant needs
		// its own case placed before it.
		switch (kind) {
			case 0: {
				final a_2 callback = (a_2) o;
				// Reaches through the b field and then its d field of the cast object; a null in
				// either link ends in a NullPointerException.
				callback.b.d.startSync();
				return;
			}
			case 1: {
				final Runnable runnable = (Runnable) o;
				runnable.run();
				return;
			}
			case 2: {
				final MraidInteractor.Callback callback = (MraidInteractor.Callback) o;
				callback.processRestoreOriginalOrientation();
				return;
			}
			case 3: {
				final OrientationChangeWatcher.Listener listener = (OrientationChangeWatcher.Listener) o;
				listener.onOrientationChange();
				return;
			}
			case 4: {
				final VastVideoPlayer.EventListener eventListener = (VastVideoPlayer.EventListener) o;
				eventListener.onPaused();
				return;
			}
			case 5: {
				((VastVideoAdPlayerView) o).showProgressIndicator(true);
				return;
			}
			default: {
				((VastElementPresenter) o).onConfigurationChanged();
				return;
			}
		}
	}
}
