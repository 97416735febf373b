/*
 * Checks an entered code for an account off the main thread and reports the outcome to a listener.
 * runInBackground returns the client's answer, or returns false after storing a caught account or
 * I/O exception in error. onResult shows success on the listener's view for true. For false, it
 * calls onVerifyCodeResult with flags derived from error.
 */
package app.verifycode;

import android.content.Context;

import app.account.EmailCaptchaClient;
import app.async.TrackedAsyncTask;
import app.core.ThinkLog;

import com.welvelix.message.business.exception.ThinkAccountException;

import java.io.IOException;

import xyz.fenvaria.messenger.contract.VerificationCodeContract;

/**
 * AsyncTask that checks whether the entered verification code is accepted
 * for the account and reports the result to the presenter.
 */
public class VerifyCodeTask extends TrackedAsyncTask<Void, Object, Boolean> {

    public static final ThinkLog LOG = new ThinkLog(ThinkLog.createTag(""));

    public Context appContext;
    public String account;
    public String code;
    /**
     * Written on the background thread and read in onResult; null means no exception was caught.
     */
    public Exception error;

    /**
     * Optional: when it is null, no start dialog is shown and onResult reports nothing.
     */
    public VerifyCallback listener;

    public VerifyCodeTask(Context appContext, String account, String code) {
        this.appContext = appContext.getApplicationContext();
        this.account = account;
        this.code = code;
    }

    @Override
    public Boolean runInBackground(Void... voids) {
        EmailCaptchaClient emailCaptchaClient = EmailCaptchaClient.getInstance(appContext);
        try {
            return emailCaptchaClient.verifyEmailCaptcha(account, code);
        }
        catch (ThinkAccountException e) {
            LOG.logError(null, e);
            error = e;
        }
        catch (IOException e) {
            LOG.logError("Network Connect error", e);
            error = e;
        }

        // Reached only after one of the two caught exceptions.
        return false;
    }

    @Override
    public void onStart2() {
        if (listener != null) {
            String id = taskId;
            VerificationCodeContract.V view = listener.getView();
            if (view != null) {
                view.showVerifyCodeStartDialog(id);
            }
        }
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            if (listener != null) {
                VerificationCodeContract.V view = listener.getView();
                if (view != null) {
                    view.showVerifyCodeSuccessfulResult();
                }
            }
        }
        else {
            if (listener != null) {
                // An account-API error or a plain false answer both give onVerifyCodeResult(true,
                // null), and only an I/O error gives (false, its message), e.g. (false, "timeout")
                // for an exception with that message.
                if (error != null) {
                    if (error instanceof ThinkAccountException) {
                        listener.onVerifyCodeResult(true, null);
                    }
                    else {
                        String errorMsg = error.getMessage();
                        listener.onVerifyCodeResult(false, errorMsg);
                    }
                }
                else {
                    listener.onVerifyCodeResult(true, null);
                }
            }
        }
    }

    public interface VerifyCallback {
        VerificationCodeContract.V getView();

        void onVerifyCodeResult(boolean success, String errorMsg);
    }
}
