/*
 * Fragment counterpart of PresenterActivity, using the same delegate flow and "presenter_state"
 * key. Restore-then-resolve happens in onCreate, start and stop are forwarded, and deInit happens
 * only when the fragment is being removed or its activity is finishing.
 */
package app.presenter2;

import android.os.Bundle;

import androidx.appcompat.app.v_2;

import app.presenter.Presenter;
import app.tabs.TabFragment;

public abstract class PresenterFragment<P extends Presenter> extends TabFragment implements PresenterView {

	public final PresenterDelegate<P> presenterDelegate = new PresenterDelegate(v_2.a(getClass()));

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		if (state != null) {
			// Must run before getOrCreatePresenter so that the saved registry id is reused.
			this.presenterDelegate.restoreState(state.getBundle("presenter_state"));
		}
		presenterDelegate.getOrCreatePresenter();
		if (presenterDelegate.presenter != null) {
			presenterDelegate.presenter.takeView(this);

		}
	}

	@Override
	public void onDestroy() {
		// Only a fragment being removed, or whose activity is finishing, deinits its presenter. A
		// fragment destroyed for recreation leaves it registered.
		boolean isRemoving = isRemoving() || (getActivity() != null && getActivity().isFinishing());
		if (presenterDelegate.presenter != null) {
			presenterDelegate.presenter.dropView();
			if (isRemoving) {
				presenterDelegate.presenter.deInit();
				presenterDelegate.presenter = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// saveState may create the presenter if none existed, so every saved fragment carries a
		// presenter id.
		state.putBundle("presenter_state", presenterDelegate.saveState());
	}

	@Override
	public void onStart() {
		super.onStart();
		P presenter = presenterDelegate.presenter;
		if (presenter != null) {
			presenter.start();
		}
	}

	@Override
	public void onStop() {
		P presenter = presenterDelegate.presenter;
		if (presenter != null) {
			presenter.stop();
		}
		super.onStop();
	}
}
