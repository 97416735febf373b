package com.welvelix.social.main.ui.presenter;

import log.AppLog;

import app.presenter.BasePresenter;

/**
 * Presenter with no state of its own; onStart only defers to the base class.
 */
public class SocialAppPresenter extends BasePresenter<Object> {


    static {
        String defaultTag = AppLog.defaultTag;
    }

    /* -------------------------------------------- public methods -----------------------------------------------*/

    @Override
    public void onStart() {
        super.onStart();
    }
}
