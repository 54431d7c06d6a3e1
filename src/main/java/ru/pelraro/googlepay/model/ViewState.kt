package ru.pelraro.googlepay.model

import android.os.Bundle

/**
 * What the Google Pay flow shows: nothing, a progress, the amount with its fee, the Google Pay
 * screen, or the payment's result. [extras] are those the payment was started with.
 */
sealed class ViewState {

    object Idle : ViewState()

    /** The paid transaction is being processed. */
    object Loading : ViewState()

    /** The fee is being asked of the server. */
    object PreparingAmountProgress : ViewState()

    object PreparingAmountFailed : ViewState()

    /** The amount, the fee and their total, for the user to confirm. */
    data class ShowAmount(
        val amount: String,
        val feeAmount: String,
        val totalPrice: String,
        val currency: String,
        val extras: Bundle?
    ) : ViewState()

    /** Google Pay is to be opened with [request]. */
    data class GooglePayScreen(val request: OpenGooglePayRequest) : ViewState()

    data class PaymentSuccessful(val extras: Bundle?) : ViewState()

    object PaymentFailed : ViewState()
}
