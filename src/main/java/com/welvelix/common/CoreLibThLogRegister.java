/*
 * Maps five core-library classes to encrypted log tag strings in ThLog through one static
 * register() call, so that logging for those classes can look the tag up by class.
 */
package com.welvelix.common;

import com.welvelix.common.util.FileUtils;
import com.welvelix.common.util.Ping;
import com.welvelix.common.util.StringUtils;

/**
 * Register class for ThLog (only for core lib)
 */
public final class CoreLibThLogRegister {

    public static void register() {
        ThLog.addClassEncryptedTagNameMap(ThinkCrashlytics.class, "3307060A342404061C070826131F041C");
        ThLog.addClassEncryptedTagNameMap(ThreadPoolTasksExecutor.class, "33071D013E0326080003303E141D142A17013C1202081D");
        ThLog.addClassEncryptedTagNameMap(Ping.class, "37060103");
        ThLog.addClassEncryptedTagNameMap(StringUtils.class, "341B1D0D31002313060317");
        ThLog.addClassEncryptedTagNameMap(FileUtils.class, "210603010A131F0B1C");
    }
}
