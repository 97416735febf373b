package app.verifycode;

import android.content.Context;

import app.account.EmailCaptchaClient;
import app.async.TrackedAsyncTask;
import app.core.ThinkLog;

import com.welvelix.message.business.exception.ThinkAccountException;

import java.io.IOException;

import xyz.fenvaria.messenger.contract.VerificationCodeContract;
import xyz.fenvaria.messenger.presenter.VerificationCodePresenter$b;

/**
 * AsyncTask that checks whether the entered verification code is accepted
 * for the account and reports the result to the presenter.
 */
public class VerifyCodeTask extends TrackedAsyncTask<Void, Object, Boolean> {

    public static final ThinkLog LOG = new ThinkLog(ThinkLog.createTag(""));

    public Context appContext;
    public String account;
    public String code;
    public Exception error;

    public VerifyCallback listener;

    public VerifyCodeTask(Context appContext, String account, String code) {
        this.appContext = appContext.getApplicationContext();
        this.account = account;
        this.code = code;
    }

    @Override
    public Boolean doInBackground2(Void... voids) {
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

        return false;
    }

    @Override
    public void onStart2() {
        if (listener != null) {
            String id = taskId;
            VerificationCodeContract.V view = (VerificationCodeContract.V) ((VerificationCodePresenter$b) listener).this$0
                    .getView();
            if (view != null) {
                view.showVerifyCodeStartDialog(id);
            }
        }
    }

    @Override
    public void onPostExecute2(Boolean result) {
        if (result) {
            if (listener != null) {
                VerificationCodeContract.V view = (VerificationCodeContract.V) ((VerificationCodePresenter$b) listener).this$0
                        .getView();
                if (view != null) {
                    view.showVerifyCodeSuccessfulResult();
                }
            }
        }
        else {
            if (listener != null) {
                if (error != null) {
                    if (error instanceof ThinkAccountException) {
                        ((VerificationCodePresenter$b) listener).onVerifyCodeFailed(true, null);
                    }
                    else {
                        String errorMsg = error.getMessage();
                        ((VerificationCodePresenter$b) listener).onVerifyCodeFailed(false, errorMsg);
                    }
                }
                else {
                    ((VerificationCodePresenter$b) listener).onVerifyCodeFailed(true, null);
                }
            }
        }
    }

    public interface VerifyCallback {
    }
}
