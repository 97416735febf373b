/*
 * Presenter with no behaviour beyond BasePresenter: onStart only delegates to the base class, and
 * the static block reads a tag into an unused local.
 */
package com.welvelix.social.main.ui.presenter;

import app.presenter2.PresenterView;
import app.core.ThinkLog;

import app.presenter.BasePresenter;

public class SocialAppPresenter extends BasePresenter<PresenterView> {


    static {
        String defaultTag = ThinkLog.DEFAULT_TAG;
    }

    /* -------------------------------------------- public methods -----------------------------------------------*/

    @Override
    public void onStart() {
        super.onStart();
    }
}
