/*
 * Sends the app's HTTP requests to its backend and downloads files, then passes each result to a
 * caller-supplied listener or stores it in settings. All methods except requestDownloadFile build
 * a parameter map and pass it, with a URL under RequestConfig.getRequestHost(), to the shared
 * NetworkManager. Each of those requests returns through an anonymous NetworkResponseCallback.
 * requestDownloadFile instead queues an OkHttp call on the same manager's client. The create,
 * update and unbind user calls report only through Settings keys (completed_initial_user,
 * update_user_last_time, user_last_active). The media, query and location lookups parse the
 * response body and pass typed results to their listeners.
 */
package xyz.fenvaria.messenger.shared.common.network;

import android.content.Context;
import android.support.v4.media.b;
import android.util.Log;

import androidx.activity.MixedHelpers;

import app.core.AppGlobals;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import app.service.LocaleUtils;
import app.service.StringUtils2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.fenvaria.messenger.shared.common.network.async.ParseNumberLocationAsyncTask;
import xyz.fenvaria.messenger.shared.common.network.listener.AskForMediaFileResponseCallback;
import xyz.fenvaria.messenger.shared.common.network.listener.DownloadFileResponseCallback;
import xyz.fenvaria.messenger.shared.common.network.listener.OnRequestProcessListener;
import xyz.fenvaria.messenger.shared.common.network.listener.QueryUserResponseCallback;
import xyz.fenvaria.messenger.shared.common.network.request.RequestNumberLocationParameters;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.AskForMediaFileResponseDataInfo;
import xyz.fenvaria.messenger.shared.util.PermissionsUtils;

/**
 * Holds only static request methods and a log tag, so no state is kept on an instance between
 * calls.
 */
public class RequestCenter {
    public static final String TAG = "RequestCenter";

    /**
     * Streams the body of a GET on url into outputFile and reports either the file or an "error:
     * ..." message. The method returns at once, and the callback runs later on an OkHttp callback
     * thread rather than the caller's thread. A non-2xx status fails with its code; for example, a
     * 404 reports "error: 404".
     */
    public static void requestDownloadFile(
            String url, File outputFile, final DownloadFileResponseCallback callback) {

        Request request = new Request.Builder().url(url).build();
        Call call = NetworkManager.getInstance().getOkHttpClient().newCall(request);
        // Queuing through FirebasePerfOkHttpClient instead of call.enqueue lets Firebase
        // Performance record the request, while the call itself still comes from the shared
        // client.
        FirebasePerfOkHttpClient.enqueue(
                call,
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure("error: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }
                        // On a failed status the body is never read, so the response is closed
                        // before the failure is reported.
                        if (!response.isSuccessful()) {
                            response.close();
                            callback.onFailure("error: " + response.code());
                            return;
                        }
                        InputStream inputStream = responseBody.byteStream();
                        OutputStream outputStream = null;
                        try {
                            // Opening a FileOutputStream creates or truncates outputFile, so any
                            // earlier content is replaced. If a write fails midway, the bytes
                            // already copied stay in the file.
                            outputStream = new FileOutputStream(outputFile);

                            // Read from the input stream and write to the file
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            // Copies in chunks of up to 1024 bytes until read returns -1 at end of
                            // stream. Only bytesRead bytes of each chunk are written, so a short
                            // final chunk is not padded.
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }

                            // Close streams
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                        } catch (IOException e) {
                            // outputStream is still null if opening the file threw, so it is
                            // closed only when it exists. An error during this close is dropped so
                            // that the original exception's message is the one reported.
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                            callback.onFailure("error: " + e.getMessage());
                            return;
                        } finally {
                            // Runs on both the success and the exception path and releases the
                            // response together with its body stream.
                            response.close();
                        }
                        // Reached only when the copy finished without an IOException, because the
                        // catch block returns first.
                        callback.onSuccess(outputFile);
                    }
                });
    }

    /**
     * Registers the phone number with the backend and records the outcome in the
     * completed_initial_user setting. When either numberPhone or countryCode is empty, no request
     * is made and null is returned, so callers must handle a null Call.
     */
    public static Call requestInitialUser(
            final Context context,
            final String numberPhone,
            final String countryCode,
            String firebaseUserId) {
        if (numberPhone.isEmpty() || countryCode.isEmpty()) {
            return null;
        }

        HashMap params = MixedHelpers.mapOf("phone_numbers", numberPhone, "country_code", countryCode);
        boolean isDefaultSMSApp = PermissionsUtils.INSTANCE.isDefaultSmsApp(context);
        // is_active is the string "1" when this app is the default SMS app at the moment of the
        // call, and "0" otherwise.
        params.put("is_active", isDefaultSMSApp ? "1" : "0");
        params.put("firebase_user_id", firebaseUserId);

        return NetworkManager.getInstance()
                .postWithJson(
                        RequestConfig.getRequestHost() + "/api/user-phone/create",
                        null,
                        params,
                        new NetworkResponseCallback() {
                            @Override
                            public void onFailure(NetworkException error) {
                                Log.e(TAG, "requestInitialUser error: " + error.getMessage());
                                // A failure writes false, so a later read of
                                // completed_initial_user shows registration as not done even if an
                                // earlier call had succeeded.
                                Settings.INSTANCE.setValue(context, "completed_initial_user", false);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                Log.d(TAG, "requestInitialUser success");
                                Settings.INSTANCE.setValue(context, "completed_initial_user", true);
                            }
                        });
    }

    /**
     * Looks up download details for fileKey and hands either an AskForMediaFileResponseDataInfo or
     * a failure message to the callback.
     */
    public static Call requestMediaFile(String fileKey, AskForMediaFileResponseCallback callback) {
        HashMap params = b.i("file_key", fileKey);
        return NetworkManager.getInstance()
                .get(
                        RequestConfig.getRequestHost() + "/api/media/file",
                        params,
                        new NetworkResponseCallback() {
                            @Override
                            public void onFailure(NetworkException error) {
                                Log.e(TAG, "requestHDFile error: " + error.getMessage());
                                callback.onFailure("error: " + error.getMessage());
                            }

                            @Override
                            public void onSuccess(Object data) {
                                Log.d(TAG, "requestHDFile success");
                                try {
                                    // The payload is parsed again from its string form. Invalid
                                    // JSON falls into the catch below and is reported as a parse
                                    // failure.
                                    JSONObject responseJson = new JSONObject(data.toString());
                                    int code = responseJson.optInt("code");
                                    // Success needs a body code of exactly 200 as well as a
                                    // transport success. Because optInt yields 0 for a missing
                                    // code, a body without a code takes the else branch.
                                    if (code == 200) {
                                        JSONObject dataJson = responseJson.optJSONObject("data");
                                        if (dataJson == null) {
                                            callback.onFailure("Parse requestMediaFile failed");
                                            return;
                                        }
                                        // Missing fields do not cause a failure: optString gives
                                        // "" and optLong gives 0, so the callback may receive an
                                        // empty URL or a zero size.
                                        String fileUrl = dataJson.optString("file_url");
                                        String mimeType = dataJson.optString("mime_type");
                                        long fileSize = dataJson.optLong("file_size");

                                        AskForMediaFileResponseDataInfo askForMediaFileResponseData =
                                                new AskForMediaFileResponseDataInfo();
                                        askForMediaFileResponseData.setFileUrl(fileUrl);
                                        askForMediaFileResponseData.setMimeType(mimeType);
                                        askForMediaFileResponseData.setFileSize(fileSize);
                                        callback.onSuccess(askForMediaFileResponseData);
                                    } else {
                                        callback.onFailure("Request media file failed");
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, "requestMediaFile json error: " + e.getMessage());
                                    callback.onFailure("Parse requestMediaFile failed");
                                }
                            }
                        });
    }

    /**
     * Asks the backend for a phone number's location in the device's current language and passes
     * the resulting NumberLocation to the listener. The listener may be null. Nothing is returned,
     * so the caller holds no Call to cancel.
     */
    public static void requestNumberLocation(
            RequestNumberLocationParameters parameters, OnRequestProcessListener callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("country_code", parameters.getCountryCode());
        params.put("phone_number", parameters.getPhoneNumber());
        String language = StringUtils2.orEmpty(LocaleUtils.getLocale().getLanguage());
        params.put("language", language);
        // area_code is added only when present, so a null value leaves the key out rather than
        // mapping it to null.
        if (parameters.getAreaCode() != null) {
            params.put("area_code", parameters.getAreaCode());
        }
        // app_id is this app's package name, read from the global Application.
        params.put("app_id", AppGlobals.application.getPackageName());

        NetworkManager.getInstance()
                .get(
                        RequestConfig.getRequestHost() + "/api/lookup/number-location",
                        params,
                        new NetworkResponseCallback() {
                            @Override
                            public void onFailure(NetworkException error) {
                                if (callback != null) {
                                    callback.onFailed(error);
                                }
                            }

                            @Override
                            public void onSuccess(Object data) {
                                // Parsing is done in ParseNumberLocationAsyncTask rather than
                                // inline. Because data is cast to JSONObject, this path relies on
                                // NetworkManager delivering one; any other type throws
                                // ClassCastException here.
                                ParseNumberLocationAsyncTask parseNumberLocationTask =
                                        new ParseNumberLocationAsyncTask((JSONObject) data);
                                parseNumberLocationTask.setListener(
                                        new ParseNumberLocationAsyncTask.OnTaskListener() {

                                            // onStart does nothing, and nothing in this listener
                                            // calls onFailed, so the caller hears from the task
                                            // only through onComplete.
                                            @Override
                                            public void onStart() {}

                                            @Override
                                            public void onComplete(NumberLocation result) {
                                                if (callback != null) {
                                                    callback.onSuccess(result);
                                                }
                                            }
                                        });
                                parseNumberLocationTask.execute();
                            }
                        });
    }

    /**
     * @param callback receives whether all queried numbers are active.
     */
    public static Call requestQueryUsers(
            String phoneNumbers, String countryCode, QueryUserResponseCallback callback) {
        HashMap params = MixedHelpers.mapOf("phone_numbers", phoneNumbers, "country_code", countryCode);
        return NetworkManager.getInstance()
                .get(
                        RequestConfig.getRequestHost() + "/api/user-phone/get",
                        params,
                        new NetworkResponseCallback() {
                            @Override
                            public void onFailure(NetworkException error) {
                                Log.e(TAG, "requestQueryUser error: " + error.getMessage());
                                callback.onFailure("Request query user failed: " + error.getMessage());
                            }

                            @Override
                            public void onSuccess(Object data) {
                                Log.d(TAG, "requestQueryUser success");
                                try {
                                    JSONObject responseJson = new JSONObject(data.toString());
                                    int code = responseJson.optInt("code");
                                    // As in requestMediaFile, any body code other than 200,
                                    // including a missing code read as 0, is reported as a failure
                                    // even after a transport success.
                                    if (code == 200) {
                                        JSONObject dataJson = responseJson.optJSONObject("data");
                                        if (dataJson == null) {
                                            callback.onFailure("Request query user failed: dataJson is null");
                                            return;
                                        }
                                        // A missing all_active field reads as false, so the caller
                                        // is told not all numbers are active.
                                        boolean isAllActive = dataJson.optBoolean("all_active");
                                        Log.d(TAG, "requestQueryUser success isAllActive: " + isAllActive);
                                        callback.onSuccess(isAllActive);
                                    } else {
                                        callback.onFailure("Request query user failed with code is not 200");
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, "requestQueryUser json error: " + e.getMessage());
                                    callback.onFailure("Request query user failed: " + e.getMessage());
                                }
                            }
                        });
    }

    /**
     * Tells the backend to unbind the number, sending the two flags as "1"/"0" strings; for
     * example, isActive=false and isRemove=true gives is_active "0" and is_remove "1". Unlike
     * requestUpdateUser, empty values do not stop the request, and a failure is only logged.
     */
    public static Call requestUnbindUser(
            final Context context,
            RequestNumberLocationParameters parameters,
            String firebaseUserId,
            boolean isActive,
            boolean isRemove) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone_number", parameters.getPhoneNumber());
        params.put("country_code", parameters.getCountryCode());
        if (parameters.getAreaCode() != null) {
            params.put("area_code", parameters.getAreaCode());
        }
        params.put("is_active", String.valueOf(isActive ? 1 : 0));
        params.put("is_remove", String.valueOf(isRemove ? 1 : 0));
        params.put("firebase_user_id", firebaseUserId);
        return NetworkManager.getInstance()
                .postWithJson(
                        RequestConfig.getRequestHost() + "/api/user-phone/unbind",
                        null,
                        params,
                        new NetworkResponseCallback() {
                            @Override
                            public void onFailure(NetworkException error) {
                                Log.e(TAG, "requestUnbindUser error: " + error.getMessage());
                            }

                            @Override
                            public void onSuccess(Object data) {
                                Log.d(TAG, "requestUnbindUser success");
                                // On success this records the current time and marks the user
                                // inactive. requestUpdateUser writes the same two keys but sets
                                // active to true, so whichever of the two succeeds last decides
                                // user_last_active.
                                Settings.INSTANCE.setValue(
                                        context, "update_user_last_time", System.currentTimeMillis());
                                Settings.INSTANCE.setValue(context, "user_last_active", false);
                            }
                        });
    }

    /**
     * Marks the numbers active on the backend and always sends is_active as "1". Like
     * requestInitialUser, it returns null without making a request when phoneNumbers or
     * countryCode is empty.
     */
    public static Call requestUpdateUser(
            final Context context, String phoneNumbers, String countryCode, String firebaseUserId) {
        if (phoneNumbers.isEmpty() || countryCode.isEmpty()) {
            return null;
        }
        HashMap params = MixedHelpers.mapOf("phone_numbers", phoneNumbers, "country_code", countryCode);
        params.put("is_active", "1");
        params.put("firebase_user_id", firebaseUserId);
        return NetworkManager.getInstance()
                .postWithJson(
                        RequestConfig.getRequestHost() + "/api/user-phone/update",
                        null,
                        params,
                        new NetworkResponseCallback() {
                            @Override
                            public void onFailure(NetworkException error) {
                                // A failure leaves both stored keys unchanged, so
                                // update_user_last_time still holds the time of the last
                                // successful update or unbind.
                                Log.e(TAG, "requestUpdateUser error: " + error.getMessage());
                            }

                            @Override
                            public void onSuccess(Object data) {
                                Log.d(TAG, "requestUpdateUser success");
                                Settings.INSTANCE.setValue(
                                        context, "update_user_last_time", System.currentTimeMillis());
                                Settings.INSTANCE.setValue(context, "user_last_active", true);
                            }
                        });
    }
}
