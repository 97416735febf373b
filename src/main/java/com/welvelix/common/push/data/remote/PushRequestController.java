/*
 * Registers this app installation with a push backend and refreshes that registration at most
 * about once a day, storing the returned uid and the last alive time through PushConfigHost.
 * requestRegisterUser runs only while no uid is stored, and requestUpdateUser runs only once a uid
 * exists and the stored alive time is at least 24 hours from now. Both send the same JSON of
 * device and app fields plus a SHA-1 sign built from a flat string copy of those fields. Both send
 * it synchronously through the shared PushOkHttpManager client and count a JSON code of 200000 as
 * success. Each public call blocks its thread for the network round trip and returns a pair of
 * (request attempted, request succeeded).
 */
package com.welvelix.common.push.data.remote;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Pair;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welvelix.common.ThLog;
import com.welvelix.common.ThUserTrackManager;
import com.welvelix.common.push.PushConfigHost;
import com.welvelix.common.push.PushManager;
import com.welvelix.common.push.util.PushUtils;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.common.util.CustomLocaleUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public final class PushRequestController {
    private static final ThLog gDebug = ThLog.createCommonLogger("PushRequestController");

    private static volatile PushRequestController sInstance = null;
    /**
     * Holds the application context, so the singleton does not retain whatever Activity or Service
     * context was passed on the first call.
     */
    private final Context mAppContext;

    private PushRequestController(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored once the
     * instance exists.
     */
    public static PushRequestController getInstance(Context context) {
        if (null == sInstance) {
            synchronized (PushRequestController.class) {
                if (null == sInstance) {
                    sInstance = new PushRequestController(context);
                }
            }
        }

        return sInstance;
    }

    public Pair<Boolean, Boolean> requestRegisterUser(String fcmToken) {
        gDebug.d("==> requestRegisterUser, token: " + fcmToken);

        String uid = PushConfigHost.getUid(mAppContext);

        // A stored non-empty uid means the installation is already registered, so nothing is sent;
        // an empty string counts as unregistered and triggers a new attempt.
        if (uid != null && !uid.isEmpty()) {
            return Pair.create(false, false);
        }

        boolean success = requestRegisterUserInternal(fcmToken, PushManager.getInstance(mAppContext).getPushInitCallback().getFetchGoogleAdIdCallback().getGoogleAdId());

        return Pair.create(true, success);
    }

    /**
     * Returns (false, false) without a network call when there is no uid yet or the daily interval
     * has not passed; otherwise it returns (true, result of the update request).
     */
    public Pair<Boolean, Boolean> requestUpdateUser(String fcmToken) {
        gDebug.d("requestUpdateUser enter");
        String uid = PushConfigHost.getUid(mAppContext);
        if(uid == null || uid.isEmpty()) {
            gDebug.d("uid == null || uid.isEmpty()");
            return Pair.create(false, false);
        }

        long curTime = System.currentTimeMillis();

        long lastTime = PushConfigHost.getLastPushUserAliveTime(mAppContext);
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, which fits in an int. Example: lastTime 1,000,000
        // and curTime 87,400,000 differ by exactly 86,400,000, so the update is sent. A lastTime
        // of 0 (never stored) skips the update entirely. Math.abs also fires when the clock has
        // moved a day or more backwards.
        if (lastTime != 0 && (Math.abs(curTime - lastTime) >= 1000 * 60 * 60 * 24)) {
            boolean success = requestUpdateUserInternal(fcmToken, PushManager.getInstance(mAppContext).getPushInitCallback().getFetchGoogleAdIdCallback().getGoogleAdId());
            return Pair.create(true, success);
        }
        gDebug.d("lastTime is not need update");
        return Pair.create(false, false);
    }

    /**
     * Sends the register body and, on success, saves the uid and alive time. The alive time saved
     * here is what lets requestUpdateUser's 24-hour check start counting.
     */
    private boolean requestRegisterUserInternal(String fcmToken, String googleAdId) {
        try {
            Request request = new Request.Builder()
                    .url("https://pushapi.company.example/api/v1/installation/register")
                    .post(newJsonRequestBody(newRegisterUserRequestParamsJson(fcmToken, googleAdId)))
                    .build();
            Response response = FirebasePerfOkHttpClient.execute(PushOkHttpManager.getInstance().getOkHttpClient().newCall(request));
            gDebug.d("requestRegisterUser: enter");

            Pair<Boolean, String> result = checkIsResponseSuccess(response);
            // Success needs both code 200000 and a "data" object. If "data" lacks "uid", optString
            // stores an empty string, which requestRegisterUser still treats as unregistered.
            if(result.first) {
                try {
                    JSONObject jsonObject =  new JSONObject(result.second);
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    // Without a "data" object, nothing is stored and false is returned, so the
                    // next requestRegisterUser call registers again.
                    if(dataJson != null) {
                        PushConfigHost.setUid(mAppContext, dataJson.optString("uid"));
                        PushConfigHost.setLastPushUserAliveTime(mAppContext, System.currentTimeMillis());
                        gDebug.d("requestRegisterUser: success");

                        return true;
                    }
                } catch (JSONException e) {
                    gDebug.e("requestRegisterUser: " + e.getMessage());
                }

            }
        } catch(IOException e) {
            gDebug.e("requestRegisterUser: " + e.getMessage());
        }

        return false;
    }

    /**
     * Sends the same body as registration with "uid" added at the top level beside instance_info
     * and sign. The uid is therefore not part of the signed fields.
     */
    private boolean requestUpdateUserInternal(String fcmToken, String googleAdId) {
        JSONObject paramsJson = newRegisterUserRequestParamsJson(fcmToken, googleAdId);
        try {
            // If adding the uid fails, the error is only logged and the request is still sent
            // without it.
            paramsJson.put("uid", PushConfigHost.getUid(mAppContext));
        } catch (JSONException e) {
            gDebug.e("requestUpdateUserInternal: " + e.getMessage());
        }

        try {
            Request request = new Request.Builder()
                    .url("https://pushapi.company.example/api/v1/installation/update")
                    .post(newJsonRequestBody(paramsJson))
                    .build();
            Response response = FirebasePerfOkHttpClient.execute(PushOkHttpManager.getInstance().getOkHttpClient().newCall(request));
            gDebug.d("requestUpdateUser: enter");
            Pair<Boolean, String> result = checkIsResponseSuccess(response);
            if(result.first) {
                // The alive time moves forward only on success, so a failed update is retried on
                // the next requestUpdateUser call.
                PushConfigHost.setLastPushUserAliveTime(mAppContext, System.currentTimeMillis());
                gDebug.d("requestUpdateUser: success");

                return true;
            }
        } catch (IOException e) {
            gDebug.e("requestUpdateUser: " + e.getMessage());
        }

        return false;
    }

    /**
     * Builds a flat string copy of the instance_info fields for signing. Numbers become text, such
     * as "1" for app_category, and app_properties becomes its serialized JSON text. The TreeMap
     * keeps the keys in ascending order.
     */
    private Map<String, String> getRegisterUserRequestParams(String fcmToken, String googleAdId) {
        Map<String, String> params = new TreeMap<>();

        String region = AndroidUtils.getRegion(mAppContext).toLowerCase();
        long firstInstallTime = PushManager.getInstance(mAppContext).getPushInitCallback().getAppInstallTime();
        String language = CustomLocaleUtils.getLocale().getLanguage() + "-" + CustomLocaleUtils.getLocale().getCountry();
        // Install time is formatted in the device's default locale and time zone, so the same
        // timestamp can produce different text on different devices.
        SimpleDateFormat installTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Map<String, String> appProperties = PushManager.getInstance(mAppContext).getPushInitCallback().getAppProperties();

        JSONObject propertiesJson;
        if(appProperties == null) {
            propertiesJson = new JSONObject();
        } else {
            propertiesJson = new JSONObject(appProperties);
        }

        params.put("fcm_token", fcmToken);
        params.put("dcid", ThUserTrackManager.getDCID(mAppContext));
        params.put("app_id", mAppContext.getPackageName());
        params.put("package_name", mAppContext.getPackageName());
        params.put("app_version_name", PushUtils.getAppVersionName(mAppContext));
        params.put("app_version_code", String.valueOf(PushUtils.getAppVersionCode(mAppContext)));
        params.put("app_category", String.valueOf(1));
        params.put("os", String.valueOf(1));
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("time_zone", PushUtils.getTimezoneByOffset());
        params.put("region", region);
        params.put("language", language);
        params.put("push_defined_region", PushUtils.getPushDefinedLocale(mAppContext, region));
        params.put("push_defined_language", PushUtils.getPushDefinedLanguage(mAppContext));
        params.put("is_pro", String.valueOf(PushManager.getInstance(mAppContext).getPushInitCallback().isProLicense() ? 1 : 0));
        params.put("gaid", googleAdId);
        params.put("install_timestamp", String.valueOf(firstInstallTime));
        params.put("install_time", installTimeFormat.format(new Date(firstInstallTime)));
        params.put("app_properties", propertiesJson.toString());

        return params;
    }


    /**
     * Sorts the entries by key, then concatenates each key directly followed by its value. The
     * decoded constant is placed both before and after that run, and the whole string is SHA-1
     * hashed. Example: params {a=1, b=2} with decoded constant K give the input "Ka1b2K".
     */
    private String getSignString(Map<String, String> params) {
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        Collections.sort(list, (o1, o2) -> o1.getKey().compareTo(o2.getKey()));

        // The decoded key wraps the sorted key/value pairs before hashing
        String MC = "NTUyMWY4MjU0NEM3RTExN0RFRjA4MThFNTI1QWMzREY=";
        String MC1 = new String(Base64.decode(MC, Base64.DEFAULT));
        StringBuilder sb = new StringBuilder(MC1);
        for (Map.Entry<String, String> entry : list) {
            if(entry == null) {
                continue;
            }

            sb.append(entry.getKey()).append((entry.getValue()));
        }

        sb.append(MC1);

        return PushUtils.getSHA1EncryptedString(new String(sb.toString().getBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Produces {"instance_info": {...}, "sign": "..."}. If any put throws JSONException, the error
     * is logged and the partly filled object is returned, possibly without instance_info or sign.
     */
    private JSONObject newRegisterUserRequestParamsJson(String fcmToken, String googleAdId) {
        JSONObject jsonParamsObject = new JSONObject();
        JSONObject basicInfoObject = new JSONObject();
        try {
            String region = AndroidUtils.getRegion(mAppContext).toLowerCase();
            String language = CustomLocaleUtils.getLocale().getLanguage() + "-" + CustomLocaleUtils.getLocale().getCountry();
            long firstInstallTime = PushManager.getInstance(mAppContext).getPushInitCallback().getAppInstallTime();
            SimpleDateFormat installTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Map<String, String> appProperties = PushManager.getInstance(mAppContext).getPushInitCallback().getAppProperties();

            JSONObject propertiesJson;
            if(appProperties == null) {
                propertiesJson = new JSONObject();
            } else {
                propertiesJson = new JSONObject(appProperties);
            }

            basicInfoObject.put("fcm_token", fcmToken);
            basicInfoObject.put("dcid", ThUserTrackManager.getDCID(mAppContext));
            basicInfoObject.put("app_id", mAppContext.getPackageName());
            basicInfoObject.put("package_name", mAppContext.getPackageName());
            basicInfoObject.put("app_version_name", PushUtils.getAppVersionName(mAppContext));
            basicInfoObject.put("app_version_code", String.valueOf(PushUtils.getAppVersionCode(mAppContext)));
            // Unlike the signing map, app_category, os, is_pro and install_timestamp are JSON
            // numbers here and app_properties is a nested object.
            basicInfoObject.put("app_category", 1);
            basicInfoObject.put("os", 1);
            basicInfoObject.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
            basicInfoObject.put("time_zone", PushUtils.getTimezoneByOffset());
            basicInfoObject.put("region", region);
            basicInfoObject.put("language", language);
            basicInfoObject.put("push_defined_region", PushUtils.getPushDefinedLocale(mAppContext, region));
            basicInfoObject.put("push_defined_language", PushUtils.getPushDefinedLanguage(mAppContext));
            basicInfoObject.put("is_pro", PushManager.getInstance(mAppContext).getPushInitCallback().isProLicense() ? 1 : 0);
            basicInfoObject.put("gaid", googleAdId);
            basicInfoObject.put("install_timestamp", firstInstallTime);
            basicInfoObject.put("install_time", installTimeFormat.format(new Date(firstInstallTime)));
            basicInfoObject.put("app_properties", propertiesJson);


            jsonParamsObject.put("instance_info", basicInfoObject);
            // The sign comes from a separate string map, not from basicInfoObject. A field added
            // to instance_info is only covered by the sign if it is also added to
            // getRegisterUserRequestParams.
            jsonParamsObject.put("sign", getSignString(getRegisterUserRequestParams(fcmToken, googleAdId)));
        } catch (JSONException e) {
            gDebug.d("requestRegisterUserInternal: " + e.getMessage());
        }

        return jsonParamsObject;
    }

    /**
     * Sends the JSON text as the request body with a UTF-8 JSON media type.
     */
    private RequestBody newJsonRequestBody(JSONObject paramsJson) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson.toString());
    }

    /**
     * Judges success only by the "code" field in the response JSON; the HTTP status is never
     * checked. Returns (success, body text), with the text only on success and an empty string
     * otherwise. A missing body gives (false, "").
     */
    private Pair<Boolean, String> checkIsResponseSuccess(Response response) {

        boolean success = false;
        String resultString = "";

        ResponseBody responseBody = response.body();
        if (null == responseBody) {
            return Pair.create(success, resultString);
        }

        try {
            // string() reads the whole body into memory and closes it.
            resultString = responseBody.string();
            JSONObject responseJsonObject = new JSONObject(resultString);
            // optInt returns 0 when "code" is missing or not numeric, so such responses count as
            // failures.
            if (responseJsonObject.optInt("code") == 200000) {
                success = true;
            } else {
                String error = responseJsonObject.optString("msg");
                gDebug.e("checkIsResponseSuccess: " + error);
            }

        } catch (IOException | JSONException e) {
            gDebug.e("checkIsResponseSuccess: " + e.getMessage());
        }

        return Pair.create(success, success ? resultString : "");
    }
}
