/*
 * Holds the process-wide settings the permission guides need. An AppNameProvider is supplied once
 * through init and read back through getAppNameProvider. A PermissionTypeHandler is picked from
 * the device ROM on first use and cached in a static field for later calls. The provider must be
 * set before it is read, or getAppNameProvider throws IllegalStateException.
 */
package permission2;

import android.text.TextUtils;

import app.core.ThinkLog;

import app.permission.DefaultPermissionUtil;
import app.permission.HuaweiPermissionUtil;
import app.permission.MiuiPermissionUtil;
import app.permission.OnePlusPermissionUtil;
import app.permission.OppoPermissionUtil;
import app.permission.SamsungPermissionUtil;
import app.permission.VivoPermissionUtil;

import app.service.AppUtils;

import jallatro.EmuiRom;
import jallatro.GenericRom;
import jallatro.OppoRom;
import jallatro.SamsungRom;
import jallatro.VivoRom;

public class AppEnvironment {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public volatile static AppEnvironment sInstance;
    public AppNameProvider appNameProvider;
    public static PermissionTypeHandler cachedPermissionHandler;

    public static AppEnvironment getInstance() {
        if (sInstance == null) {
            synchronized (AppEnvironment.class) {
                if (sInstance == null) {
                    sInstance = new AppEnvironment();
                }
            }
        }
        return sInstance;
    }

    /**
     * Detection runs in a fixed order and the first match wins: Samsung, OnePlus, GenericRom (MIUI
     * handler), Oppo, Vivo, EMUI, then the default handler. A device matching several checks
     * therefore gets the earliest one, for example Samsung over OnePlus.
     */
    public static PermissionTypeHandler getPermissionHandler() {
        if (cachedPermissionHandler != null) {
            return cachedPermissionHandler;
        }

        ThinkLog samsungLog = SamsungPermissionUtil.LOG;
        PermissionTypeHandler handler;
        if (SamsungRom.isSamsung()) { // 如果ROM需要获取三星针对性的授权方式，则使用三星样式
            handler = new SamsungPermissionUtil();
        } else {
            ThinkLog onePlusLog = OnePlusPermissionUtil.LOG;
            // Matches when the build display id contains "oneplus" in any letter case. For
            // example, "ONEPLUS A6003_22_201116" matches.
            if (AppUtils.getSystemProperty("ro.build.display.id").toLowerCase().contains("oneplus")) {
                handler = new OnePlusPermissionUtil();
            } else {
                ThinkLog miuiLog = MiuiPermissionUtil.LOG;
                if (GenericRom.isAvailable()) {
                    handler = new MiuiPermissionUtil();
                } else {
                    ThinkLog oppoLog = OppoPermissionUtil.LOG;
                    ThinkLog oppoRomLog = OppoRom.logger;
                    // Any non-empty ro.build.version.opporom value counts as Oppo, whatever the
                    // version text.
                    if (!TextUtils.isEmpty(AppUtils.getSystemProperty("ro.build.version.opporom"))) {
                        handler = new OppoPermissionUtil();
                    } else {
                        ThinkLog vivoLog = VivoPermissionUtil.LOG;
                        if (VivoRom.isVivo()) {
                            handler = new VivoPermissionUtil();
                        } else {
                            ThinkLog huaweiLog = HuaweiPermissionUtil.LOG;
                            if (EmuiRom.isEmui()) {
                                handler = new HuaweiPermissionUtil();
                            } else {
                                handler = new DefaultPermissionUtil();
                            }
                        }
                    }
                }
            }
        }
        // Caching means the ROM checks run only on the first call; later calls return this same
        // handler.
        cachedPermissionHandler = handler;
        return handler;
    }

    /** The app's name (and looks) shown by the permission guides; called at the app's start. */
    public void init(AppNameProvider appNameProvider) {
        this.appNameProvider = appNameProvider;
    }

    /**
     * Fails fast instead of returning null, so callers find out at once that init has not been
     * called.
     */
    public AppNameProvider getAppNameProvider() {
        if (appNameProvider == null) {
            throw new IllegalStateException("Call init first!");
        }
        return appNameProvider;
    }
}
