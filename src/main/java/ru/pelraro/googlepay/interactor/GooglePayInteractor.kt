package ru.pelraro.googlepay.interactor

import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.march.channel.DataChannel

/**
 * Interactor used to handle the main logic of the module
 */
interface GooglePayInteractor {

    /**
     * Carries every screen state the interactor emits; callers observe it rather than receiving
     * return values.
     */
    val viewStateChannel: DataChannel<ViewState>

    /**
     * Resets the transaction once it has reached its final state
     */
    fun resetOnFinalState()

    /**
     * Used when the total price dialog is cancelled
     */
    fun onTotalPriceDialogCancelled()

    /**
     * Used when the user wants to pay by card instead of google pay
     */
    fun onPayWithCardFallbackClicked()

    /** Used to start a new transaction with the passed params */
    fun startTransaction(transaction: Transaction)

    /**
     * An Interaction used to indicate a click of the buy with Google button
     */
    fun onBuyWithGoogleClicked()


    /**
     * Called with the payment token returned by Google; it is sent on for processing only while a
     * transaction with a price is active.
     */
    fun onTokenReceived(token: String)


    /**
     * Both the error and close callbacks drop the active transaction.
     */
    fun onGoogleActivityError()

    /**
     * The merchant is passed in because analytics needs it even when no transaction is stored.
     */
    fun onPaymentChooserCancelled(merchant: String)

    fun onGoogleActivityClosed()
}
