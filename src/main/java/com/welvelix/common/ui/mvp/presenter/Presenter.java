/*
 * Contract between a presenter and its view: lifecycle calls in the order the comment below lists,
 * plus destroy listeners through which PresenterStorage drops its entry.
 */
package com.welvelix.common.ui.mvp.presenter;

import android.os.Bundle;

import com.welvelix.common.ui.mvp.view.ViewWithPresenter;

/**
 * A presenter: constructor, init(state), takeView, start ... stop, save(state), dropView, deInit.
 */
public interface Presenter {

    ViewWithPresenter getView();

    void init(Bundle savedInstanceState);

    void deInit();

    void save(Bundle state);

    void takeView(ViewWithPresenter view);

    void dropView();

    void start();

    void stop();

    /**
     * PresenterStorage registers one here so it can forget the presenter's id once it is
     * destroyed.
     */
    void addOnDestroyListener(OnDestroyListener listener);

    void removeOnDestroyListener(OnDestroyListener listener);

    interface OnDestroyListener {
        void onDestroy();
    }
}
