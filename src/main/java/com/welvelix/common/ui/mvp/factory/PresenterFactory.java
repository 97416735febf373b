package com.welvelix.common.ui.mvp.factory;

import com.welvelix.common.ui.mvp.presenter.Presenter;

/**
 * Creates a new presenter for a view; ThemedBaseActivity obtains one from
 * ReflectionPresenterFactory.
 */
public interface PresenterFactory<P extends Presenter> {
    P createPresenter();
}
