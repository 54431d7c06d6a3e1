/*
 * Defines the contract between a Google Pay screen and its presenter: the view receives ViewState
 * updates, and the presenter takes a transaction request plus user and Google Pay activity events.
 */
package ru.pelraro.googlepay.presenter

import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.model.ViewState

interface GooglePayPresenter {

    interface View {

        fun showState(state: ViewState)
    }

    fun startTransaction(
        request: StartTransactionRequest
    )

    fun onBuyWithGoogleClicked()
    fun onPaymentChooserCancelled(merchant: String)
    fun onTotalPriceDialogCancelled()
    fun onTokenReceived(tokenJson: String)
    fun onGooglePayActivityCancelled()
    fun onResultFromGoogleFailed()

    fun onPayWithCardFallbackClicked()
}
