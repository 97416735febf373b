/*
 * Binds one boolean to a kind selector. On accept, it hands the flag and the received object to
 * one of three targets: a static browser-activity helper, a static network-monitor helper, or a
 * video player view's mute-icon update.
 */
package sdk.dispatch;

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class FlagBoundConsumer implements Consumer {
	public final boolean flag;
	public final int kind;

	public FlagBoundConsumer(boolean flag, int kind) {
		this.kind = kind;
		this.flag = flag;
	}

	@Override
	public final void accept(Object obj) {
		// Kinds 0 and 1 have their own branches, and any other value, negatives included, falls to
		// the video player branch.
		switch (kind) {
			case 0: {
				final View closeView = (View) obj;
				SmaatoSdkBrowserActivity.d(flag, closeView);
				return;
			}
			case 1: {
				final NetworkStateMonitor.Callback networkStateMonitorCallback = (NetworkStateMonitor.Callback) obj;
				NetworkStateMonitor.a(flag, networkStateMonitorCallback);
				return;
			}
			default: {
				((VideoPlayerView) obj).changeMuteIcon(flag);
				return;
			}
		}
	}
}
