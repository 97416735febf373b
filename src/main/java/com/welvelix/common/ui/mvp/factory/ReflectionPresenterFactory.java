package com.welvelix.common.ui.mvp.factory;

import com.welvelix.common.ui.mvp.presenter.Presenter;

/**
 * Generic PresenterFactory. Uses reflection to create the presenter named by {@link RequiresPresenter}.
 *
 */
public class ReflectionPresenterFactory<P extends Presenter> implements PresenterFactory<P> {

    private final Class<P> presenterClass;

    @SuppressWarnings("unchecked")
    public static <P extends Presenter> ReflectionPresenterFactory<P> fromViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        Class<P> presenterClass = annotation == null ? null : (Class<P>) annotation.value();
        return presenterClass != null ? new ReflectionPresenterFactory<P>(presenterClass) : null;
    }

    /**
     * Creates new ReflectionPresenterFactory using class variable for creation.
     *
     * @param presenterClass to instantiate later.
     */
    public ReflectionPresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /**
     * Creates presenter with default constructor.
     *
     * @return created presenter.
     */
    @Override
    public P createPresenter() {
        // The presenter class needs an accessible no-argument constructor. Any reflective failure
        // is rethrown unchecked.
        try {
            return presenterClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
