/*
 * Registers fixed tag strings for the Ads and PendingAds classes with ThLog through
 * addClassEncryptedTagNameMap.
 */
package com.velvotra.core;

import com.welvelix.common.ThLog;

public final class VelvoTraCoreThLogRegister {

    public static void register() {
        ThLog.addClassEncryptedTagNameMap(Ads.class, "260B1C");
        ThLog.addClassEncryptedTagNameMap(PendingAds.class, "370A0100360911260B1C");
    }
}
