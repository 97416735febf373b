/*
 * Sends two account requests to the store server: one asks it to email a verification code, the
 * other checks a code the user entered. Each call builds its own OkHttp client with 10-second
 * timeouts, adds StoreApi's shared headers and runs synchronously on the calling thread through
 * the Firebase Performance wrapper. Android forbids network calls on the main thread, so callers
 * must use a worker. A 200 reply is read for its "message" field. Any other status is read for
 * "code" and "message" and rethrown as ThinkAccountException, as is any reply that is not the
 * expected JSON.
 */
package app.account;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welvelix.message.business.exception.ThinkAccountException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import app.service.StringUtils2;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import storeapi.StoreApi;

public class EmailCaptchaClient {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    public static volatile EmailCaptchaClient instance;

    public final Context context;

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static EmailCaptchaClient getInstance(Context context) {
        if (instance == null) {
            synchronized (EmailCaptchaClient.class) {
                if (instance == null) {
                    instance = new EmailCaptchaClient(context);
                }
            }
        }
        return instance;
    }

    public EmailCaptchaClient(Context context) {
        // Keeping the application context stops the process-wide singleton from holding on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 서버에 Email 계정 인증 코드 전송을 요청합니다.
     *
     * @param email Email 계정
     * @return 전송 성공 시 결과, 그렇지 않으면 null
     */
    public StoreApi.BooleanHolder requestEmailCaptcha(String email) throws ThinkAccountException, IOException {
        Context ctx = this.context;
        String url = StoreApi.getBaseUrl(ctx) + "/captcha/email";
        // A fresh client is built per call, so nothing such as a connection pool is shared between
        // the two requests.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        String packageName = ctx.getApplicationContext().getPackageName();
        // Sent as a form body; a null or empty email becomes "", and is_mock is always the string
        // "false".
        RequestBody requestBody = new FormBody.Builder()
                .add("email", StringUtils2.orEmpty(email))
                .add("package_name", packageName)
                .add("is_mock", String.valueOf(false))
                .build();
        Request request = new Request.Builder()
                .headers(StoreApi.buildJsonHeaders())
                .url(url)
                .post(requestBody)
                .build();

        // Network failures surface here as IOException and propagate to the caller unchanged.
        Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

        String body = null;
        // Only exactly 200 counts as success; a 201 or 204 falls into the error branch and is
        // parsed for code and message.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            try {
                body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                // This log line is written for any parsable 200 reply, even when the message turns
                // out not to be success.
                StoreApi.logger.logInfo("send verify email succeeded");
                // The comparison ignores case, so "Success" or "SUCCESS" yields a holder with flag
                // TRUE; any other message returns null.
                if ("success".equalsIgnoreCase(jsonObject.getString("message"))) {
                    StoreApi.BooleanHolder returnBool = new StoreApi.BooleanHolder();
                    returnBool.flag = Boolean.TRUE;
                    return returnBool;
                }
                return null;
            } catch (JSONException e) {
                StoreApi.logger.logError("JSONException when send verify email, body: " + body, e);
                throw new ThinkAccountException(e);
            }
        } else {
            try {
                body = response.body().string();
                // The error body must be JSON with an int "code" and a string "message"; a missing
                // field or non-JSON body raises JSONException and takes the catch below.
                JSONObject bodyJson = new JSONObject(body);
                int errorCode = bodyJson.getInt("code");
                String errorMessage = bodyJson.getString("message");
                StoreApi.logger.logError("send verify email failed, errorCode=" + errorCode, null);
                // ThinkAccountException is not a JSONException, so it leaves this try untouched
                // and carries the server's code and message to the caller.
                throw new ThinkAccountException(errorMessage, errorCode);
            } catch (JSONException e) {
                StoreApi.logger.logError("JSONException when send verify email, body: " + body, e);
                throw new ThinkAccountException(e);
            }
        }
    }

    /**
     * 서버에 인증 코드 확인을 요청합니다.
     *
     * @param email 인증할 Email
     * @param code 이메일로 받은 인증 코드
     * @return 이메일 확인 성공 여부
     */
    public boolean verifyEmailCaptcha(String email, String code) throws IOException, ThinkAccountException {
        Context ctx = this.context;
        String url = StoreApi.getBaseUrl(ctx) + "/captcha/email/verify";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // Unlike the request call, this one sends a JSON body; null email or code are sent as "".
        JSONObject jsonPayload = new JSONObject();
        try {
            jsonPayload.put("email", StringUtils2.orEmpty(email));
            jsonPayload.put("package_name", ctx.getApplicationContext().getPackageName());
            jsonPayload.put("code", StringUtils2.orEmpty(code));
        } catch (Exception e) {
            StoreApi.logger.logError("JSONException when email account bind: ", e);
            throw new ThinkAccountException(e);
        }

        try {
            // Uses the OkHttp 3 form of RequestBody.create that takes the media type first.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonPayload.toString());
            Request request = new Request.Builder()
                    .headers(StoreApi.buildJsonHeaders())
                    .url(url)
                    .post(requestBody)
                    .build();
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

            if (response.code() == HttpURLConnection.HTTP_OK) {
                String body = response.body().string();
                StoreApi.logger.logDebugMessage("Action Result: " + body);
                JSONObject bodyJson = new JSONObject(body);
                // The match is exact and case-sensitive, so "Success" here returns false, unlike
                // requestEmailCaptcha; a missing "message" raises JSONException.
                return bodyJson.getString("message").equals("success");
            } else {
                String body = response.body().string();
                JSONObject bodyJson = new JSONObject(body);
                int errorCode = bodyJson.getInt("code");
                String errorMessage = bodyJson.getString("message");

                StoreApi.logger.logError("verify code failed, errorCode=" + errorCode, null);
                throw new ThinkAccountException(errorMessage, errorCode);
            }
        } catch (JSONException e) {
            StoreApi.logger.logError("JSONException when email account bind: ", e);
            throw new ThinkAccountException(e);
        }
    }
}
