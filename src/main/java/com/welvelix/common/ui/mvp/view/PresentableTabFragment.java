/*
 * Applies the same presenter wiring to a TabFragment subclass. The presenter type is read from
 * RequiresPresenter on the concrete class, and each lifecycle callback is forwarded to a
 * PresenterLifecycleDelegate. Presenter state is nested under one key so it carries across
 * recreation.
 */
package com.welvelix.common.ui.mvp.view;

import android.os.Bundle;

import com.welvelix.common.ui.activity.tabactivity.TabFragment;
import com.welvelix.common.ui.mvp.factory.PresenterFactory;
import com.welvelix.common.ui.mvp.factory.ReflectionPresenterFactory;
import com.welvelix.common.ui.mvp.presenter.Presenter;

/**
 * Represents {@link TabFragment} that runs under {@link Presenter} with {@link Presenter#save(Bundle)}
 * restoration and {@link com.welvelix.common.ui.mvp.factory.PresenterStorage} support.
 */
public abstract class PresentableTabFragment<P extends Presenter> extends TabFragment implements ViewWithPresenter {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> mPresenterDelegate;

    @SuppressWarnings("unchecked")
    public PresentableTabFragment() {
        //我们保证了View只绑定一个Presenter，不存在泛型擦除的危险
        PresenterFactory<P> presenterFactory = (PresenterFactory<P>) ReflectionPresenterFactory.fromViewClass(getClass());
        // A subclass without the RequiresPresenter annotation yields a null factory. getPresenter
        // then returns null and the forwarded callbacks have no effect.
        mPresenterDelegate = new PresenterLifecycleDelegate<>(presenterFactory);
    }

    @Override
    public P getPresenter() {
        return mPresenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (bundle != null) {
            // Restoring comes first because the delegate rejects a restore once it holds a
            // presenter. onCreate(this) then either reuses the stored presenter by its saved id or
            // creates and inits a new one, and attaches this view.
            mPresenterDelegate.onRestoreInstanceState(bundle.getBundle(PRESENTER_STATE_KEY));
        }
        mPresenterDelegate.onCreate(this);
    }

    @Override
    public void onDestroy() {
        // deInit happens unless the activity is changing configurations. On recreation the
        // presenter survives and only the view is dropped.
        mPresenterDelegate.onDestroy(!getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The nested bundle holds the presenter id and the presenter's own saved state. It is
        // empty when there is no presenter.
        bundle.putBundle(PRESENTER_STATE_KEY, mPresenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenterDelegate.onStart();
    }

    @Override
    public void onStop() {
        mPresenterDelegate.onStop();
        super.onStop();
    }
}
