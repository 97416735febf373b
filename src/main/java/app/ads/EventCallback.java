/*
 * A multi-purpose callback holder. kind only chooses between two VAST parser hand-offs in accept,
 * while apply, onContentCreated and dispatch each cast owner and payload to their own fixed types.
 * apply does the most work. Given an open database, it gathers up to one batch of persisted events
 * for a transport context, taking the context's own priority first and topping up from the others.
 * It then loads the metadata rows for those events in one query and rebuilds each event that has
 * metadata. onContentCreated wires a permission-guide dialog's views and animations, and dispatch
 * reports a banner impression to one ads listener.
 */
package app.ads;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.google.android.datatransport.Priority;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.ExtensionParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.welvelix.common.permissionguide.activity.MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.SlideDownAnimationListener;
import com.welvelix.common.permissionguide.activity.SlideUpAnimationListener;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import app.common2.PermissionHelper;
import app.ads5.TypedCallback;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import fa.l_2;
import permission2.AppNameProvider;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

// Shared callback object; kind selects which of the bundled callbacks an instance serves.
public final class EventCallback implements AdConfig.AdConfigListener, l_2.b, NonNullConsumer, ThinkDialogFragment.Builder.ContentViewCallback {
    public final int kind;
    public final Object owner;
    public final Object payload;

    @Override // com.smaato.sdk.video.fi.NonNullConsumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 2:
                ExtensionParser.c((Extension.Builder) this.owner, (List) this.payload, (ParseResult) obj);
                return;
            // Every kind other than 2 routes here.
            default:
                LinearParser.b((Linear.Builder) this.owner, (List) this.payload, (ParseResult) obj);
                return;
        }
    }

    public EventCallback(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override // fa.l_2.b
    public final Object apply(Object obj) {
        l_2 metricsStore = (l_2) this.owner;
        TransportContext eventContext = (TransportContext) this.payload;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        // First pass: events at the context's own priority, capped at the batch size.
        List<PersistedEvent> events = metricsStore.loadEvents(sQLiteDatabase, eventContext, metricsStore.config.getBatchSize());
        for (Priority priority : Priority.values()) {
            // The context's own priority is skipped because it was loaded above; the other
            // priorities follow Priority.values() order.
            if (priority != eventContext.getPriority()) {
                // Example: with a batch size of 100 and 70 events loaded, remaining is 30 for the
                // next priority; once the list holds 100, the loop stops.
                int remaining = metricsStore.config.getBatchSize() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(metricsStore.loadEvents(sQLiteDatabase, eventContext.withPriority(priority), remaining));
            }
        }
        HashMap hashMap = new HashMap();
        // The ids are joined into one IN clause; for ids 4, 9 and 12 the selection reads event_id
        // IN (4,9,12).
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(events.get(i).getId());
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // The cursor callback fills hashMap, which the loop below reads as an event id mapped to a
        // set of metadata entries.
        l_2.tryWithCursor(sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null), new TypedCallback(hashMap, 3));
        ListIterator<PersistedEvent> listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent next = listIterator.next();
            // Events without metadata rows stay as loaded. The others are rebuilt with their
            // metadata added and replaced in place through the iterator, keeping their id and
            // transport context.
            if (hashMap.containsKey(next.getId())) {
                EventInternal.Builder eventBuilder = next.getEvent().toBuilder();
                for (l_2.Metadata metadata : (Set<l_2.Metadata>) hashMap.get(next.getId())) {
                    eventBuilder.addMetadata(metadata.name, metadata.value);
                }
                listIterator.set(PersistedEvent.create(next.getId(), next.getTransportContext(), eventBuilder.build()));
            }
        }
        // The list keeps the order of the passes: own-priority events first, then each topped-up
        // priority in turn.
        return events;
    }

    @Override // com.welvelix.common.ui.dialog.ThinkDialogFragment.Builder.ContentViewCallback
    public final void onContentCreated(View view) {
        MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.MiuiOldAndHuaweiNewGuideDialogFragment miuiOldAndHuaweiNewGuideDialogFragment = (MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.MiuiOldAndHuaweiNewGuideDialogFragment) this.owner;
        AppNameProvider appNameProvider = (AppNameProvider) this.payload;
        int i = MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.MiuiOldAndHuaweiNewGuideDialogFragment.DEFAULT_FLAG;
        Objects.requireNonNull(miuiOldAndHuaweiNewGuideDialogFragment);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_background_panel);
        // The payload must be a PermissionSlide at runtime, or this cast throws
        // ClassCastException.
        PermissionHelper.PermissionSlide permissionSlide = (PermissionHelper.PermissionSlide) appNameProvider;
        imageView.setColorFilter(permissionSlide.getBackgroundColor());
        // The lock icon and the animated screen view are stored on the fragment, so its other code
        // can reach them after this callback returns.
        miuiOldAndHuaweiNewGuideDialogFragment.imageView = (ImageView) view.findViewById(R.id.iv_lock_icon);
        ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageDrawable(permissionSlide.getIcon());
        ((ImageView) view.findViewById(R.id.iv_app)).setImageDrawable(permissionSlide.getImage());
        miuiOldAndHuaweiNewGuideDialogFragment.animatedView = view.findViewById(R.id.v_app_screen);
        miuiOldAndHuaweiNewGuideDialogFragment.slideDownAnimation.setAnimationListener(new SlideDownAnimationListener(miuiOldAndHuaweiNewGuideDialogFragment));
        miuiOldAndHuaweiNewGuideDialogFragment.slideUpAnimation.setAnimationListener(new SlideUpAnimationListener(miuiOldAndHuaweiNewGuideDialogFragment));
    }

    @Override // com.velvotra.core.AdConfig.AdConfigListener
    public final void dispatch(AdsManager.AdsEventListener adsEventListener) {
        BannerAdListener bannerAdListener = (BannerAdListener) this.owner;
        String str = (String) this.payload;
        Objects.requireNonNull(bannerAdListener);
        // Reports an impression with the provider's session id as it stands at dispatch time,
        // which is the id from the most recent load.
        adsEventListener.onAdShowed(AdType.Banner, str, bannerAdListener.provider.adSessionId);
    }
}
