/*
 * Serves as one shared callback object for many unrelated listener and function interfaces, with
 * seventeen preset instances whose ids run from 0 to 16. apply and both a methods switch on the id
 * to pick a conversion. dispatch, onError, onResult and then act the same for every instance. A
 * caller picks a behaviour by passing the matching constant where an interface is expected.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.JsonReader;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.impl.i_2;
import com.applovin.impl.j8_2;
import com.applovin.impl.q4_2;
import com.applovin.impl.nf_2;
import com.applovin.impl.o2_2;
import com.applovin.impl.po_2;
import com.applovin.impl.q6_2;
import com.applovin.impl.tl_2;
import com.applovin.impl.u8_2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.smaato.sdk.core.remoteconfig.publisher.Param;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import app.callbacks.ErrorListener;
import com.google.android.datatransport.Transformer;
import eventstore.StoreConfig;
import fa.l_2;
import app.service.ServiceStarter;
import app.suppliers.ActivityThemeSupplier;
import app.suppliers.OrientationSupplierFactory;

import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;

// One class for many small callbacks; the id picks the behaviour of each instance.
public final class SwitchCallback implements AdConfig.AdConfigListener, q4_2, o2_2.a_2, ErrorListener, l_2.b,
        Transformer, Continuation, Function,
        CheckedFunction, ServiceStarter.StartCallback {
    public static final SwitchCallback CONFIG_APPLY_ANDROID = new SwitchCallback(0);
    public static final SwitchCallback FIRST_EXTRACTORS = new SwitchCallback(1);
    public static final SwitchCallback SECOND_EXTRACTORS = new SwitchCallback(2);
    public static final SwitchCallback FIRST_BUNDLE_CREATOR = new SwitchCallback(3);
    public static final SwitchCallback SECOND_BUNDLE_CREATOR = new SwitchCallback(4);
    public static final SwitchCallback FIRST_AD_MAPPER = new SwitchCallback(5);
    public static final SwitchCallback SECOND_AD_MAPPER = new SwitchCallback(6);
    public static final SwitchCallback ERROR_IGNORER = new SwitchCallback(7);
    public static final SwitchCallback JSON_PARSER = new SwitchCallback(8);
    public static final SwitchCallback LOCK_TIMEOUT_MAPPER = new SwitchCallback(9);
    public static final SwitchCallback TASK_CONTINUATION = new SwitchCallback(10);
    public static final SwitchCallback REPORT_CONVERTER = new SwitchCallback(11);
    public static final SwitchCallback REGISTRY_PARSER = new SwitchCallback(12);
    public static final SwitchCallback PARAM_NAME_GETTER = new SwitchCallback(13);
    public static final SwitchCallback ORIENTATION_MAPPER = new SwitchCallback(14);
    public static final SwitchCallback DEFAULT_EXTRACTORS = new SwitchCallback(15);
    public static final SwitchCallback START_RESULT_LOGGER = new SwitchCallback(16);
    /**
     * Fixed at construction; an id with no case of its own falls into that method's default
     * branch.
     */
    public final int id;

    public SwitchCallback(int id) {
        this.id = id;
    }

    /**
     * Ignores the id: every instance reports an AppOpen load to the given listener.
     */
    @Override
    public void dispatch(AdsManager.AdsEventListener adsEventListener) {
        adsEventListener.onAdLoaded(AdType.AppOpen);
    }

    @Override
    public void onError(Exception exc) {
    }

    @Override
    public void onResult(boolean z) {
        // Passes the start result to QuickToolbarManager for every id.
        QuickToolbarManager.logPriorityStartResult(z);
    }

    @Override
    public Object apply(Object obj) {
        // The default branch covers 12 and every other id without its own case, such as 0 to 4, 7,
        // 8, 10, 15 and 16, and casts the input to String for RegistryXmlParser. Where it sits
        // among the cases does not change matching.
        switch (this.id) {
            case 5:
                return com.applovin.impl.sdk.ad.b.T((tl_2) obj);
            case 6:
                return com.applovin.impl.sdk.ad.b.U((tl_2) obj);
            case 9:
                Throwable cause = (Throwable) obj;
                StoreConfig config = StoreConfig.DEFAULT;
                // Never returns: wraps the incoming Throwable as the cause of a
                // SynchronizationException and throws it.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", cause);
            case 11:
                // Serialises the report to JSON text and encodes it as UTF-8 bytes.
                return new CrashlyticsReportJsonTransform().reportToJson((CrashlyticsReport) obj).getBytes(java.nio.charset.Charset.forName("UTF-8"));
            default:
                return RegistryXmlParser.b((String) obj);
            case 13:
                return ((Param) obj).getName();
            case 14:
                Activity activity = (Activity) obj;
                // Builds the supplier from the activity's requested orientation plus a theme
                // supplier for the same activity.
                return OrientationSupplierFactory.create(activity.getRequestedOrientation(), new ActivityThemeSupplier(activity));
        }
    }

    @Override
    public o2_2 a(Bundle bundle) {
        // Only id 3 uses po_2; every other id, including 4, uses q6_2.
        switch (this.id) {
            case 3:
                return po_2.b(bundle);
            default:
                return q6_2.b(bundle);
        }
    }

    @Override
    public j8_2[] a() {
        // Ids 1 and 2 pick their own source; any other id, such as 15, returns u8_2.d().
        switch (this.id) {
            case 1:
                return i_2.c();
            case 2:
                return nf_2.e();
            default:
                return u8_2.d();
        }
    }

    @Override
    public Object then(Task task) {
        // Ignores the id and hands the Task to FcmBroadcastProcessor.c.
        return FcmBroadcastProcessor.c(task);
    }
}
