/*
 * Ties a presenter to an activity through PresenterDelegate. onCreate restores any saved delegate
 * state, then resolves the presenter and attaches this view, and onStart and onStop forward to it.
 * onSaveInstanceState stores the delegate's bundle under "presenter_state". onDestroy detaches the
 * view but calls deInit only when the activity is finishing, so a recreated activity can find the
 * same presenter again through its saved registry id.
 */
package app.presenter2;

import android.os.Bundle;

import androidx.appcompat.app.v_2;

import app.presenter.Presenter;
import app.ui4.ProgressDialogActivity;

public abstract class PresenterActivity<P extends Presenter> extends ProgressDialogActivity implements PresenterView {

	private static final String PRESENTER_STATE_KEY = "presenter_state";
	private final PresenterDelegate<P> mPresenterDelegate = new PresenterDelegate(v_2.a(getClass()));

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// Restoring has to precede getOrCreatePresenter so that the saved id is looked up instead
		// of a fresh presenter being built.
		if (state != null) {
			this.mPresenterDelegate.restoreState(state.getBundle("presenter_state"));
		}
		PresenterDelegate<P> presenterDelegate = this.mPresenterDelegate;
		presenterDelegate.getOrCreatePresenter();
		if (presenterDelegate.presenter != null) {
			presenterDelegate.presenter.takeView(this);
		}
	}

	@Override
	public void onDestroy() {
		PresenterDelegate<P> presenterDelegate = this.mPresenterDelegate;
		boolean isFinishing = isFinishing();
		if (presenterDelegate.presenter != null) {
			presenterDelegate.presenter.dropView();

			// A destroy that is not finishing, such as recreation, keeps the presenter registered
			// for the next instance.
			if (isFinishing) {
				presenterDelegate.presenter.deInit();
				presenterDelegate.presenter = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putBundle("presenter_state", this.mPresenterDelegate.saveState());
	}

	@Override
	public void onStart() {
		super.onStart();
		P presenter = mPresenterDelegate.presenter;
		if (presenter != null) {
			presenter.start();
		}
	}

	@Override
	public void onStop() {

		PresenterDelegate<P> presenterDelegate = this.mPresenterDelegate;
		if (presenterDelegate.presenter != null) {
			presenterDelegate.presenter.stop();
		}

		super.onStop();
	}

	/**
	 * May create and init a presenter if none exists yet.
	 */
	public P getPresenter() {

		return mPresenterDelegate.getOrCreatePresenter();
	}
}
