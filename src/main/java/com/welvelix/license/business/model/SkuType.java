/*
 * Maps the two purchase kinds to their string names, "subs" and "iap", and looks one up by exact,
 * case-sensitive name.
 */
package com.welvelix.license.business.model;

import android.support.v4.media.d_2;

public enum SkuType {
    SUBS("subs"),
    IAP("iap");

    private final String mName;

    SkuType(String purchaseType) {
        this.mName = purchaseType;
    }

    public static SkuType nameOf(String name) {
        for (SkuType purchaseType : values()) {
            if (purchaseType.mName.equals(name)) {
                return purchaseType;
            }
        }
        // Any other name, null included, throws instead of returning null.
        throw new IllegalArgumentException(d_2.g("Unknown name for PurchaseType, Name: ", name));
    }

    public String getName() {
        return mName;
    }
}
