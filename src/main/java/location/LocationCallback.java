/*
 * View side of a number location lookup, with success and failure callbacks; getPresenter defaults
 * to null, so implementers need not supply one.
 */
package location;

import app.presenter.Presenter;
import app.presenter2.PresenterView;
import xyz.fenvaria.messenger.shared.common.network.NumberLocation;

/**
 * The view of a number-location lookup: gets the looked-up location or the failure.
 */
public interface LocationCallback extends PresenterView {
    void onRequestSuccess(NumberLocation numberLocation);

    void onRequestFailed(int errorCode, String msg);

    default Presenter getPresenter() {
        return null;
    }
}
