/*
 * Binds a ThinkFragment to a presenter. The presenter class comes from the RequiresPresenter
 * annotation on the concrete subclass, and a PresenterLifecycleDelegate drives the presenter from
 * this fragment's onCreate, onStart, onStop, onSaveInstanceState and onDestroy. The presenter's
 * saved state is nested under one bundle key, so a recreated fragment can find its stored
 * presenter again.
 */
package com.welvelix.common.ui.mvp.view;

import android.os.Bundle;

import com.welvelix.common.ui.fragment.ThinkFragment;
import com.welvelix.common.ui.mvp.factory.PresenterFactory;
import com.welvelix.common.ui.mvp.factory.ReflectionPresenterFactory;
import com.welvelix.common.ui.mvp.presenter.Presenter;

/**
 * Represents {@link ThinkFragment} that runs under {@link Presenter} with {@link Presenter#save(Bundle)}
 * restoration and {@link com.welvelix.common.ui.mvp.factory.PresenterStorage} support.
 */
public abstract class PresentableFragment<P extends Presenter> extends ThinkFragment implements ViewWithPresenter {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> mPresenterDelegate;

    @SuppressWarnings("unchecked")
    public PresentableFragment() {
        //我们保证了View只绑定一个Presenter，不存在泛型擦除的危险
        PresenterFactory<P> presenterFactory = (PresenterFactory<P>) ReflectionPresenterFactory.fromViewClass(getClass());
        // getClass() returns the concrete subclass, so its annotation is the one read. Without an
        // annotation the factory is null, the delegate's presenter stays null, and every forwarded
        // callback does nothing.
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
            // This must run before onCreate(this), because the delegate throws once it holds a
            // presenter. The restored bundle is what lets getPresenter look up the stored instance
            // by id.
            mPresenterDelegate.onRestoreInstanceState(bundle.getBundle(PRESENTER_STATE_KEY));
        }
        mPresenterDelegate.onCreate(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is deinitialised unless the activity is changing configurations. Otherwise
        // only the view is dropped and the presenter is kept.
        mPresenterDelegate.onDestroy(!getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBundle(PRESENTER_STATE_KEY, mPresenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenterDelegate.onStart();
    }

    @Override
    public void onStop() {
        // Stops the presenter before the fragment's own stop, the reverse of the order in onStart.
        mPresenterDelegate.onStop();
        super.onStop();
    }
}
