/*
 * Sends purchase records and subscription or lifetime purchase queries to a remote account service
 * as HTTPS form posts, and turns the JSON replies into a boolean, a subscription license record or
 * a lifetime result. One lazily created instance holds the application context and the service
 * host, which is chosen from the staging flag when the instance is built and can be replaced
 * later. Each request builds a new OkHttp client, adds the advertising and Firebase identifiers
 * only when they are non-empty, posts to the base URL plus an endpoint path with the API version
 * header, and blocks until the reply arrives. Replies other than 200 are read as JSON holding
 * error_code and error and are raised as ThinkAccountApiException, and so are JSON parse failures.
 */
package com.welvelix.license.business;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welvelix.common.ThLog;
import com.welvelix.common.ThUserTrackManager;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.common.util.CustomLocaleUtils;
import com.welvelix.common.util.StringUtils;
import com.welvelix.license.business.exception.ThinkAccountApiException;
import com.welvelix.license.business.model.LicenseInfos;
import com.welvelix.license.business.model.PaymentMethod;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class ThinkPurchaseApi {

    private static final ThLog gDebug = ThLog.createCommonLogger(ThLog.getDecryptedLogTag
            ("3307060A343703150C07052C02371706"));

    @SuppressWarnings("unused")
    public static final String THINK_ACCOUNT_SERVICE_STAGING_HOST = "account-test.vendor.example";
    public static final String THINK_ACCOUNT_SERVICE_PRODUCT_HOST = "store.vendor.example";

    /**
     * Shared instance; the first caller's context decides which application context is stored, and
     * context arguments passed to later getInstance calls are ignored.
     */
    private static ThinkPurchaseApi gInstance;

    /**
     * Holds a bare host name with no scheme or path; getBaseServerUrl adds both, and the URL is
     * rebuilt on every request, so a change applies to the next call.
     */
    private String mAccountServiceHost;
    private final Context mAppContext;

    private ThinkPurchaseApi(Context context) {
        // The application context is kept rather than the caller's context, so the long-lived
        // singleton does not keep an Activity alive.
        mAppContext = context.getApplicationContext();
        // The staging flag is read only here, so changing the configuration later leaves the host
        // as it was unless setAccountServiceHost is called.
        mAccountServiceHost = ThinkLicenseConfigure.isUsingStagingServer()
                ? THINK_ACCOUNT_SERVICE_STAGING_HOST
                : THINK_ACCOUNT_SERVICE_PRODUCT_HOST;
    }

    /**
     * Double-checked creation: only the first call, or calls that race with it, enter the lock,
     * and the inner check stops a second construction.
     */
    public static ThinkPurchaseApi getInstance(Context context) {
        if (gInstance == null) {
            synchronized (ThinkPurchaseApi.class) {
                if (gInstance == null) {
                    gInstance = new ThinkPurchaseApi(context);
                }
            }
        }

        return gInstance;
    }

    public void setAccountServiceHost(String serviceHost) {
        mAccountServiceHost = serviceHost;
    }

    private static final String API_URL_TRACK_USER_PURCHASE = "/order/track_purchase";

    private static final String API_URL_QUERY_USER_PURCHASE = "/play_billing/query_subscription";
    private static final String API_URL_QUERY_LIFETIME = "/play_billing/query_lifetime";

    private String getBaseServerUrl() {
        return "https://" + mAccountServiceHost + "/api";
    }

    /**
     * Returns false without any network call when the order id or token is empty or the payment
     * method is null. Returns true only when a 200 reply carries a non-empty track_id.
     */
    public boolean trackUserPurchaseRecord(PaymentMethod paymentMethod, String orderId, String purchaseToken,
                                           String email, String adid) throws ThinkAccountApiException, IOException {
        boolean isTrackIdReceived = false;
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(purchaseToken)) {
            return false;
        }

        if (paymentMethod == null) {
            return false;
        }

        // Only JSONException is caught here, so IOException from executing the call or reading the
        // body reaches the caller unchanged, as the method declares.
        try {
            OkHttpClient client = new OkHttpClient();
            // Unlike the query methods, this sends this app's own package name and the Android id,
            // and it sends the purchase token under the pay_key field.
            FormBody.Builder formBuilder =
                    new FormBody.Builder()
                            .add("package_name", mAppContext.getPackageName())
                            .add("email", StringUtils.nonNullString(email))
                            .add("order_id", StringUtils.nonNullString(orderId))
                            .add("pay_key", StringUtils.nonNullString(purchaseToken))
                            .add("pay_method", StringUtils.nonNullString(paymentMethod.getValue()))
                            .add("device_uuid", StringUtils.nonNullString(AndroidUtils.getAndroidId(mAppContext)));
            // The adid and firebase_user_id fields are left out entirely when they are empty,
            // rather than sent as empty strings.
            if (!TextUtils.isEmpty(adid)) {
                formBuilder.add("adid", adid);
            }
            String firebaseUserId = GoogleIdUtility.getInstance().getGoogleFirebaseUserIdSync(mAppContext);
            if (!TextUtils.isEmpty(firebaseUserId)) {
                formBuilder.add("firebase_user_id", firebaseUserId);
            }

            FormBody formBody = formBuilder.build();

            Request.Builder request = new Request.Builder();
            request.url(getBaseServerUrl() + API_URL_TRACK_USER_PURCHASE);
            request.addHeader("X-Think-API-Version", "1.1");

            final Response response = FirebasePerfOkHttpClient.execute(client.newCall(request.post(formBody).build()));
            // Only exactly 200 counts as success. Any other code, including other 2xx codes, is
            // treated as an error whose body must contain error_code and error, or else it ends as
            // a wrapped JSONException.
            if (response.code() == 200) {
                final JSONObject resJson = new JSONObject(response.body().string());
                // getString throws when track_id is missing, so a 200 reply without it becomes a
                // ThinkAccountApiException rather than a false result.
                String trackId = resJson.getString("track_id");
                if (!TextUtils.isEmpty(trackId)) {
                    isTrackIdReceived = true;
                }
            } else {
                //noinspection ConstantConditions
                JSONObject errObj = new JSONObject(response.body().string());
                int errCode = errObj.getInt("error_code");
                String errMsg = errObj.getString("error");

                gDebug.e("track UserPurchase failed, errorCode=" + errCode);
                throw new ThinkAccountApiException(errMsg, errCode);
            }
        } catch (JSONException e) {
            gDebug.e("JSONException when track UserPurchased: ", e);
            throw new ThinkAccountApiException(e);
        }
        return isTrackIdReceived;
    }

    /**
     * Returns null without a request when the package name, product id or token is empty.
     * Otherwise it posts the common fields plus subscription_product_id and builds a subscription
     * license record from the reply.
     */
    public LicenseInfos.ProSubsThinkLicenseInfo queryPlayIabSubProduct(String packageName, String productId, String purchaseToken, String adid)
            throws ThinkAccountApiException, IOException {
        // 无效参数，直接返回，不产生 error
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            gDebug.d("empty parameter passed");
            return null;
        }
        gDebug.d(packageName + "\n" + productId);

        try {
            OkHttpClient client = new OkHttpClient();

            FormBody.Builder formBuilder = initCommonPostParamsBuilder(packageName, purchaseToken)
                    .add("subscription_product_id", StringUtils.nonNullString(productId));

            if (!TextUtils.isEmpty(adid)) {
                formBuilder.add("adid", adid);
            }
            String firebaseUserId = GoogleIdUtility.getInstance()
                    .getGoogleFirebaseUserIdSync(mAppContext);
            if (!TextUtils.isEmpty(firebaseUserId)) {
                formBuilder.add("firebase_user_id", firebaseUserId);
            }

            FormBody formBody = formBuilder.build();

            Request.Builder request = new Request.Builder();
            request.url(getBaseServerUrl() + API_URL_QUERY_USER_PURCHASE);
            request.addHeader("X-Think-API-Version", "1.1");

            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request.post(formBody).build()));
            if (response.code() == 200) {
                //noinspection ConstantConditions
                JSONObject resJson = new JSONObject(response.body().string());

                // Both timestamps are required. If either is missing, the JSONException aborts the
                // whole query and is rethrown wrapped.
                long startTimeMillis = resJson.getLong("start_time_millis");
                long expiryTimeMillis = resJson.getLong("expiry_time_millis");
                boolean isValid;
                // A missing or non-boolean is_active is logged and read as inactive instead of
                // failing the query.
                try {
                    isValid = resJson.getBoolean("is_active");
                } catch (Exception e) {
                    gDebug.e(e);
                    isValid = false;
                }
                // optBoolean yields false when the field is absent, so older replies without these
                // flags read as not paused.
                boolean isPaused = resJson.optBoolean("is_paused", false);
                boolean isAccountHold = resJson.optBoolean("is_account_hold", false);

                // The record takes its token and subscription id from this request's arguments and
                // its dates and states from the reply.
                LicenseInfos.ProSubsThinkLicenseInfo licenseInfo = ThinkLicenseController.createThinkProSubsLicenseInfo();
                licenseInfo.beginDate = startTimeMillis;
                licenseInfo.endDate = expiryTimeMillis;
                licenseInfo.purchaseToken = purchaseToken;
                licenseInfo.subscriptionId = productId;
                licenseInfo.isPaymentStateValid = isValid;
                licenseInfo.isPaused = isPaused;

                return licenseInfo;
            } else {
                //noinspection ConstantConditions
                JSONObject errObj = new JSONObject(response.body().string());
                int errCode = errObj.getInt("error_code");
                String errMsg = errObj.getString("error");
                gDebug.e("query User Sub Purchase failed, errorCode=" + errCode);
                throw new ThinkAccountApiException(errMsg, errCode);
            }
        } catch (JSONException e) {
            gDebug.e("JSONException when query User Sub Purchased: ", e);
            throw new ThinkAccountApiException(e);
        }
    }

    /**
     * Returns null on empty arguments, like the subscription query. Unlike it, this method fetches
     * the advertising id itself and wraps network failures too, so ThinkAccountApiException is the
     * only checked exception it throws.
     */
    public QueryPlayIabLifetimeSubProductResult queryPlayIabLifetimeSubProduct(
            String packageName, String productId, String purchaseToken
    ) throws ThinkAccountApiException {

        // 无效参数，直接返回，不产生 error
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            gDebug.d("empty parameter passed");
            return null;
        }
        gDebug.d(packageName + "\n" + productId);

        try {
            final OkHttpClient client = new OkHttpClient();

            final FormBody.Builder formBuilder = initCommonPostParamsBuilder(packageName, purchaseToken)
                    .add("product_id", StringUtils.nonNullString(productId));

            String adid = GoogleIdUtility.getInstance()
                    .getGoogleAdvertisingIdSync(mAppContext);
            if (!TextUtils.isEmpty(adid)) {
                formBuilder.add("adid", adid);
            }
            String firebaseId = GoogleIdUtility.getInstance()
                    .getGoogleFirebaseUserIdSync(mAppContext);
            if (!TextUtils.isEmpty(firebaseId)) {
                formBuilder.add("firebase_user_id", firebaseId);
            }

            final FormBody formBody = formBuilder.build();

            final Request.Builder request = new Request.Builder();
            request.url(getBaseServerUrl() + API_URL_QUERY_LIFETIME);
            request.addHeader("X-Think-API-Version", "1.1");

            final Response response = FirebasePerfOkHttpClient.execute(client.newCall(request.post(formBody).build()));

            // The body is checked and parsed before the status code, so both success and error
            // replies must be JSON, and a missing body is raised as its own exception.
            final ResponseBody bodyObj = response.body();
            if (bodyObj == null) {
                throw new ThinkAccountApiException("responseBody == null");
            }
            final JSONObject resJson = new JSONObject(bodyObj.string());

            if (response.code() == 200) {
                // getBoolean is strict here: a 200 reply without is_active raises an exception,
                // unlike the lenient read in the subscription query.
                return new QueryPlayIabLifetimeSubProductResult(resJson.getBoolean("is_active"));
            } else {
                int errCode = resJson.getInt("error_code");
                String errMsg = resJson.getString("error");
                gDebug.e("query User Sub Purchase failed, errorCode=" + errCode);
                throw new ThinkAccountApiException(errMsg, errCode);
            }
        } catch (JSONException | IOException e) {
            gDebug.e("JSONException when query User Sub Purchased: ", e);
            throw new ThinkAccountApiException(e);
        }
    }

    /**
     * Immutable holder for the lifetime query's single active flag.
     */
    public static class QueryPlayIabLifetimeSubProductResult {
        private final boolean isActive;

        public QueryPlayIabLifetimeSubProductResult(boolean isActive) {
            this.isActive = isActive;
        }

        public boolean isActive() {
            return isActive;
        }
    }

    /**
     * Builds the fields shared by both query endpoints; callers add their product field and
     * optional identifiers afterwards.
     */
    private FormBody.Builder initCommonPostParamsBuilder(String packageName, String purchaseToken) {
        // The language value joins language and country, for example en and US give en_US; a
        // locale with no country gives en_.
        String language = CustomLocaleUtils.getLocale().getLanguage() + "_" + CustomLocaleUtils.getLocale().getCountry();
        // Version data comes from the package named in the request, not necessarily this app. When
        // it is null, both version fields are sent as empty strings.
        AndroidUtils.VersionInfo applicationVersion = AndroidUtils.getVersionCode(mAppContext, packageName);

        return new FormBody.Builder()
                .add("package_name", StringUtils.nonNullString(packageName))
                .add("purchase_token", StringUtils.nonNullString(purchaseToken))
                .add("dcid", ThUserTrackManager.getDCID(mAppContext))
                .add("region", AndroidUtils.getRegion(mAppContext))
                .add("language", StringUtils.nonNullString(language))
                .add("device_model", StringUtils.nonNullString(Build.MODEL))
                .add("os_version", StringUtils.nonNullString(Build.VERSION.RELEASE))
                .add("app_version", applicationVersion == null ? "" : applicationVersion.versionName)
                .add("app_version_code", applicationVersion == null ? "" : String.valueOf(applicationVersion.versionCode));
    }

    /**
     * Accepts only states 0 through 3 inclusive; a negative value or anything above 3 gives false.
     */
    private boolean isPaymentStateValid(int state) {
        return state >= 0 && state <= 3;
    }

}
