package app.ads5;

import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.impl.tv;
import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import app.billing.BillingManager;
import app.core.ThinkLog;
import app.remoteconfig.ConditionEvaluator;
import ir.k0_2;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class serves several unrelated callback interfaces. The mode field picks the branch in apply
 * and d, and any mode not matched there takes the default branch.
 */
public final class SwitchableCallback implements AdConfig.AdConfigListener, FeatureManager.Callback, fa.l_2.b, ConditionEvaluator.ValueExtractor, BillingManager.SkuCheckCallback {
    public static final SwitchableCallback MODE_1 = new SwitchableCallback(1);
    public static final SwitchableCallback MODE_2 = new SwitchableCallback(2);
    public static final SwitchableCallback MODE_3 = new SwitchableCallback(3);
    public static final SwitchableCallback MODE_4 = new SwitchableCallback(4);
    public static final SwitchableCallback MODE_5 = new SwitchableCallback(5);
    public static final SwitchableCallback MODE_6 = new SwitchableCallback(6);
    public static final SwitchableCallback MODE_7 = new SwitchableCallback(7);
    public static final SwitchableCallback MODE_8 = new SwitchableCallback(8);
    public static final SwitchableCallback MODE_9 = new SwitchableCallback(9);
    public final int mode;

    public SwitchableCallback(int mode) {
        this.mode = mode;
    }

    /**
     * Ignores mode and always reports a Native load.
     */
    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        ThinkLog logger = AdmobNativeAdProvider.logger;
        listener.onAdLoaded(AdType.Native);
    }
    @Override
    public void onResult(String id, boolean success) { android.support.v4.media.b.l("AcknowledgeAsync finished, result: ", success, BillingManager.LOG); }
    @Override
    public Object apply(Object o) {
        // Mode 5 builds one entry per row: column 1 is a string, column 2 an int, and column 3
        // Base64 text. An empty cursor yields an empty list. Other modes advance the cursor once
        // and return whether a row was there.
        switch (mode) {
            case 5: {
                Cursor cursor = (Cursor) o;
                v9.c encoding = fa.l_2.h;
                ArrayList list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    y9.k_2.a_2 builder = y9.k_2.a();
                    builder.b(cursor.getString(1));
                    builder.c(ia.a_2.b(cursor.getInt(2)));
                    String extras = cursor.getString(3);
                    // A null column stays null rather than becoming an empty array. Flag 0 is
                    // Base64.DEFAULT.
                    byte[] bytes = extras == null ? null : Base64.decode(extras, 0);
                    y9.c.b contextBuilder = (y9.c.b) builder;
                    contextBuilder.b = bytes;
                    list.add(contextBuilder.a());
                }
                return list;
            }
            default:
                return ((Cursor) o).moveToNext();
        }
    }
    @Override
    public Object extract(JSONObject object, String key) { return object.optString(key); }

    @Override
    public void onCompleted(boolean enabled) {
        // Mode 1 forwards the flag directly. Mode 2 acts only when enabling. Mode 3 stores the
        // flag either way. Each guarded step is skipped when g8.a_2.b returns true for its class,
        // and any throwable goes to g8.a_2.a.
        switch (mode) {
            case 1: FacebookSdk.e(enabled); return;
            case 2:
                if (enabled) {
                    z7.a_2 instance = z7.a_2.a;
                    if (!g8.a_2.b(z7.a_2.class)) {
                        try {
                            // The flag is set before instance.b() runs, so it stays true even if
                            // b() throws.
                            z7.a_2.b = true;
                            instance.b();
                        } catch (Throwable e) {
                            g8.a_2.a(e, z7.a_2.class);
                        }
                    }
                }
                return;
            case 3: {
                w7.b manager = w7.b.a;
                if (enabled) {
                    r7.c state = r7.c.a;
                    if (!g8.a_2.b(r7.c.class)) {
                        try {
                            r7.c.f.set(true);
                        } catch (Throwable e) {
                            g8.a_2.a(e, r7.c.class);
                        }
                    }
                } else {
                    r7.c state = r7.c.a;
                    if (!g8.a_2.b(r7.c.class)) {
                        try {
                            r7.c.f.set(false);
                        } catch (Throwable e) {
                            g8.a_2.a(e, r7.c.class);
                        }
                    }
                }
                return;
            }
            default:
                // The default branch only works on enable, and only when automatic app-event
                // logging is on and z_2.B() is false.
                if (!enabled) {
                    return;
                }
                FacebookSdk sdk = FacebookSdk.INSTANCE;
                if (!FacebookSdk.getAutoLogAppEventsEnabled() || com.facebook.internal.z_2.B()) {
                    return;
                }
                File reportDir = k0_2.i();
                File[] files;
                // A missing report directory is treated as zero files.
                if (reportDir == null) {
                    files = new File[0];
                } else {
                    files = reportDir.listFiles(h8.c.a);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(files, "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
                }
                ArrayList<h8.a_2> reports = new ArrayList<>();
                for (File file : files) {
                    h8.a_2 report = new h8.a_2(file);
                    // Only reports whose b and c are both non-null are kept.
                    if ((report.b != null && report.c != null ? 1 : 0) != 0) {
                        reports.add(report);
                    }
                }
                // Sorting happens before the cap, so the sort order decides which reports are
                // sent.
                nq.o_2.z0(reports, tv.d);
                JSONArray array = new JSONArray();
                // At most 1000 entries go into the array. For example, 1500 valid reports send the
                // first 1000 after sorting, while h8.b still receives the full list.
                for (int i = 0; i < reports.size() && i < 1000; i++) {
                    array.put(reports.get(i));
                }
                k0_2.q("error_reports", array, new h8.b(reports));
                return;
        }
    }

}
