/*
 * Adapts the Smaato SDK's single-method Consumer to many call sites. Each instance stores a target
 * and a caseId, and accept(obj) casts the target and the accepted value to the types that case
 * expects, then makes one call. A caseId must be paired with a matching target at construction; a
 * mismatched pair fails with ClassCastException only when accept runs.
 */
package dispatch;

import android.view.Surface;
import android.view.View;

import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.mvvm.model.om.OMTrackingRemoteSource;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.d_2;
import com.smaato.sdk.video.vast.model.Delivery;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.ViewableImpression;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.b;

// Dispatches to one of several callbacks, selected by caseId.
public final class SwitchConsumer implements Consumer {

    public final int caseId;

    public final Object target;

    public SwitchConsumer(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Cases 0 to 9 are explicit, and default catches every other caseId, so both 10 and -1
        // treat the target as a Surface.
        switch (this.caseId) {
            // Cases 0, 1, 2, 3, 4 and 6 pass the target and the accepted value, in that order, to
            // a static method of the named class.
            case 0:
                AndroidXLifecycle.g((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                OMTrackingRemoteSource.a((View) this.target, (ViewabilityTracker) obj);
                return;
            case 2:
                NativeAdViewModel.g((NativeAdViewModel) this.target, (Throwable) obj);
                return;
            case 3:
                RewardedAdEventListenerNotifications.g((RewardedAdEventListenerNotifications) this.target, (EventListener) obj);
                return;
            case 4:
                MraidInteractor.w((MraidExposureProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            // Cases 5, 7 and 8 instead call an instance method on the target with the accepted
            // value.
            case 5:
                ((MraidInteractor) this.target).handleAddEventListener((String) obj);
                return;
            case 6:
                RichMediaAdContentView.i((RichMediaAdContentView) this.target, (d_2) obj);
                return;
            case 7:
                ((MediaFile.Builder) this.target).setDelivery((Delivery) obj);
                return;
            case 8:
                ((ViewableImpression.Builder) this.target).setId((String) obj);
                return;
            case 9:
                // Duration and current volume are read when accept runs, so the receiver gets the
                // player's values at that moment, not at construction.
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                ((b.a_2) obj).g(videoPlayer.getDuration(), videoPlayer.getCurrentVolume());
                return;
            default:
                VideoPlayerView.b((Surface) this.target, (b) obj);
                return;
        }
    }
}
