package ru.pelraro.googlepay

/**
 * The events of the Google Pay flow, each for the merchant being paid ("null" when no payment is
 * active).
 */
interface GooglePayAnalytics {

    fun onTransactionStarted(merchant: String)

    fun onFeeCalculatedLocally(merchant: String)

    fun onLocalFeeError(merchant: String)

    fun onFeeReceivedFromServer(merchant: String)

    fun onFeeReceiveError(merchant: String)

    fun onGooglePayTotalPriceDialogCancelled(merchant: String)

    fun onBuyWithGoogleClicked(merchant: String)

    fun onPayWithCardFallbackClicked(merchant: String)

    fun onPaymentChooserCancelled(merchant: String)

    fun onTokenFromGoogleReceived(merchant: String)

    fun onPaymentSuccessful(merchant: String)

    fun onPaymentFailed(merchant: String)

    /** The payment was dropped, for [reason]. */
    fun onTransactionReset(merchant: String, reason: String)
}
