/*
 * Declares the view and presenter contract for the screen that sets a security question or
 * recovery email. The presenter loads security info for a given mode and saves either a question
 * or an email. The view displays question or email info and has a hook to call after a save.
 */
package xyz.fenvaria.messenger.contract;

import android.content.Context;
import android.os.Bundle;

import app.presenter.Presenter;

import app.presenter2.PresenterView;

import xyz.fenvaria.messenger.model.SecurityMode;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

public interface SetSecurityContract {

    /**
     * Screen side of the contract; getPresenter returns the base Presenter type, not P.
     */
    public interface V extends PresenterView {

        Context getContext();

        Presenter getPresenter();

        /**
         * Fills the screen with an existing question and answer set.
         */
        void showSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo);

        void showEmailInfo(String email);

        /**
         * Hook for the step that follows a successful save.
         */
        void doAfterSaveConfigInfo();
    }

    /**
     * Presenter side; the view is attached with takeView and released with dropView.
     */
    public interface P extends Presenter {

        @Override
        void takeView(PresenterView baseView);

        @Override
        void dropView();

        /**
         * Returns PresenterView, so callers must cast it to use V's methods.
         */
        PresenterView getView();

        @Override
        void addOnDestroyListener(OnDestroyListener onDestroyListener);

        void removeOnDestroyListener(OnDestroyListener onDestroyListener);

        /**
         * securityMode is an int limited to the values allowed by the SecurityMode annotation.
         */
        void getSecurityInfo(@SecurityMode int securityMode);

        /**
         * One save method exists for each kind of security info: a question here and an email
         * below.
         */
        void saveConfigSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo);

        void saveConfigSecurityEmail(String email);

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
    }

}
