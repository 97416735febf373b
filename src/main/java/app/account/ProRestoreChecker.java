/*
 * Decides whether Pro features are on by checking, in order, a license from LicenseManager, a
 * restore window of start and end times stored in the "app_config" preferences, and finally the
 * Pro flag kept by AppPrefs. A stored window that has expired or not yet begun is wiped to zero
 * when read, so later checks go straight to the flag. The checker is a lazily created singleton
 * over the application context.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import app.common2.AppPrefs;
import app.core.ThinkLog;

import app.license.LicenseManager;

public class ProRestoreChecker {

    public static volatile ProRestoreChecker instance;

    public final Context context;

    static {
        // ThinkLog 클래스를 초기화합니다.
        String defaultTag = ThinkLog.DEFAULT_TAG;
    }

    public ProRestoreChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field; the first caller's application context is
     * kept.
     */
    public static ProRestoreChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (ProRestoreChecker.class) {
                if (instance == null) {
                    instance = new ProRestoreChecker(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 라이선스, 복구 Pro 사용 기간 또는 Pro 상태가 유효한지 확인합니다.
     *
     * @return true: 유효합니다. false: 무효.
     */
    public boolean isProRestoreActive() {
        if (LicenseManager.getInstance().isLicensed()) {
            return true;
        }

        Context ctx = this.context;
        // The whole check compares wall-clock time, so it follows any change the user makes to the
        // device clock.
        long currentTime = System.currentTimeMillis();
        SharedPreferences startPrefs = ctx.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // A missing key reads as 0; an end time of 0 means no window is stored.
        long startTime = startPrefs == null ? 0L : startPrefs.getLong("restore_pro_start_time", 0L);
        SharedPreferences endPrefs = ctx.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        long usefulLife = endPrefs == null ? 0L : endPrefs.getLong("restore_pro_end_time", 0L);

        // 기간이 지났거나 아직 시작되지 않았으면 저장된 기간을 지웁니다.
        if (usefulLife != 0 && !(currentTime >= startTime && currentTime <= usefulLife)) {
            // Both keys are zeroed so the next call finds no window. For start=1000, end=5000 and
            // now=6000, the window is cleared.
            SharedPreferences resetStartPrefs = ctx.getSharedPreferences("app_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor startEditor = resetStartPrefs == null ? null : resetStartPrefs.edit();
            if (startEditor != null) {
                startEditor.putLong("restore_pro_start_time", 0L);
                startEditor.apply();
            }
            SharedPreferences resetEndPrefs = ctx.getSharedPreferences("app_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor endEditor = resetEndPrefs == null ? null : resetEndPrefs.edit();
            if (endEditor != null) {
                endEditor.putLong("restore_pro_end_time", 0L);
                endEditor.apply();
            }
            // Zeroing the locals makes the window test below fail without reading preferences
            // again.
            startTime = 0L;
            usefulLife = 0L;
        }

        // The window is half-open. With start=1000 and end=5000, now=5000 survives the reset above
        // because that test uses <= but fails here, so the call falls back to the AppPrefs flag.
        boolean pro = (currentTime >= startTime && currentTime < usefulLife);

        if (!pro) {
            return AppPrefs.isEnableProStatus(ctx);
        }
        return true;
    }

}
