/*
 * Gives static access to per-SKU purchase data in the license_config preferences. getPurchaseData
 * decrypts the stored value with a key made of the Android id plus a derived salt, or returns null
 * when nothing is stored. setPreviousActivePurchaseData writes the given value as-is under a
 * separate per-SKU key.
 */
package app.billing2;

import app.core.AppGlobals;
import app.core.PrefStore;
import app.service.AppUtils;
import app.service.StringUtils2;

import crypto.LicenseCrypto;

public class PurchaseDataStore {
    public static final PrefStore profile = new PrefStore("license_config");
    public static final String key;

    static {
        String salt = LicenseCrypto.deriveSalt("");
        // The static initializer runs when the class is first used, so AppGlobals.application must
        // already be set by then.
        key = StringUtils2.orEmpty(AppUtils.getAndroidId(AppGlobals.application)) + salt;
    }

    public static String getPurchaseData(String skuId) {
        String encryptedData = profile.getString(AppGlobals.application, "purchase_data_" + skuId, null);
        if (encryptedData != null) {
            return LicenseCrypto.decrypt(key, encryptedData);
        }
        return null;
    }

    public static void setPreviousActivePurchaseData(String skuId, String value) {
        profile.putString(AppGlobals.application, "previous_active_purchase_data_" + skuId, value);
    }
}
