/*
 * Connects a screen to a GooglePayInteractor. User clicks and Google Pay activity results are
 * logged and forwarded to the interactor, and each state the interactor publishes on its
 * view-state channel is passed to the view. Starting a transaction wraps the request in a
 * Transaction whose id comes from a counter shared by all presenters.
 */
package ru.pelraro.googlepay.presenter

import java.util.concurrent.atomic.AtomicLong
import ru.pelraro.googlepay.interactor.GooglePayInteractor
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(
    logLevel = Level.D,
    logTag = "GooglePayPresenterImpl"
)
internal class GooglePayPresenterImpl(
    private val view: GooglePayPresenter.View,
    interactorFactory: GooglePayInteractorFactory
) : GooglePayPresenter {

    /**
     * Must stay above the init block, because Kotlin runs initializers in declaration order and
     * init subscribes to this interactor.
     */
    private val interactor: GooglePayInteractor = interactorFactory.createInteractor()

    init {
        interactor.viewStateChannel.observe { viewState ->
            log.i("Got state: $viewState")
            view.showState(viewState)
            // The view shows the terminal state before resetOnFinalState runs, so the final result
            // reaches the screen ahead of the reset.
            if (isTerminalState(viewState)) {
                interactor.resetOnFinalState()
            }
        }
    }

    private fun isTerminalState(state: ViewState) = when (state) {
        ViewState.PreparingAmountFailed,
        is ViewState.PaymentSuccessful,
        ViewState.PaymentFailed -> true
        else -> false
    }

    /**
     * Счётчик id транзакций, общий для всех экземпляров презентера.
     */
    private fun nextTransactionId() = transactionIdCounter.getAndIncrement()

    override fun onPayWithCardFallbackClicked() {
        log.i("onPayWithCardFallbackClicked")
        interactor.onPayWithCardFallbackClicked()
    }

    override fun startTransaction(
        request: StartTransactionRequest
    ) {
        interactor.startTransaction(
            Transaction(
                nextTransactionId(),
                request
            )
        )
    }

    override fun onTotalPriceDialogCancelled() {
        log.i("onGooglePayTotalPriceDialogCancelled")
        interactor.onTotalPriceDialogCancelled()
    }

    override fun onBuyWithGoogleClicked() {
        log.i("onBuyWithGoogleClicked")
        interactor.onBuyWithGoogleClicked()
    }

    override fun onPaymentChooserCancelled(merchant: String) {
        log.i("onPaymentChooserCancelled for $merchant")
        interactor.onPaymentChooserCancelled(merchant)
    }

    override fun onResultFromGoogleFailed() {
        log.w("onResultFromGoogleFailed")
        // PaymentFailed goes straight to the view here rather than through the channel, so this
        // call does not trigger the observer's terminal-state reset.
        view.showState(ViewState.PaymentFailed)
        interactor.onGoogleActivityError()
    }

    override fun onTokenReceived(tokenJson: String) {
        // Only the token's length is logged, which keeps the token text out of the log.
        log.i("Got token from google pay, length = ${tokenJson.length}")
        interactor.onTokenReceived(tokenJson)
    }

    override fun onGooglePayActivityCancelled() {
        log.w("onGooglePayActivityCancelled")
        interactor.onGoogleActivityClosed()
    }

    companion object {

        private val log = Log.getLog(GooglePayPresenterImpl::class.java)

        /**
         * Starts at zero, so the first transaction gets id 0 and the next gets 1; getAndIncrement
         * keeps ids unique across threads.
         */
        private val transactionIdCounter: AtomicLong = AtomicLong()
    }
}
