/*
 * Declares the entry point that screens use to run a Google Pay payment. A screen configures it
 * with a gateway merchant id and allowed cards, starts a payment for an amount, merchant and
 * receiver, and passes dialog clicks, activity results and saved state back into it. Alternative
 * payment listeners are stored under string ids, and a payment names one by listenerId; each call
 * can carry an optional Bundle of extras.
 */
package ru.pelraro.googlepay.ui

import android.content.Intent
import android.os.Bundle
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentChooserListener
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.GooglePayTotalPriceDialogListener

interface GooglePayHelper {

    /**
     * Combines the payment chooser callbacks and the total price dialog callbacks, so one object
     * can listen to both dialogs.
     */
    interface GooglePayDialogsListener : PaymentChooserListener, GooglePayTotalPriceDialogListener


    interface AlternativePaymentListener {
        fun onAlternativePaymentRequested(
            amountWithoutFee: String,
            merchant: String,
            receiver: String,
            extras: Bundle?
        )

        fun onAlternativePaymentCancelled(extras: Bundle?)
    }

    fun registerAlternativePaymentListener(id: String, listener: AlternativePaymentListener)

    fun removeAlternativePaymentListener(id: String)

    fun setPresenterFactory(presenterFactory: GooglePayPresenterFactory)

    /**
     * Выставить нужные карточки, поддерживающиеся платёжной системой.
     */
    fun initGooglePayIfNeeded(
        gatewayMerchantId: String,
        allowedCards: Array<CardType>,
        onInitialized: (() -> Unit)? = null
    )

    fun startPayment(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        listenerId: String?,
        extras: Bundle?
    )

    /**
     * Takes the same parameters as startPayment, plus the showPayWithCardButton flag.
     */
    fun startPaymentWithCardButton(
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
    )

    fun onTotalPriceDialogCancelled()

    fun onBuyWithGoogleClicked()

    fun isReady(): Boolean

    fun isPaymentInProgress(): Boolean

    fun onActivityResult(resultCode: Int, data: Intent?)

    fun saveState(extras: Bundle?)

    fun restoreState(extras: Bundle?)

    fun selectPaymentMethod(method: PaymentMethod, extras: Bundle?)

    /**
     * This empty companion object lets other code declare extension members that are called as
     * GooglePayHelper.name.
     */
    companion object
}
