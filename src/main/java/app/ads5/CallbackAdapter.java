/*
 * Routes several single-method callback interfaces through one class whose int kind picks the
 * branch. Only dispatch and apply switch on kind. The other methods ignore it and either forward
 * their argument or compute a result from it. Shared instances with fixed kinds are exposed as
 * static fields. A new instance can also be made with any kind, for example 0 for the interstitial
 * branch of dispatch.
 */
package app.ads5;

import android.content.Context;
import android.util.JsonReader;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.impl.tl_2;
import com.codekidlabs.storagechooser.StorageChooser;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo;
import com.smaato.sdk.core.util.fi.Function;

import java.util.List;

import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationFragment;

public final class CallbackAdapter implements AdConfig.AdConfigListener,
        fa.l_2.b,
        LibraryVersionComponent.VersionExtractor,
        ComponentRegistrarProcessor,
        Function,
        StorageChooser.c {

    /**
     * Instances hold only kind, so sharing them is harmless. Kind 2 selects the tl_2 branch of
     * apply. Kind 3 and every kind other than 2 fall to apply's default branch. Kinds 4 to 6 match
     * no switch case. Kind 7 falls to dispatch's Banner branch.
     */
    public static final CallbackAdapter applovinAdMapper = new CallbackAdapter(2);
    public static final CallbackAdapter adIdMapper = new CallbackAdapter(3);
    public static final CallbackAdapter versionExtractor = new CallbackAdapter(4);
    public static final CallbackAdapter registrarProcessor = new CallbackAdapter(5);
    public static final CallbackAdapter reportReader = new CallbackAdapter(6);
    public static final CallbackAdapter adTypeSetter = new CallbackAdapter(7);
    public final int kind;

    public CallbackAdapter(final int kind) {
        this.kind = kind;
    }

    /**
     * Kind 0 reports an interstitial load. Every other kind, including 7, reports a banner load.
     */
    @Override
    public final void dispatch(AdsManager.AdsEventListener listener) {
        switch (kind) {
            case 0: {
                listener.onAdLoaded(AdType.Interstitial);
                return;
            }
            default: {
                listener.onAdLoaded(AdType.Banner);
                return;
            }
        }
    }

    @Override
    public final void a(String path) {
        // Forwards the chosen path to the fragment's static handler. The value of kind makes no
        // difference.
        MmsConfigurationFragment.onPathSelected(path);
    }

    @Override
    public final Object apply(Object object) {
        // Kind 2 expects a tl_2 argument. Every other kind expects a GoogleAdvertisingClientInfo
        // and returns its advertising id.
        switch (kind) {
            default: {
                return ((GoogleAdvertisingClientInfo)object).getAdvertisingId();
            }
            case 2: {
                return com.applovin.impl.sdk.ad.b.W((tl_2)object);
            }
        }
    }

    @Override
    public final String extract(Object object) {
        // The installer package of this app, '/' and ' ' made '_', or "" when unknown.
        Context context = (Context) object;
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // For example, an installer "a b/c" becomes "a_b_c".
        return installer != null ? installer.replace(' ', '_').replace('/', '_') : "";
    }

    @Override
    public final List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's component list as given.
        return componentRegistrar.getComponents();
    }
}
