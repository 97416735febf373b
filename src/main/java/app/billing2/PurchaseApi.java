/*
 * Blocking HTTP client for the store server's purchase endpoints, using OkHttp calls that are
 * timed through Firebase Performance. trackPurchase and verifyPurchase each collect form fields in
 * a map and add the advertising and Firebase ids from AdIdentifier when they are non-empty. Each
 * then posts the fields as a form body to a path under getBaseUrl and logs the request.
 * trackPurchase reports a boolean. verifyPurchase turns a 200 reply's data object into a
 * LicenseInfo and maps every other outcome to an exception. The shared instance lives in a static
 * field that PurchaseController's constructor fills.
 */
package app.billing2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.core.AppHelper;
import app.core.ThinkLog;
import app.remoteconfig.RemoteConfigManager;
import app.service.AppUtils;
import app.service.LocaleUtils;
import app.service.StringUtils2;

import license.VerifyPurchaseParam;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welvelix.license.business.exception.LicenseException;
import com.welvelix.license.business.model.PaymentMethod;

import config.QuotaPrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import license.LicenseInfo;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseApi {
    /**
     * Created and assigned with double-checked locking in PurchaseController's constructor;
     * volatile for that pattern.
     */
    public static volatile PurchaseApi instance = null;
    public static final ThinkLog logger = new ThinkLog("ThinkPurchaseApi");
    public final Context context;

    public PurchaseApi(Context context2) {
        // Keeps the application context so that this long-lived object holds no shorter-lived
        // context.
        this.context = context2.getApplicationContext();
    }

    public final String getBaseUrl() {
        String host;
        if (QuotaPrefs.isInitialized() && QuotaPrefs.config.isUsingStagingServer()) {
            host = "store-test.example";
        } else {
            RemoteConfigManager remoteParamManager = RemoteConfigManager.getInstance();
            host = remoteParamManager.getString(remoteParamManager.buildKey("com_StoreApiServerHostName"), "store.example");
        }
        return "https://" + host + "/api";
    }

    /**
     * Adds the fields in place to the caller's map, replacing any entries with the same keys.
     * verifyPurchase and PurchaseController.queryPurchases call it; trackPurchase does not.
     */
    public final void addCommonParams(Map<String, String> params) {
        Context context2 = this.context;
        AppUtils.VersionInfo packageVersion = AppUtils.getPackageVersion(context2, context2.getPackageName());
        params.put("dcid", AppHelper.getDeviceId(this.context));
        params.put("region", AppUtils.getCountryCode(this.context));
        StringBuilder sb = new StringBuilder();
        sb.append(LocaleUtils.getLocale().getLanguage());
        sb.append("_");
        sb.append(LocaleUtils.getLocale().getCountry());
        // Language and country are joined with an underscore: an English/US locale gives "en_US",
        // and a locale without a country gives "en_".
        params.put("language", StringUtils2.orEmpty(sb.toString()));
        params.put("device_model", StringUtils2.orEmpty(Build.MODEL));
        params.put("os_version", StringUtils2.orEmpty(Build.VERSION.RELEASE));
        // A null version lookup sends blank version fields instead of failing the request.
        params.put("app_version", packageVersion == null ? "" : packageVersion.versionName);
        params.put("app_version_code", packageVersion == null ? "" : String.valueOf(packageVersion.versionCode));
        params.put("platform", "android");
        params.put("market", "google_play");
    }

    /**
     * Must be applied to the builder before build(), because headers cannot be added to a built
     * Request.
     */
    public final void addJsonHeaders(Request.Builder builder) {
        builder.addHeader("Accept", "application/json");
        builder.addHeader("Content-Type", "application/json");
    }

    /**
     * Returns false without any network call when orderId or the payload is empty, or when
     * paymentMethod is null. Otherwise it returns true only for HTTP 200. A non-200 reply or
     * unparsable JSON gives false, while IOException from the call propagates to the caller.
     */
    public boolean trackPurchase(PaymentMethod paymentMethod, String orderId, String purchaseDataOrSignature, String purchaseEmail) throws IOException {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(purchaseDataOrSignature) || paymentMethod == null) {
            return false;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", this.context.getPackageName());
        params.put("email", StringUtils2.orEmpty(purchaseEmail));
        params.put("order_id", StringUtils2.orEmpty(orderId));
        params.put("pay_key", StringUtils2.orEmpty(purchaseDataOrSignature));
        params.put("pay_method", StringUtils2.orEmpty(paymentMethod.getValue()));
        params.put("device_uuid", StringUtils2.orEmpty(AppUtils.getAndroidId(this.context)));
        // Each lookup blocks: the Firebase one can wait up to two seconds. Empty ids are left out
        // of the form instead of being sent blank.
        String adId = AdIdentifier.getInstance().fetchAdId(this.context);
        if (!TextUtils.isEmpty(adId)) {
            params.put("adid", adId);
        }
        String firebaseUserId = AdIdentifier.getInstance().fetchFirebaseUserId(this.context);
        if (!TextUtils.isEmpty(firebaseUserId)) {
            params.put("firebase_user_id", firebaseUserId);
        }
        // This text is built only for the debug log. Because the fields come from a HashMap,
        // neither the log nor the form body has a fixed field order.
        StringBuilder builder = new StringBuilder();
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        Set keySet = params.keySet();
        for (Object key : keySet) {
            String value = StringUtils2.orEmpty((String) params.get(key));
            requestBodyBuilder.add((String) key, value);
            builder.append((String) key);
            builder.append("=");
            builder.append(value);
            builder.append(",");
        }
        FormBody body = requestBodyBuilder.build();
        String requestUrl = getBaseUrl() + "/v2/payment/track_purchase";
        Request.Builder requestBuilder = new Request.Builder().url(requestUrl);
        addJsonHeaders(requestBuilder);
        Request request = requestBuilder.post(body).build();
        ThinkLog thinkLog = logger;
        StringBuilder sb = new StringBuilder();
        sb.append("track request: ");
        sb.append(request);
        sb.append(", requestBody: ");
        sb.append(builder);
        thinkLog.logDebugMessage(sb.toString());
        try {
            Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
            try {
                ResponseBody responseBody = response.body();
                // With no body there is nothing to parse, so the call counts as failed.
                if (responseBody == null) {
                    thinkLog.logDebugMessage("responseBody is null");
                    response.close();
                    return false;
                }
                String responseString = responseBody.string();
                thinkLog.logDebugMessage("track response: " + responseString);
                // The reply is parsed before the status is checked, so a 200 reply whose body is
                // not JSON throws JSONException and ends as false in the catch below.
                JSONObject responseJson = new JSONObject(responseString);
                if (response.code() == 200) {
                    response.close();
                    return true;
                }
                // A non-200 reply must carry code and message. If either is missing, getInt or
                // getString throws JSONException and the result is false.
                int errorCode = responseJson.getInt("code");
                String errorMessage = responseJson.getString("message");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("track UserPurchase failed, errorCode: ");
                sb2.append(errorCode);
                sb2.append(", errorMsg: ");
                sb2.append(errorMessage);
                thinkLog.logError(sb2.toString(), null);
                response.close();
                return false;
            } catch (Throwable th) {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
        } catch (JSONException e) {
            logger.logError("JSONException when track UserPurchased: ", e);
            return false;
        }
    }

    /**
     * Throws IllegalArgumentException before any network work when skuType, packageName, skuId or
     * purchaseToken is missing; orderId and userToken are not checked. A 200 reply with a data
     * object yields a LicenseInfo, and every other outcome throws.
     */
    public LicenseInfo verifyPurchase(VerifyPurchaseParam verifyParams) throws LicenseException {
        logger.logDebugMessage("verify, purchaseVerifyParam: " + verifyParams);
        String packageName = verifyParams.packageName;
        String userToken = verifyParams.userToken;
        String purchaseToken = verifyParams.purchaseToken;
        String orderId = verifyParams.orderId;
        String skuId = verifyParams.skuId;
        if (verifyParams.skuType == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(skuId) || TextUtils.isEmpty(purchaseToken)) {
            throw new IllegalArgumentException("The parameters skutype, packageName, productId, purchaseToken must not be null");
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", packageName);
        params.put("type", verifyParams.skuType.getName());
        params.put("purchase_token", purchaseToken);
        params.put("order_id", orderId);
        params.put("", skuId);
        String adId = AdIdentifier.getInstance().fetchAdId(this.context);
        if (!TextUtils.isEmpty(adId)) {
            params.put("adid", adId);
        }
        String firebaseUserId = AdIdentifier.getInstance().fetchFirebaseUserId(this.context);
        if (!TextUtils.isEmpty(firebaseUserId)) {
            params.put("firebase_user_id", firebaseUserId);
        }
        // Runs after the id fields are added. The common keys differ from these, so nothing here
        // is overwritten.
        addCommonParams(params);
        StringBuilder builder = new StringBuilder();
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        Set keySet = params.keySet();
        for (Object key : keySet) {
            String value = StringUtils2.orEmpty((String) params.get(key));
            requestBodyBuilder.add((String) key, value);
            builder.append((String) key);
            builder.append("=");
            builder.append(value);
            builder.append(",");
        }
        FormBody body = requestBodyBuilder.build();
        String requestUrl = getBaseUrl() + "/purchase/verify";
        Request.Builder requestBuilder = new Request.Builder().url(requestUrl);
        addJsonHeaders(requestBuilder);
        // The user token travels only as a request header, never in the form body.
        if (!TextUtils.isEmpty(userToken)) {
            requestBuilder.addHeader("X-Think-User-Token", userToken);
        }
        Request request = requestBuilder.post(body).build();
        ThinkLog thinkLog = logger;
        StringBuilder sb = new StringBuilder();
        sb.append("verify request: ");
        sb.append(request);
        sb.append(", requestBody: ");
        sb.append(builder);
        thinkLog.logDebugMessage(sb.toString());
        try {
            Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
            try {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String responseString = responseBody.string();
                    thinkLog.logDebugMessage("verify response: " + responseString);
                    JSONObject responseJson = new JSONObject(responseString);
                    // A 200 reply without a data object is still treated as a failure, with code
                    // 1001.
                    if (response.code() == 200) {
                        JSONObject json = responseJson.optJSONObject("data");
                        if (json != null) {
                            LicenseInfo licenseInfo = new LicenseInfo(json);
                            response.close();
                            return licenseInfo;
                        }
                        throw new LicenseException("Verify success but data is null", 1001);
                    }
                    // For a non-200 reply, the server's code, message and optional data object are
                    // carried in the LicenseException.
                    int errorCode = responseJson.getInt("code");
                    String errorMessage = responseJson.getString("message");
                    JSONObject json2 = responseJson.optJSONObject("data");
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Verify failed, errorCode: ");
                    sb2.append(errorCode);
                    thinkLog.logError(sb2.toString(), null);
                    throw new LicenseException(errorMessage, errorCode, json2);
                }
                thinkLog.logError("verify failed, responseBody is null", null);
                // This IOException passes through the close-and-rethrow block and is caught below,
                // so a null body ends as LicenseException code 1000.
                throw new IOException("responseBody is null");
            } catch (Throwable th) {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
        } catch (JSONException e) {
            logger.logError("Verify failed, ", e);
            throw new LicenseException(1001, e);
        } catch (IOException e3) {
            logger.logError("Verify failed, ", e3);
            throw new LicenseException(1000, e3);
        }
    }
}
