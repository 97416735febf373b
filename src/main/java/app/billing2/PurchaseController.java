/*
 * Process-wide entry point for purchase queries, purchase verification and keeping a pending
 * verify request. Its constructor makes sure the shared PurchaseApi exists, then keeps it.
 * queryPurchases reuses that API's base URL, common fields and headers to ask the server which
 * licenses the app holds, filtered to one SKU group. saveUnverifiedPurchase stores a verify
 * request as JSON in the PurchaseProfile preferences. verifyPurchaseAsync hands a task holding the
 * parameters and callback to a thread pool. The synchronous query blocks on the network, so it
 * must run off the main thread.
 */
package app.billing2;

import android.content.Context;
import android.text.TextUtils;

import app.core.AppGlobals;
import app.core.PrefStore;
import app.core.ThinkLog;
import app.core.ThreadPools;
import app.service.StringUtils2;

import license.LicenseInfo;
import license.QueryLicenseParam;
import license.VerifyPurchaseParam;

import com.applovin.impl.sdk.d0_2;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welvelix.common.ThThread;
import com.welvelix.license.business.exception.LicenseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseController {
    public static volatile PurchaseController instance = null;
    public static final ThinkLog logger = new ThinkLog("ThinkPurchaseController");
    public final PurchaseApi api;
    /**
     * AppGlobals.application must be set before the first getInstance, because the constructor
     * passes this context to PurchaseApi, which calls getApplicationContext on it.
     */
    public final Context context = AppGlobals.application;
    public final PrefStore profile = new PrefStore("PurchaseProfile");

    public interface LicenseCallback {
        void onFailure(LicenseException licenseException);

        void onSuccess(LicenseInfo licenseInfo);
    }

    public interface TrackResultCallback {
        void onFailure();

        void onSuccess();
    }

    /**
     * Creates the shared PurchaseApi under a lock on PurchaseApi.class, so concurrent first calls
     * still end with one instance.
     */
    public PurchaseController() {
        if (PurchaseApi.instance == null) {
            synchronized (PurchaseApi.class) {
                if (PurchaseApi.instance == null) {
                    PurchaseApi.instance = new PurchaseApi(this.context);
                }
            }
        }
        this.api = PurchaseApi.instance;
    }

    public static PurchaseController getInstance() {
        if (instance == null) {
            synchronized (PurchaseController.class) {
                if (instance == null) {
                    instance = new PurchaseController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the reply has no data entries at all. It returns an empty list when
     * entries exist but none match the requested SKU group. A non-200 reply, a malformed reply and
     * a network failure throw LicenseException; a missing package name throws
     * IllegalArgumentException.
     */
    public List<LicenseInfo> queryPurchases(QueryLicenseParam queryParams) throws LicenseException {
        PurchaseApi api = this.api;
        PurchaseApi.logger.logDebugMessage("query, skuGroup: " + queryParams.skuGroup + ", queryParam: " + queryParams);
        String packageName = queryParams.packageName;
        String userToken = queryParams.userToken;
        String purchaseToken = queryParams.purchaseToken;
        boolean queryByDeviceIds = queryParams.queryByDeviceIds;
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("Package name must not be null. queryParam: " + queryParams);
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url(api.getBaseUrl() + "/purchase/query");
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", queryParams.packageName);
        String[] otherPackageNames = queryParams.otherPackageNames;
        // Extra package names are sent as one comma-joined field: {"a", "b"} becomes "a,b".
        if (otherPackageNames != null && otherPackageNames.length > 0) {
            params.put("other_package_names", TextUtils.join(",", otherPackageNames));
        }
        // The same skuGroup is used again below to filter the returned licenses.
        params.put("sku_group", queryParams.skuGroup);
        // Identify the purchase by user token, then purchase token, then device ids
        if (!TextUtils.isEmpty(userToken)) {
            requestBuilder.addHeader("X-Think-User-Token", userToken);
        } else if (!TextUtils.isEmpty(purchaseToken)) {
            params.put("purchase_token", purchaseToken);
        } else {
            // Without either token, the query is allowed only when the caller opted into device
            // ids. Even then, both ids may be empty, and the request is still sent with only the
            // common fields.
            if (!queryByDeviceIds) {
                throw new IllegalArgumentException("QueryParam is not proper. queryParam: " + queryParams);
            }
            String adId = AdIdentifier.getInstance().fetchAdId(api.context);
            if (!TextUtils.isEmpty(adId)) {
                params.put("adid", adId);
            }
            String firebaseUserId = AdIdentifier.getInstance().fetchFirebaseUserId(api.context);
            if (!TextUtils.isEmpty(firebaseUserId)) {
                params.put("firebase_user_id", firebaseUserId);
            }
        }
        // Adds the shared device and app fields and the Accept/Content-Type headers that
        // verifyPurchase also uses.
        api.addCommonParams(params);
        api.addJsonHeaders(requestBuilder);
        StringBuilder builder = new StringBuilder();
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        for (String key : params.keySet()) {
            String value = StringUtils2.orEmpty(params.get(key));
            requestBodyBuilder.add(key, value);
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append(",");
        }
        Request request = requestBuilder.post(requestBodyBuilder.build()).build();
        ThinkLog thinkLog = PurchaseApi.logger;
        thinkLog.logDebugMessage("query request: " + request + ", requestBody: " + builder);
        try {
            // Stays null unless the reply holds a non-empty data array, which is why callers can
            // receive null instead of an empty list.
            ArrayList<LicenseInfo> licenseInfos = null;
            Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
            try {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    thinkLog.logError("verify failed, responseBody is null", null);
                    // Unlike verifyPurchase, a null body is reported directly as code 1000 instead
                    // of going through IOException.
                    throw new LicenseException("responseBody is null", 1000);
                }
                String responseString = responseBody.string();
                thinkLog.logDebugMessage("query response: " + responseString);
                JSONObject responseJson = new JSONObject(responseString);
                // A non-200 reply must carry code and message. Missing fields throw JSONException,
                // which ends as code 1001.
                if (response.code() != 200) {
                    int errorCode = responseJson.getInt("code");
                    String errorMessage = responseJson.getString("message");
                    JSONObject data = responseJson.optJSONObject("data");
                    thinkLog.logError("Query failed, errorCode: " + errorCode, null);
                    throw new LicenseException(errorMessage, errorCode, data);
                }
                JSONArray array = responseJson.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    licenseInfos = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        LicenseInfo licenseInfo = new LicenseInfo(json);
                        // The match ignores case: a license in group "Default" is kept for a query
                        // on "default".
                        if (licenseInfo.getSkuGroup().equalsIgnoreCase(queryParams.skuGroup)) {
                            licenseInfos.add(licenseInfo);
                        }
                    }
                }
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
            // Closes the response on the normal path. The error paths close it in the catch block
            // above.
            response.close();
            return licenseInfos;
        } catch (JSONException e) {
            PurchaseApi.logger.logError("Query failed, " + e, null);
            throw new LicenseException(1001, e);
        } catch (IOException e) {
            PurchaseApi.logger.logError("Query failed, " + e, null);
            throw new LicenseException(1000, e);
        }
    }

    /**
     * Stores a verify request as JSON under one fixed preference key, so each call replaces the
     * previous one, and null clears it by storing null. orderId is not kept. A JSONException from
     * building the object is rethrown unchecked.
     */
    public void saveUnverifiedPurchase(VerifyPurchaseParam verifyParams) {
        PrefStore profile = this.profile;
        Context context = this.context;
        String data;
        if (verifyParams == null) {
            data = null;
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("PACKAGE_NAME", verifyParams.packageName);
                json.put("USER_TOKEN", verifyParams.userToken);
                json.put("PURCHASE_TOKEN", verifyParams.purchaseToken);
                json.put("LICENSE_TYPE", verifyParams.skuType.getName());
                json.put("", verifyParams.skuId);
                data = json.toString();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        profile.putString(context, "unverified_purchase_data", data);
    }

    /**
     * Returns at once: the task holding this controller, the parameters and the callback runs on a
     * pool thread.
     */
    public void verifyPurchaseAsync(VerifyPurchaseParam verifyParams, LicenseCallback callback) {
        d0_2 task = new d0_2(this, verifyParams, callback, 3);
        // The priority picks the executor; with Normal, the task goes to normalPriorityExecutor.
        ThThread.Priority priority = ThThread.Priority.Normal;
        if (priority == ThThread.Priority.High) {
            ThreadPools.highPriorityExecutor.execute(task);
        } else if (priority == ThThread.Priority.Low) {
            ThreadPools.lowPriorityExecutor.execute(task);
        } else {
            ThreadPools.normalPriorityExecutor.execute(task);
        }
    }
}
