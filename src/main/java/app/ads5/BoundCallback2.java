/*
 * Holds two untyped arguments and implements five unrelated callback interfaces. Each method casts
 * arg1 and arg2 to the types it needs. There is no selector field, so an instance works only for
 * the interface whose argument types it was built with; calling any other method throws
 * ClassCastException.
 */
package app.ads5;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.fi.CheckedFunctionUtils;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import com.google.android.datatransport.runtime.TransportContext;

import java.util.List;

import torvetor.ThinkItemView;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.fragment.settings.PrivateSettingFragment;
import java.util.Objects;


public final class BoundCallback2 implements AdConfig.AdConfigListener, com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, CheckedFunction, NonNullConsumer, InputNumberDialog.OnAddPrivateNumberListener {
    public final Object arg1;
    public final Object arg2;

    public BoundCallback2(Object arg1, Object arg2) {
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        AdmobNativeAdProvider.NativeAdListener adListener = (AdmobNativeAdProvider.NativeAdListener) this.arg1; String scene = (String) this.arg2;
        // A native ad is reported as shown, with the request id taken from the listener in arg1
        // and the scene from arg2. requireNonNull makes a null listener fail before the event
        // listener is called.
        Objects.requireNonNull(adListener); listener.onAdShowed(AdType.Native, scene, adListener.requestId);
    }

    @Override
    public Object execute() {
        // Runs as a datatransport critical section. arg1 must be an ea.f and arg2 the context
        // being checked.
        ea.f worker = (ea.f) this.arg1; TransportContext context = (TransportContext) this.arg2;
        // Whether the worker's event store holds pending events for the given context.
        return worker.c.hasPendingEventsFor(context);
    }

    @Override
    public void accept(Object result) {
        // The parse result goes to WrapperParser.b together with the builder and list held in the
        // two arguments.
        WrapperParser.b((Wrapper.Builder) this.arg1, (List) this.arg2, (ParseResult) result);
    }

    @Override
    public void addOnAddPrivate(String phoneNumber) {
        // The number entered in the dialog is passed on with the fragment from arg1 and the item
        // view from arg2.
        PrivateSettingFragment.handleNotificationContentInput((PrivateSettingFragment) this.arg1, (ThinkItemView) this.arg2, phoneNumber);
    }

    @Override
    public Object apply(Object input) {
        // Passes the two checked functions in arg1 and arg2, together with the input, to
        // CheckedFunctionUtils.b and returns its result.
        return CheckedFunctionUtils.b((CheckedFunction) this.arg1, (CheckedFunction) this.arg2, input);
    }

}
