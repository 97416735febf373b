package com.welvelix.social.main.ui.presenter;

import log.AppLog;

import app.presenter.BasePresenter;

public class SettingsPresenter extends BasePresenter<Object> {


    static {
        // Called only for its effect; the returned value is not kept.
        AppLog.forClass(SettingsPresenter.class);
    }

}
