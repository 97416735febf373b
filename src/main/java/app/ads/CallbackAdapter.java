/*
 * Holds three untyped objects and, through whichever callback interface it is used, casts them to
 * the types that callback expects and acts on them. An instance only works through the callback
 * whose casts match the objects it was built with; any other method would fail a cast. The widest
 * path, apply, turns a cursor of dropped-event rows into a ClientMetrics message with storage and
 * time-window data. The rest start a background service after a foreground attempt, report banner
 * revenue, or forward their objects to a static helper.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.velvotra.core.model.AdType;
import com.applovin.impl.fe_2;
import com.applovin.impl.fi_2;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastTreeBuilder;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import eventstore.StoreConfig;
import eventstore.TimeWindowQuery;
import app.core.ThinkLog;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import app.service.ServiceStarter;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.logging.Logging;
import fa.l_2;

public final class CallbackAdapter implements MaxAdRevenueListener, fi_2.a_2, OnPaidEventListener, l_2.b, NonNullConsumer, ServiceStarter.StartCallback {

    /**
     * Their meaning depends on the call site; each method below casts them to its own types.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public CallbackAdapter(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object apply(Object obj) {
        l_2 eventStore = (l_2) this.first;
        Map droppedEvents = (Map) this.second;
        ClientMetrics.Builder builder = (ClientMetrics.Builder) this.third;
        Cursor cursor = (Cursor) obj;
        // The encoding is read but not used by the code that follows.
        Encoding encoding = l_2.ENCODING;
        Objects.requireNonNull(eventStore);
        // Each row gives the log source in column 0, the numeric drop reason in column 1 and the
        // dropped count in column 2.
        while (cursor.moveToNext()) {
            String string = cursor.getString(0);
            int reasonCode = cursor.getInt(1);
            LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
            // The reason number is compared with each known reason in turn. Example: a number
            // matching CACHE_FULL stops at the third comparison, and a number matching none stays
            // REASON_UNKNOWN after a debug log.
            if (reasonCode != reason.getNumber()) {
                LogEventDropped.Reason candidate = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                if (reasonCode != candidate.getNumber()) {
                    candidate = LogEventDropped.Reason.CACHE_FULL;
                    if (reasonCode != candidate.getNumber()) {
                        candidate = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                        if (reasonCode != candidate.getNumber()) {
                            candidate = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                            if (reasonCode != candidate.getNumber()) {
                                candidate = LogEventDropped.Reason.INVALID_PAYLOD;
                                if (reasonCode != candidate.getNumber()) {
                                    candidate = LogEventDropped.Reason.SERVER_ERROR;
                                    if (reasonCode != candidate.getNumber()) {
                                        Logging.d("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(reasonCode));
                                    } else {
                                        reason = candidate;
                                    }
                                } else {
                                    reason = candidate;
                                }
                            } else {
                                reason = candidate;
                            }
                        } else {
                            reason = candidate;
                        }
                    } else {
                        reason = candidate;
                    }
                } else {
                    reason = candidate;
                }
            }
            long count = cursor.getLong(2);
            // Rows are grouped by source. Example: two rows for source "a" with counts 3 and 1
            // give one list for "a" holding two LogEventDropped entries.
            if (!droppedEvents.containsKey(string)) {
                droppedEvents.put(string, new ArrayList<>());
            }
            List list = (List) droppedEvents.get(string);
            list.add(LogEventDropped.newBuilder().setEventsDroppedCount(count).setReason(reason).build());
        }
        // One LogSourceMetrics is built per source, with that source's list.
        for (Map.Entry entry : (Set<Map.Entry>) droppedEvents.entrySet()) {
            // Each map entry becomes one LogSourceMetrics with that source's list of drop records.
            String key = (String) entry.getKey();
            List value = (List) entry.getValue();
            builder.addLogSourceMetrics(LogSourceMetrics.newBuilder().setLogSource(key).setLogEventDroppedList(value).build());
        }
        long time = eventStore.clock.getTime();
        // The time window comes from a query run in a store transaction at the store clock's
        // current time.
        builder.setWindow((TimeWindow) eventStore.inTransaction(new TimeWindowQuery(time)));
        long pageCount = eventStore.getPageCount();
        // Current cache size is page size times page count. Example: 4,096-byte pages × 10 pages =
        // 40,960 bytes.
        long usedBytes = eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
        // The reported maximum is the default store config's limit, not a value read from the
        // database.
        long maxBytes = StoreConfig.DEFAULT.maxSizeBytes;
        builder.setGlobalMetrics(GlobalMetrics.newBuilder()
                .setStorageMetrics(StorageMetrics.newBuilder().setCurrentCacheSizeBytes(usedBytes).setMaxCacheSizeBytes(maxBytes).build())
                .build());
        builder.setAppNamespace(eventStore.labelProvider.get());
        return builder.build();
    }

    @Override
    public void onResult(boolean started) {
        ServiceStarter serviceStarter = (ServiceStarter) this.first;
        Intent intent = (Intent) this.second;
        ServiceStarter.StartCallback startCallback = (ServiceStarter.StartCallback) this.third;
        ThinkLog logger = ServiceStarter.logger;
        Objects.requireNonNull(serviceStarter);
        android.support.v4.media.b.l("==> doStartBackgroundService, doStartForegroundService callback: ", started, ServiceStarter.logger);
        // The background service is started only after the foreground attempt reports success, and
        // the caller gets that start's result. Otherwise the caller gets false and no start is
        // tried.
        if (started) {
            startCallback.onResult(ServiceStarter.startServiceSafely(serviceStarter.context, intent));
        } else {
            startCallback.onResult(false);
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        BannerAdProvider bannerAdProvider = (BannerAdProvider) this.first;
        Context context = (Context) this.second;
        String str = (String) this.third;
        Objects.requireNonNull(bannerAdProvider);
        // The MAX revenue is reported as a Banner impression, with the banner provider's session
        // id and config.
        MaxIlrdReporter.reportMaxIlrd(context, AdType.Banner, maxAd, str, bannerAdProvider.adSessionId, bannerAdProvider.adConfig);
    }

    @Override
    public void a(Object obj) {
        // Passes the three stored objects and the argument, in that order, to a static helper.
        MediationServiceImpl.d((MediationServiceImpl) this.first, (fe_2) this.second,
                (com.applovin.impl.mediation.ads.a_2.a_3) this.third, (String) obj);
    }

    @Override
    public void accept(Object obj) {
        // Passes the three stored objects and the parse result, in that order, to a static helper.
        VastTreeBuilder.b((VastTreeBuilder) this.first, (NonNullConsumer) this.second, (Logger) this.third, (ParseResult) obj);
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Passes the three stored objects and the paid value, in that order, to a static helper.
        GoogleMediationAdapter.f((GoogleMediationAdapter) this.first, (MaxAdapterResponseParameters) this.second, (String) this.third, adValue);
    }
}
