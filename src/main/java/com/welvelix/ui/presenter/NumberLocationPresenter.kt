/*
 * Presenter that turns the network listener's success and failure callbacks into calls on the
 * attached LocationCallback.
 */
package com.welvelix.ui.presenter

import app.presenter.BasePresenter
import location.LocationCallback
import xyz.fenvaria.messenger.shared.common.network.NetworkException
import xyz.fenvaria.messenger.shared.common.network.NumberLocation
import xyz.fenvaria.messenger.shared.common.network.listener.OnRequestProcessListener

/**
 * Hands the answer of a number-location lookup (RequestCenter.requestNumberLocation) to the
 * screen that took this presenter, while it still holds it.
 */
class NumberLocationPresenter : BasePresenter<LocationCallback>() {

    /** Listener to pass to RequestCenter.requestNumberLocation. */
    val numberLocationCallback: OnRequestProcessListener<NumberLocation> =
        object : OnRequestProcessListener<NumberLocation> {
            override fun onSuccess(result: NumberLocation) {
                // With no view attached, the result is dropped.
                view?.onRequestSuccess(result)
            }

            override fun onFailed(error: NetworkException) {
                // Uses errorMsg as text and falls back to the exception's message when errorMsg is
                // null; the numeric code is passed on unchanged.
                view?.onRequestFailed(error.errorCode, error.errorMsg?.toString() ?: error.message)
            }
        }

    /** The same listener, under the name the message screen uses. */
    val taskSubscriber: OnRequestProcessListener<NumberLocation>
        get() = numberLocationCallback
}
