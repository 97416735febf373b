/*
 * Packs thirteen fixed actions into one Consumer type. Each shared static instance stores an
 * action number, and accept switches on it. It casts the received object to the type that action
 * needs and calls one method on it. Callers pick a constant and pass it wherever a Consumer is
 * taken. The target's runtime type must match the chosen action, or the cast throws
 * ClassCastException.
 */
package app.consumer;

import android.content.ClipData;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

/**
 * Shared consumer instances; each one performs a fixed action on the object it receives.
 */
public final class DispatchConsumer implements Consumer {
    /**
     * The constants hold no per-use state, so one instance can be handed to any number of callers.
     */
    public static final DispatchConsumer removeAllViews = new DispatchConsumer(0);
    public static final DispatchConsumer pausePlayback = new DispatchConsumer(1);
    public static final DispatchConsumer copyLink = new DispatchConsumer(2);
    public static final DispatchConsumer runRunnable = new DispatchConsumer(3);
    public static final DispatchConsumer initDiRegistry = new DispatchConsumer(4);
    public static final DispatchConsumer mraidLoadCompleted = new DispatchConsumer(5);
    public static final DispatchConsumer mraidVisibilityCheck = new DispatchConsumer(6);
    public static final DispatchConsumer richMediaError = new DispatchConsumer(7);
    public static final DispatchConsumer companionParseError = new DispatchConsumer(8);
    public static final DispatchConsumer vastAdError = new DispatchConsumer(9);
    public static final DispatchConsumer vastComplete = new DispatchConsumer(10);
    public static final DispatchConsumer showProgressIndicator = new DispatchConsumer(11);
    public static final DispatchConsumer runDefault = new DispatchConsumer(12);
    /**
     * Chooses the branch in accept: values 0 to 11 each have their own case, and every other value
     * goes to the default case.
     */
    public final int action;

    /**
     * Accepts any int without checking, so instances beyond the thirteen constants can be built,
     * and unknown numbers run the default branch.
     */
    public DispatchConsumer(int action) {
        this.action = action;
    }

    @Override
    public final void accept(Object target) {
        switch (action) {
            case 0:
                ((BannerView) target).removeAllViews();
                return;
            case 1:
                Objects.requireNonNull(((a_2) target).b.e).onPause();
                return;
            case 2:
                a_2 uiServices = (a_2) target;
                BrowserModel model = uiServices.b;
                // When model.g is null the problem is only logged, and execution goes on to build
                // the clip anyway.
                if (model.g == null) {
                    model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                }
                // ClipData.newPlainText accepts a null label, which gives a clip holding only the
                // text item.
                ClipData clipData = ClipData.newPlainText(null, model.g);
                uiServices.e.setPrimaryClip(clipData);
                uiServices.a.debug(LogDomain.BROWSER, "Link copied");
                return;
            case 3:
                ((Runnable) target).run();
                return;
            case 4:
                MvvmCommonInterface.a((DiRegistry) target);
                return;
            case 5:
                ((MraidInteractor.Callback) target).processLoadCompleted();
                return;
            case 6:
                ((MraidInteractor.Callback) target).processVisibilityParamsCheck();
                return;
            case 7:
                ((RichMediaWebView.Callback) target).onError();
                return;
            case 8:
                CompanionParser.h((ParseError) target);
                return;
            case 9:
                ((VastVideoPlayer.EventListener) target).onAdError();
                return;
            case 10:
                ((VastVideoPlayer.EventListener) target).onComplete();
                return;
            case 11:
                ((VastVideoAdPlayerView) target).showProgressIndicator(true);
                return;
            // Reached by runDefault (action 12) and by any unlisted number; it does exactly what
            // action 3 does.
            default:
                ((Runnable) target).run();
                return;
        }
    }
}
