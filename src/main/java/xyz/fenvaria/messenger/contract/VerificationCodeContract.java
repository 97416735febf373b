/*
 * Declares the view and presenter contract for sending a verification email and checking the code
 * it carries. The presenter exposes one call to send the email and one to verify a code for that
 * same address. Each call has three view outcomes: a start dialog, a success result and a failed
 * result.
 */
package xyz.fenvaria.messenger.contract;

import android.content.Context;
import android.os.Bundle;

import app.presenter.Presenter;

import app.presenter2.PresenterView;

public interface VerificationCodeContract {

    public interface V extends PresenterView {

        Context getContext();

        Presenter getPresenter();

        void showSendVerificationStartDialog(String email);

        void showSendVerificationSuccessfulResult();

        /**
         * countFrequent and retryAfter are passed with a failed send so the screen can report too
         * many requests and a wait time.
         */
        void showSendVerificationFailedResult(boolean countFrequent, int retryAfter);

        void showVerifyCodeStartDialog(String email);

        void showVerifyCodeSuccessfulResult();

        /**
         * Reports a failed verification with errorCode and errorCount.
         */
        void showVerifyCodeFailedResult(boolean errorCode, String errorCount);

    }

    public interface P extends Presenter {

        @Override
        void takeView(PresenterView baseView);

        @Override
        void dropView();

        /**
         * Typed as PresenterView, so callers cast to V for the screen methods.
         */
        PresenterView getView();

        @Override
        void addOnDestroyListener(OnDestroyListener onDestroyListener);

        void removeOnDestroyListener(OnDestroyListener onDestroyListener);

        @Override
        void init(Bundle bundle);

        @Override
        void deInit();

        @Override
        void save(Bundle bundle);

        @Override
        void start();

        @Override
        void stop();

        void sendVerificationEmail(String email);

        /**
         * Takes the email together with the code, so a check is tied to the address the code was
         * sent to.
         */
        void verifyCode(String email, String verificationCode);
    }
}
