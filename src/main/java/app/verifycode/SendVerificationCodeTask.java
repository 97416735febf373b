/*
 * Sends the email captcha request for one account off the main thread and logs a
 * "VerifyCodeResult" event that tells success, certificate error, other I/O error and account-API
 * error apart. The failure details are set in fields during the background step and read in
 * onResult. onResult shows a toast when any result came back and tells the listener's view whether
 * sending succeeded. onStart2 asks the same view for a start dialog tagged with the task id.
 */
package app.verifycode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.widget.Toast;

import app.account.EmailCaptchaClient;
import storeapi.StoreApi;
import analytics.Analytics;
import app.async.TrackedAsyncTask;
import app.core.Singleton;

import com.welvelix.message.business.exception.ThinkAccountException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.contract.VerificationCodeContract;

/**
 * AsyncTask that requests a verification code for the account and then
 * reports whether the request succeeded to the presenter's view.
 */
public class SendVerificationCodeTask extends TrackedAsyncTask<Void, Object, StoreApi.BooleanHolder> {

    /**
     * Only the application context taken in the constructor is kept, so the task does not hold on
     * to the calling activity.
     */
    @SuppressLint("StaticFieldLeak")
    public Context appContext;
    public String account;
    /**
     * Set on the background thread and read in onResult: with errorCode, it lets the view tell a
     * network failure from an account-API failure, and both keep their defaults after success.
     */
    public boolean ioError = false;
    public int errorCode = 0;

    /**
     * Optional: when it is null, the task still sends and toasts but reports to no view.
     */
    public SendCallback listener;

    public SendVerificationCodeTask(Context appContext, String account) {
        this.appContext = appContext.getApplicationContext();
        this.account = account;
    }

    @Override
    public StoreApi.BooleanHolder runInBackground(Void... voids) {
        // Stays null when either exception is caught, and onResult treats that as failure.
        StoreApi.BooleanHolder result = null;
        try {
            result = EmailCaptchaClient.getInstance(appContext).requestEmailCaptcha(account);
            HashMap<String, Object> params = new HashMap<>();
            params.put("result", "success");
            // The "success" event is logged whenever the request returns without an exception,
            // even if the returned flag is false.
            Analytics.getInstance().sendEvent("VerifyCodeResult", params);
        }
        catch (IOException e) {
            Objects.requireNonNull(Singleton.getInstance());
            ioError = true;
            // The message is checked for null before searching it: one containing "Unacceptable
            // certificate" is logged as a certificate error, and any other as a plain I/O error.
            if (e.getMessage() != null && e.getMessage().contains("Unacceptable certificate")) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("result", "error_certificate");
                Analytics.getInstance().sendEvent("VerifyCodeResult", params);
            }
            else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("result", "error_io");
                Analytics.getInstance().sendEvent("VerifyCodeResult", params);
            }
        }
        catch (ThinkAccountException e) {
            errorCode = e.getErrorCode();
            HashMap<String, Object> params = new HashMap<>();
            params.put("result", "error_ThinkAccountApi");
            Analytics.getInstance().sendEvent("VerifyCodeResult", params);
        }

        return result;
    }

    @Override
    public void onStart2() {
        if (listener != null) {
            String id = taskId;
            VerificationCodeContract.V view = listener.getView();
            if (view != null) {
                view.showSendVerificationStartDialog(id);
            }
        }
    }

    @Override
    public void onResult(StoreApi.BooleanHolder result) {
        // The toast shows for any non-null result with a non-empty account, even one whose flag is
        // false, so it can appear next to a failure report.
        if (result != null && account != null && !account.isEmpty()) {
            Toast.makeText(appContext, Html.fromHtml(appContext.getString(R.string.text_intro_verify_account, account)), Toast.LENGTH_LONG).show();
        }

        if (listener != null) {
            // Success needs both a result and a true flag, and a null result or a false flag both
            // reach the failure view with the stored details.
            if (result != null && result.flag) {
                VerificationCodeContract.V view = listener.getView();
                if (view != null) {
                    view.showSendVerificationSuccessfulResult();
                }
            }
            else {
                VerificationCodeContract.V view = listener.getView();
                if (view != null) {
                    view.showSendVerificationFailedResult(ioError, errorCode);
                }
            }
        }
    }

    public interface SendCallback {
        VerificationCodeContract.V getView();
    }
}
