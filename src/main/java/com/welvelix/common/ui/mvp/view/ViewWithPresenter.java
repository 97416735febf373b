/*
 * Lets code reach a view's presenter; ThemedBaseActivity returns the one its lifecycle delegate
 * holds.
 */
package com.welvelix.common.ui.mvp.view;

import com.welvelix.common.ui.mvp.presenter.Presenter;

/**
 * A view (activity or fragment) that a Presenter is attached to with takeView.
 */
public interface ViewWithPresenter {

    Presenter getPresenter();
}
