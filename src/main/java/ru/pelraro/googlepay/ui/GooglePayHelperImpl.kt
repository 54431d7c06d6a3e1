package ru.pelraro.googlepay.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ru.pelraro.googlepay.GooglePayAnalytics
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Stand-in for the payment plates' Google Pay helper (the payment service is not rebuilt): the app carries no Google Pay
 * payments client, so no Google Pay payment is ever made (the helper is ready from the start, and
 * no payment is ever in progress). A payment started through it is handed at once to the
 * alternative payment listener registered under its id, which opens the payment page; nothing is
 * charged here.
 */
@LogConfig(logLevel = Level.D, logTag = "GooglePayHelperImpl")
class GooglePayHelperImpl(
    activity: FragmentActivity,
    private val configString: String,
    dialogsListener: GooglePayHelper.GooglePayDialogsListener,
    private val analytics: GooglePayAnalytics
) : GooglePayHelper {

    private val alternativePaymentListeners = HashMap<String, GooglePayHelper.AlternativePaymentListener>()

    private var presenterFactory: GooglePayPresenterFactory? = null

    override fun registerAlternativePaymentListener(id: String, listener: GooglePayHelper.AlternativePaymentListener) {
        alternativePaymentListeners[id] = listener
    }

    override fun removeAlternativePaymentListener(id: String) {
        alternativePaymentListeners.remove(id)
    }

    override fun setPresenterFactory(presenterFactory: GooglePayPresenterFactory) {
        this.presenterFactory = presenterFactory
    }

    /**
     * Readiness is known from the start (Google Pay unavailable), so it never changes and there is
     * nothing to call back.
     */
    override fun initGooglePayIfNeeded(
        gatewayMerchantId: String,
        allowedCards: Array<CardType>,
        onInitialized: (() -> Unit)?
    ) {
        log.d("Google Pay for merchant $configString is unavailable; cards ${allowedCards.joinToString()} not offered")
    }

    override fun startPayment(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        listenerId: String?,
        extras: Bundle?
    ) {
        requestAlternativePayment(amountWithoutFee, merchant, receiver, listenerId, extras)
    }

    /**
     * Paying by card is the only way left, whatever showPayWithCardButton says.
     */
    override fun startPaymentWithCardButton(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        showPayWithCardButton: Boolean,
        listenerId: String?,
        extras: Bundle?
    ) {
        requestAlternativePayment(amountWithoutFee, merchant, receiver, listenerId, extras)
    }

    private fun requestAlternativePayment(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        listenerId: String?,
        extras: Bundle?
    ) {
        val listener = listenerId?.let { alternativePaymentListeners[it] }
        if (listener == null) {
            log.w("No alternative payment listener for $listenerId: payment to $merchant dropped")
            return
        }
        analytics.onTransactionReset(merchant, "google_pay_unavailable")
        listener.onAlternativePaymentRequested(amountWithoutFee, merchant, receiver, extras)
    }

    // No total price dialog, chooser or Google Pay screen is ever shown by this helper, so their
    // results have no payment to act on.

    override fun onTotalPriceDialogCancelled() {
        log.d("No total price dialog to cancel")
    }

    override fun onBuyWithGoogleClicked() {
        log.d("No Google Pay transaction to continue")
    }

    override fun isReady(): Boolean = true

    override fun isPaymentInProgress(): Boolean = false

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        log.d("Result $resultCode ignored: no Google Pay screen was started")
    }

    override fun saveState(extras: Bundle?) {
    }

    override fun restoreState(extras: Bundle?) {
    }

    override fun selectPaymentMethod(method: PaymentMethod, extras: Bundle?) {
        log.d("Payment method $method chosen with no payment pending")
    }

    companion object {
        private val log = Log.getLog(GooglePayHelperImpl::class.java)
    }
}
