/*
 * Converts a server purchase record into a LicenseInfo that uses the app's own JSON field layout.
 * parsePurchaseData maps the numeric type to a one-time (IAP) or subscription (SUBS) license and
 * takes the product id from one of two fields. It derives activity and timestamps, then writes the
 * normalized object. parseDate turns the server's date strings into epoch milliseconds. The
 * constructor also keeps a LicenseProfile preference store and a key built from the Android id
 * plus a derived salt.
 */
package app.billing2;

import android.content.Context;
import android.text.TextUtils;

import app.core.PrefStore;
import app.core.ThinkLog;
import app.service.AppUtils;
import app.service.StringUtils2;

import com.welvelix.license.business.model.SkuType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import license.LicenseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.LicenseCrypto;

public class PurchaseDataParser {
    public static final ThinkLog logger = new ThinkLog(ThinkLog.buildTag(""));
    public static final String salt = LicenseCrypto.deriveSalt("");
    public final Context context;
    public final PrefStore profile;
    public final String storageKey;

    public PurchaseDataParser(Context context2) {
        this.context = context2.getApplicationContext();
        this.profile = new PrefStore("LicenseProfile");
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils2.orEmpty(AppUtils.getAndroidId(this.context)));
        sb.append(salt);
        this.storageKey = sb.toString();
    }

    /**
     * Only type 1 (IAP) and type 2 (SUBS) produce a license; any other type, such as 3, returns
     * null. A missing type field throws JSONException.
     */
    public final LicenseInfo parsePurchaseData(JSONObject json) throws JSONException {
        int code = json.getInt("type");
        SkuType licenseType;
        if (code == 1) {
            licenseType = SkuType.IAP;
        } else if (code == 2) {
            licenseType = SkuType.SUBS;
        } else {
            licenseType = null;
        }
        if (licenseType == null) {
            logger.logDebugMessage("Not pro license, return null as PurchaseData, json: " + json);
            return null;
        }
        String skuId = json.optString("product_id");
        // optString yields an empty string for an absent field, so a record without product_id
        // falls back to subscription_product_id.
        if (TextUtils.isEmpty(skuId)) {
            skuId = json.optString("subscription_product_id");
        }
        JSONObject purchaseJson = new JSONObject();
        // Missing source fields propagate as JSONException; only writes are wrapped
        boolean isActive = licenseType == SkuType.IAP || json.getBoolean("purchase_state_valid");
        // Only subscriptions carry dates. For IAP, both the expiry and purchase timestamps stay 0.
        long expiresTimestamp = licenseType == SkuType.SUBS ? parseDate(json.getString("end_date")) : 0;
        long purchaseTimestamp = 0;
        if (licenseType == SkuType.SUBS) {
            purchaseTimestamp = parseDate(json.getString("begin_date"));
        }
        try {
            purchaseJson.put("type", licenseType.getName());
            purchaseJson.put("is_active", isActive);
            purchaseJson.put("is_consumable", licenseType == SkuType.IAP);
            purchaseJson.put("is_renewable", licenseType == SkuType.SUBS);
            // Auto-renewing, free trial, paused and the "default" SKU group are fixed values and
            // do not come from the source record.
            purchaseJson.put("is_in_auto_renewing", true);
            purchaseJson.put("is_in_free_trial", false);
            purchaseJson.put("expires_timestamp", expiresTimestamp);
            purchaseJson.put("purchase_timestamp", purchaseTimestamp);
            purchaseJson.put("", skuId);
            purchaseJson.put("sku_group", "default");
            purchaseJson.put("is_paused", false);
            purchaseJson.put("package_name", this.context.getPackageName());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return new LicenseInfo(purchaseJson);
    }

    /**
     * Returns 0 for null, empty or unparsable input; for example, a date without its time part
     * fails to parse and yields 0. The date is read in the default time zone. A new formatter is
     * made on each call because SimpleDateFormat is not thread-safe.
     */
    public static long parseDate(String date) {
        if (date != null && !TextUtils.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                return sdf.parse(date).getTime();
            } catch (ParseException e) {
                logger.logError("ParseException: ", e);
            }
        }
        return 0;
    }
}
