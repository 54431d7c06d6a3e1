/*
 * Forwards each Google Pay flow callback to the MailAnalytics method of the same name with a
 * googlePay prefix, passing the merchant text through unchanged. MailAnalytics alone decides the
 * event names and types. No state is kept here, and no callback checks or reorders its input. The
 * one renaming beyond the prefix is onGooglePayTotalPriceDialogCancelled, whose doubled GooglePay
 * is dropped to give googlePayOnTotalPriceDialogCancelled.
 */
package ru.pelraro.analytics

import ru.pelraro.googlepay.GooglePayAnalytics

/**
 * Adapter from the Google Pay flow's events onto MailAnalytics: each event goes out as one
 * googlePayOn* event carrying the merchant.
 */
class GooglePayAnalyticsImpl(private val analytics: MailAnalytics) : GooglePayAnalytics {

    override fun onTransactionStarted(merchant: String) = analytics.googlePayOnTransactionStarted(merchant)

    override fun onFeeCalculatedLocally(merchant: String) = analytics.googlePayOnFeeCalculatedLocally(merchant)

    override fun onLocalFeeError(merchant: String) = analytics.googlePayOnLocalFeeError(merchant)

    override fun onFeeReceivedFromServer(merchant: String) = analytics.googlePayOnFeeReceivedFromServer(merchant)

    override fun onFeeReceiveError(merchant: String) = analytics.googlePayOnFeeReceiveError(merchant)

    override fun onGooglePayTotalPriceDialogCancelled(merchant: String) =
        analytics.googlePayOnTotalPriceDialogCancelled(merchant)

    override fun onBuyWithGoogleClicked(merchant: String) = analytics.googlePayOnBuyWithGoogleClicked(merchant)

    override fun onPayWithCardFallbackClicked(merchant: String) =
        analytics.googlePayOnPayWithCardFallbackClicked(merchant)

    override fun onPaymentChooserCancelled(merchant: String) = analytics.googlePayOnPaymentChooserCancelled(merchant)

    override fun onTokenFromGoogleReceived(merchant: String) = analytics.googlePayOnTokenFromGoogleReceived(merchant)

    override fun onPaymentSuccessful(merchant: String) = analytics.googlePayOnPaymentSuccessful(merchant)

    override fun onPaymentFailed(merchant: String) = analytics.googlePayOnPaymentFailed(merchant)

    /**
     * The only two-argument callback: reason passes through unchanged and becomes a second
     * parameter beside merchant.
     */
    override fun onTransactionReset(merchant: String, reason: String) =
        analytics.googlePayOnTransactionReset(merchant, reason)
}
