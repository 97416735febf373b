package com.welvelix.common.ui.mvp.view;

/**
 * A view (activity or fragment) that a Presenter is attached to with takeView.
 */
public interface ViewWithPresenter {
}
