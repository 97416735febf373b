package com.welvelix.chatai.ui.presenter;

import app.presenter.BasePresenter;
import app.presenter2.PresenterView;

/**
 * Presenter of the AI chat home (bound through @PresenterBinding); the tabs do their own loading.
 */
public class MainPresenter extends BasePresenter<PresenterView> {
}
