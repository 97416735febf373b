/*
 * Declares the view and presenter contract for confirming a security question. The presenter loads
 * the stored question and checks an answer given as a SecurityQuestionInfo. The view shows the
 * question and reports confirmSuccess or confirmFailure.
 */
package xyz.fenvaria.messenger.contract;

import android.content.Context;
import android.os.Bundle;

import app.presenter.Presenter;

import app.presenter2.PresenterView;

import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

public interface VerifySecurityQuestionContract {

    public interface V extends PresenterView {

        Context getContext();

        Presenter getPresenter();

        /**
         * Shows the question that getSecurityQuestionInfo loaded.
         */
        void showSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo);

        void confirmSuccess();

        void confirmFailure();
    }

    public interface P extends Presenter {

        @Override
        void takeView(PresenterView baseView);

        @Override
        void dropView();

        /**
         * Typed as PresenterView, so callers cast to V to reach the screen methods.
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

        void getSecurityQuestionInfo();

        /**
         * Takes a whole SecurityQuestionInfo, so the question and the answer are checked together.
         */
        void checkSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo);
    }

}
