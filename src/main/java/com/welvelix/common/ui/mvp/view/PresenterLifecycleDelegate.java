package com.welvelix.common.ui.mvp.view;

import android.os.Bundle;

import com.welvelix.common.ui.mvp.factory.PresenterFactory;
import com.welvelix.common.ui.mvp.factory.PresenterStorage;
import com.welvelix.common.ui.mvp.presenter.Presenter;

/**
 * Manages complex interactions of View in relation with Presenter lifecycle.
 * <p/>
 * If provided with {@link PresenterFactory}, then is capable to restore a stored presenter, {@link Bundle}
 * based state and Presenter itself.
 */
public final class PresenterLifecycleDelegate<P extends Presenter> {
    /**
     * Keys inside the delegate's own state bundle, separate from the host's keys.
     */
    private static final String PRESENTER_KEY = "presenter";
    private static final String PRESENTER_ID_KEY = "presenter_id";

    private final PresenterFactory<P> presenterFactory;
    private Bundle bundle;
    private P presenter;

    /**
     * Creates new PresenterLifecycleDelegate.
     *
     * @param presenterFactory that was specified on the View side. Can be {@code null}, if no restoration and
     * creation of Presenter instance required.
     */
    public PresenterLifecycleDelegate(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    /**
     * To be used to grab active Presenter reference. If called first time, will restore/create Presenter.
     *
     * @return current active presenter, or null, if no {@link PresenterFactory} specified.
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        // Without a factory no presenter is ever created or restored, so this stays null.
        if (presenterFactory == null) {
            return presenter;
        }

        // Restore path: look up the presenter kept under the saved id. If that yields null, a
        // fresh one is created below.
        if (presenter == null && bundle != null) {
            presenter = (P) PresenterStorage.getInstance().getPresenter(bundle.getString(PRESENTER_ID_KEY));
        }
        if (presenter == null) {
            presenter = presenterFactory.createPresenter();
            PresenterStorage.getInstance().add(presenter);
            if (presenter != null) {
                // Only a newly created presenter receives saved state through init. A presenter
                // found in storage is returned as is and is not re-initialised.
                presenter.init(bundle == null ? null : bundle.getBundle(PRESENTER_KEY));
            }
        }
        // The restored bundle is consumed once, so later calls never look up or reinitialise
        // again.
        bundle = null;
        return presenter;
    }

    /**
     * Called to extract Delegate's state, so it can be later restarted and restored.
     *
     * @return non-null bundle that you should append to your main save state bundle.
     */
    public Bundle onSaveInstanceState() {
        Bundle outState = new Bundle();
        // Makes sure the presenter exists so its storage id can be written out.
        getPresenter();
        if (presenter != null) {
            Bundle presenterBundle = new Bundle();
            outState.putBundle(PRESENTER_KEY, presenterBundle);
            outState.putString(PRESENTER_ID_KEY, PresenterStorage.getInstance().getId(presenter));
            // The presenter writes its own state into presenterBundle, stored under PRESENTER_KEY
            // beside the id.
            presenter.save(presenterBundle);
        }
        return outState;
    }

    /**
     * If you have bundle, restored in {@link Activity#onCreate(Bundle)} or in {@link Fragment#onCreate(Bundle)}, you should pass
     * it here.
     *
     * @param savedInstanceState the same bundle you've got in onCreate methods.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Must be called before the presenter exists, that is before onCreate or any
        // getPresenter() call. Otherwise the restored state would never be used.
        if (presenter != null) {
            throw new IllegalArgumentException("onRestoreInstanceState() should be called before onResume()");
        }
        // Copy the bundle by marshalling it through a parcel and back.
        this.bundle = (Bundle) ParcelFn.unmarshall(ParcelFn.marshall(savedInstanceState));
    }

    /**
     * Called in {@link Fragment#onCreate(Bundle)}, or {@link Activity#onCreate(Bundle)}.
     */
    public <V extends ViewWithPresenter> void onCreate(V params) {
        // Creates or restores the presenter first, then attaches the view.
        getPresenter();
        if (presenter != null) {
            presenter.takeView(params);
        }
    }

    /**
     * Called on Activity{@link Activity#onDestroy()}, or on {@link Fragment#onDestroy()} method of appropriate MVP
     * components.
     *
     * @param activityIsFinishing - whether the view goes for good (its activity is finishing, or a
     * fragment's activity is not changing configurations); the presenter is destroyed only then.
     */
    public void onDestroy(boolean activityIsFinishing) {
        // The view is always dropped. The presenter is deinitialised and forgotten only when the
        // view goes for good; otherwise the same instance stays reachable by its stored id for the
        // recreated view.
        if (presenter != null) {
            presenter.dropView();
            if (activityIsFinishing) {
                presenter.deInit();
                presenter = null;
            }
        }
    }

    /**
     * To assist lifecycle of {@link Presenter} called in {@link Fragment#onStart()}, {@link Activity#onStart()}.
     */
    public void onStart() {
        // No-op when there is no presenter.
        if (presenter != null) {
            presenter.start();
        }
    }

    /**
     * To assist lifecycle of {@link Presenter} called in {@link Fragment#onStop()}, {@link Activity#onStop()}.
     */
    public void onStop() {
        if (presenter != null) {
            presenter.stop();
        }
    }
}
