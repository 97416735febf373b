/*
 * Keeps one shared manager that answers whether the app is licensed for a sku group and that saves
 * verified purchases. Reads go through queryPurchase, which parses the purchase JSON that
 * PurchaseDataStore returns for a group into a LicenseInfo; isLicensedFor, getPausedSkuId and
 * getActiveOrderId build on that result. A device whose stored id appears in a remote-config list
 * gets a synthetic consumable in-app record instead and always counts as licensed. savePurchase
 * encrypts the new JSON, writes it under a per-group preference key, sets aside the previous
 * record if it was active, and posts a LicenseStatusChangedEvent so subscribers can refresh.
 */
package app.license;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.welvelix.license.business.model.SkuType;

import java.security.Key;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppGlobals;
import app.core.PrefStore;
import app.core.ThinkLog;
import app.billing2.PurchaseDataParser;
import app.billing2.PurchaseDataStore;
import app.remoteconfig.RemoteConfigManager;
import crypto.LicenseCrypto;
import app.service.HexUtils;

import license.LicenseInfo;
import license.LicenseStatusChangedEvent;

public class LicenseManager {
    @SuppressLint({"StaticFieldLeak"})
    public static volatile LicenseManager instance;
    public final PurchaseDataParser billingStorage;
    public final Context context;
    public static final ThinkLog logger = new ThinkLog(ThinkLog.decode(""));

    public final LicenseRefresher cache = new LicenseRefresher();

    /**
     * Declares no methods; SkuQueryListener casts its instance to PurchaseQueryCallback to reach
     * the presenter and the manager.
     */
    public interface QueryCallback {
    }

    /**
     * Creates the manager lazily; the second null check inside the lock stops two threads that
     * both saw null from each building a manager.
     */
    public static LicenseManager getInstance() {
        if (instance == null) {
            synchronized (LicenseManager.class) {
                if (instance == null) {
                    instance = new LicenseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the context from AppGlobals.application rather than from a caller, so the singleton
     * holds the application-wide context.
     */
    public LicenseManager() {
        Context context = AppGlobals.application;
        this.context = context;
        this.billingStorage = new PurchaseDataParser(context);
    }

    /**
     * Returns true when any entry of the remote-config list of test device ids equals this
     * install's id. That id is a random UUID created on first need and persisted under
     * test_device_id, so later calls compare against the same value. It is only created once the
     * list is non-null and has a non-null entry. A null list or no matching entry gives false.
     */
    public final boolean isTestDevice() {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String[] stringArray = remoteConfigManager.getStringArray(remoteConfigManager.buildKey("com_TestProLicenseDeviceId"), null);
        if (stringArray != null) {
            for (String str : stringArray) {
                if (str != null) {
                    PrefStore prefStore = PurchaseDataStore.profile;
                    String deviceId = prefStore.getString(AppGlobals.application, "test_device_id", null);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = UUID.randomUUID().toString();
                        prefStore.putString(AppGlobals.application, "test_device_id", deviceId);
                    }
                    if (str.equals(deviceId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The first IAP entry wins and ends the scan; otherwise the SUBS entry with the greatest
     * expiry is returned. Example: [SUBS expiring 100, SUBS 300, IAP] returns the IAP, and [SUBS
     * 100, SUBS 300] returns the one at 300. On equal expiries the earlier entry stays because the
     * comparison is strict. Other types are skipped, and a null or empty list, or one with neither
     * type, gives null.
     */
    public LicenseInfo selectBestPurchase(List<LicenseInfo> list) {
        LicenseInfo licenseInfo = null;
        if (list != null && !list.isEmpty()) {
            LicenseInfo latestSubscription = null;
            for (LicenseInfo item : list) {
                SkuType skuType = item.getSkuType();
                if (skuType == SkuType.IAP) {
                    licenseInfo = item;
                    break;
                }
                if (skuType == SkuType.SUBS && (latestSubscription == null || latestSubscription.getExpiresAtMillis() < item.getExpiresAtMillis())) {
                    latestSubscription = item;
                }
            }
            if (licenseInfo != null) {
                return licenseInfo;
            }
            return latestSubscription;
        }
        return null;
    }

    /**
     * Only the first sku of the purchase is used; a purchase with no skus gives null.
     */
    public final String getFirstSku(Purchase purchase) {
        ArrayList skus = purchase.getSkus();
        if (skus.isEmpty()) {
            return null;
        }
        return (String) skus.get(0);
    }

    /**
     * Gives the sku id only when a stored record exists and reports itself paused; otherwise null.
     */
    public String getPausedSkuId(String str) {
        LicenseInfo queryPurchase = queryPurchase(str);
        if (queryPurchase == null || !queryPurchase.isPaused()) {
            return null;
        }
        return queryPurchase.getSkuId();
    }

    /**
     * On a test device this returns a synthetic consumable IAP record for this package whatever
     * group is asked for, without reading storage. Otherwise it parses the stored JSON for the
     * group: no record gives null, and malformed JSON is logged and also gives null.
     */
    public LicenseInfo queryPurchase(String str) {
        if (isTestDevice()) {
            JSONObject json = new JSONObject();
            try {
                json.put("package_name", this.context.getPackageName());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            try {
                json.put("is_consumable", true);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            try {
                json.put("type", SkuType.IAP.getName());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return new LicenseInfo(json);
        }
        String purchaseData = PurchaseDataStore.getPurchaseData(str);
        if (purchaseData == null) {
            return null;
        }
        try {
            return new LicenseInfo(new JSONObject(purchaseData));
        } catch (JSONException e) {
            logger.logError(null, e);
            return null;
        }
    }

    /**
     * Order id of the sku group's active purchase, or null when there is none.
     */
    public String getActiveOrderId(String skuGroup) {
        LicenseInfo info = queryPurchase(skuGroup);
        if (info == null || !info.isActive()) {
            return null;
        }
        // optString yields an empty string when order_id is absent; that is mapped to null so
        // callers see a single "no order" value.
        String orderId = info.json.optString("order_id");
        return TextUtils.isEmpty(orderId) ? null : orderId;
    }

    /**
     * Checks the group named default.
     */
    public boolean isLicensed() {
        if (isTestDevice()) {
            return true;
        }
        return isLicensedFor("default");
    }

    /**
     * Licensed means a stored record exists for the group and reports itself active; test devices
     * pass without a lookup.
     */
    public boolean isLicensedFor(String str) {
        if (isTestDevice()) {
            return true;
        }
        LicenseInfo queryPurchase = queryPurchase(str);
        if (queryPurchase == null || !queryPurchase.isActive()) {
            return false;
        }
        return true;
    }

    /**
     * Returns false and writes nothing when the new JSON string equals the stored one, which
     * includes both being null. Otherwise it writes the group's entry, posts
     * LicenseStatusChangedEvent and returns true. A null licenseInfo writes a null value for the
     * group.
     */
    public boolean savePurchase(String str, LicenseInfo licenseInfo) {
        String previousJson = PurchaseDataStore.getPurchaseData(str);
        String encrypted = null;
        String newJson = licenseInfo == null ? null : licenseInfo.json.toString();
        ThinkLog thinkLog = logger;
        thinkLog.logDebugMessage("save, previousPurchaseJsonString: " + previousJson + ", newPurchaseJsonString: " + newJson);
        // TextUtils.equals treats two nulls as equal, so saving null over an absent record is a
        // no-op.
        if (TextUtils.equals(previousJson, newJson)) {
            thinkLog.logDebugMessage("Purchase data not changed.");
            return false;
        }
        LicenseInfo previousInfo;
        if (previousJson != null) {
            try {
                previousInfo = new LicenseInfo(new JSONObject(previousJson));
            } catch (JSONException e) {
                logger.logError(null, e);
                previousInfo = null;
            }
        } else {
            previousInfo = null;
        }
        // An active previous record is copied aside before it is overwritten; an inactive or
        // unparsable one is not kept.
        if (previousInfo != null && previousInfo.isActive()) {
            PurchaseDataStore.setPreviousActivePurchaseData(str, previousJson);
        }
        if (newJson != null) {
            // If no key is derived or encryption throws, encrypted stays null; that null is what
            // gets stored, and the method still posts the event and returns true.
            Key key = LicenseCrypto.deriveKey(PurchaseDataStore.key);
            if (key != null) {
                try {
                    Cipher cipher = Cipher.getInstance("DES");
                    // Mode 1 is Cipher.ENCRYPT_MODE; the ciphertext bytes of the UTF-8 JSON are
                    // stored as hex text.
                    cipher.init(1, key);
                    encrypted = HexUtils.toHex(cipher.doFinal(newJson.getBytes("UTF8")));
                } catch (Exception e) {
                    LicenseCrypto.LOG.logError(e.getMessage(), e);
                }
            }
        }
        // The preference key is purchase_data_ followed by the sku group.
        PurchaseDataStore.profile.putString(AppGlobals.application, "purchase_data_" + str, encrypted);
        org.greenrobot.eventbus.EventBus.getDefault().post(new LicenseStatusChangedEvent());
        logger.logDebugMessage("License saved");
        return true;
    }
}
