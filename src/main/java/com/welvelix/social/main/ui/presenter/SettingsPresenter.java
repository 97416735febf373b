/*
 * Presenter with no behaviour beyond BasePresenter; its static block only calls ThinkLog.forClass
 * for this class.
 */
package com.welvelix.social.main.ui.presenter;

import app.presenter2.PresenterView;
import app.core.ThinkLog;

import app.presenter.BasePresenter;

public class SettingsPresenter extends BasePresenter<PresenterView> {


    static {
        ThinkLog.forClass(SettingsPresenter.class);
    }

}
