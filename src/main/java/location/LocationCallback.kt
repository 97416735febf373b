package location

import app.presenter.Presenter
import app.presenter2.PresenterView
import xyz.fenvaria.messenger.shared.common.network.NumberLocation

/** The view of a number-location lookup: gets the looked-up location or the failure. */
interface LocationCallback : PresenterView {
    fun onRequestSuccess(numberLocation: NumberLocation?)

    fun onRequestFailed(errorCode: Int, msg: String?)

    fun getPresenter(): Presenter? = null
}
