/*
 * Activity base that hands every lifecycle step to a PresenterLifecycleDelegate built from the
 * @RequiresPresenter class through ReflectionPresenterFactory. Saved presenter state rides in the
 * activity Bundle under one key and is restored before the delegate's onCreate. The delegate's
 * calls come after the super calls on the way in and before them on the way out.
 */
package com.welvelix.common.ui.activity;

import android.os.Bundle;

import com.welvelix.common.ui.mvp.factory.PresenterFactory;
import com.welvelix.common.ui.mvp.factory.ReflectionPresenterFactory;
import com.welvelix.common.ui.mvp.presenter.Presenter;
import com.welvelix.common.ui.mvp.view.PresenterLifecycleDelegate;
import com.welvelix.common.ui.mvp.view.ViewWithPresenter;

/**
 * A themed activity with a presenter (named by @RequiresPresenter): the presenter is kept across
 * recreation, sees the activity while it exists, and runs while it is started.
 */
public abstract class ThemedBaseActivity<P extends Presenter> extends BaseActivity implements ViewWithPresenter {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> mPresenterDelegate;

    @SuppressWarnings("unchecked")
    public ThemedBaseActivity() {
        // Built in the constructor from the runtime subclass, so the annotation is read from the
        // concrete activity, not from this base.
        PresenterFactory<P> presenterFactory = (PresenterFactory<P>) ReflectionPresenterFactory.fromViewClass(getClass());
        mPresenterDelegate = new PresenterLifecycleDelegate<>(presenterFactory);
    }

    @Override
    public P getPresenter() {
        return mPresenterDelegate.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before onCreate so the delegate already has the saved state when it is
            // created.
            mPresenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
        mPresenterDelegate.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        // isFinishing tells the delegate whether this is a final destroy or a recreation such as a
        // configuration change.
        mPresenterDelegate.onDestroy(isFinishing());
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The delegate's state is nested as its own Bundle under PRESENTER_STATE_KEY, the key
        // onCreate reads back.
        outState.putBundle(PRESENTER_STATE_KEY, mPresenterDelegate.onSaveInstanceState());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenterDelegate.onStart();
    }

    @Override
    protected void onStop() {
        mPresenterDelegate.onStop();
        super.onStop();
    }
}
