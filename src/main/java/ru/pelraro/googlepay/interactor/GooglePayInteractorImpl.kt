/*
 * Drives one Google Pay payment at a time. startTransaction stores the Transaction and gets a fee,
 * either locally through FeeCalculator or from the network repository, and every UI change is
 * posted as a ViewState on viewStateChannel. Once a total price is stored, the buy click opens the
 * Google Pay screen, and the returned token is Base64 encoded and sent to processTransaction.
 * Repository results come back through the two listener interfaces, and each one compares its
 * transaction ID with the stored one, so results for a replaced or reset transaction post no
 * state. Each of the six reset entry points goes through resetTransaction.
 */
package ru.pelraro.googlepay.interactor

import android.util.Base64

import ru.pelraro.googlepay.Cancelable
import ru.pelraro.googlepay.FeeCalculator
import ru.pelraro.googlepay.GooglePayAnalytics
import ru.pelraro.googlepay.model.OpenGooglePayRequest
import ru.pelraro.googlepay.model.Transaction
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepository
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GooglePayInteractorImpl")
internal class GooglePayInteractorImpl(
    private val repository: GooglePayNetworkRepository,
    private val config: GooglePayConfigurationRepository,
    private val analytics: GooglePayAnalytics
) : Interactor(),
    GooglePayInteractor,
    GooglePayNetworkRepository.TransactionProcessingListener,
    GooglePayNetworkRepository.FeeRequestListener
{

    // One value per reset entry point; only its name reaches analytics as the reset reason.
    private enum class ResetReason {
        PAYMENT_CHOOSER_CANCELLED, TOTAL_PRICE_DIALOG_CANCELLED, FINAL_STATE, GOOGLE_ACTIVITY_CLOSED, GOOGLE_ACTIVITY_ERROR,
        CARD_PAYMENT
    }

    override val viewStateChannel: DataChannel<ViewState> = createChannel()

    // Null before startTransaction and after any reset; once the fee is known it is replaced by a
    // copy holding feeAmount and totalPrice.
    private var transaction: Transaction? = null
    // Handle for the repository request in flight; it is cleared when a result arrives and
    // cancelled on reset.
    private var cancelable: Cancelable? = null

    companion object {
        private val log = Log.getLog(GooglePayInteractorImpl::class.java)
    }

    override fun startTransaction(transaction: Transaction) {
        // Stored before the fee lookup because the local path calls onFeeReceived right away, and
        // that call posts nothing unless the stored ID matches.
        this.transaction = transaction
        log.i("Starting transaction: $transaction")

        // Check if the local fee is presented
        val localFee = findLocalFee(transaction.merchant)
        // If the configured fee strings fail to parse, calculateFeeLocally falls back to the
        // network request.
        if (localFee != null) {
            log.i("Local fee has been detected! Fee: $localFee")
            calculateFeeLocally(transaction, localFee)
        } else {
            log.i("Requesting fee from network...")
            requestFeeFromNetwork(transaction)
        }
        analytics.onTransactionStarted(transaction.merchant)
    }

    override fun onPayWithCardFallbackClicked() {
        // With no active transaction the merchant is sent as the literal "null", as in every
        // analytics call here.
        analytics.onPayWithCardFallbackClicked(transaction?.merchant ?: "null")
        resetTransaction(ResetReason.CARD_PAYMENT.name)
    }

    override fun onBuyWithGoogleClicked() {
        val activeTransaction = transaction
        // totalPrice is only set by onFeeReceived, so a click before a fee is known only logs a
        // warning; the analytics event below still fires.
        if (activeTransaction == null || activeTransaction.totalPrice.isNullOrBlank()) {
            log.w("Something null or blank! Transaction = $activeTransaction")
        } else {
            // The !! holds because the check above rules out a null total price.
            val request = OpenGooglePayRequest(activeTransaction.merchantName, activeTransaction.totalPrice!!,
                activeTransaction.requestCode)

            log.i("Opening Google Pay with following params: ${request}, transaction = ${activeTransaction.id}")
            viewStateChannel.post(ViewState.GooglePayScreen(request))
        }
        analytics.onBuyWithGoogleClicked(activeTransaction?.merchant ?: "null")
    }

    override fun onTokenReceived(token: String) {
        val activeTransaction = transaction
        log.i("Token from Google Received! Total price = ${activeTransaction?.totalPrice}")
        if (activeTransaction == null || activeTransaction.totalPrice.isNullOrBlank()) {
            log.w("Something null or blank! Transaction = $activeTransaction")
        } else {
            log.i("Processing transaction...")
            // Merchants that the configuration says need no gateway merchant ID get an empty
            // string.
            val gatewayMerchantId = if (config.requiresGatewayMerchantId(activeTransaction.merchant)) {
                activeTransaction.gatewayMerchantId
            } else {
                ""
            }
            // The price sent is the original amount, normalised by formatAmount, not the total
            // with fee, and the transaction id is passed as requestCode.
            repository.processTransaction(
                token = encodeToken(token),
                merchant = activeTransaction.merchant,
                merchantName = activeTransaction.merchantName,
                price = formatAmount(activeTransaction.amount),
                countryCode = activeTransaction.countryCode,
                environment = activeTransaction.environment,
                gatewayMerchantId = gatewayMerchantId,
                merchantDescription = activeTransaction.description,
                requestCode = activeTransaction.id,
                processingListener = this
            )
            // Posted after processTransaction returns; the outcome arrives through
            // onTransactionSucceeded or onTransactionFailed.
            viewStateChannel.post(ViewState.Loading)
        }
        analytics.onTokenFromGoogleReceived(activeTransaction?.merchant ?: "null")
    }

    override fun onPaymentChooserCancelled(merchant: String) {
        analytics.onPaymentChooserCancelled(merchant)
        resetTransaction(ResetReason.PAYMENT_CHOOSER_CANCELLED.name)
    }

    override fun onGoogleActivityClosed() {
        resetTransaction(ResetReason.GOOGLE_ACTIVITY_CLOSED.name)
    }

    override fun onTotalPriceDialogCancelled() {
        analytics.onGooglePayTotalPriceDialogCancelled(transaction?.merchant ?: "null")
        resetTransaction(ResetReason.TOTAL_PRICE_DIALOG_CANCELLED.name)
    }

    override fun onGoogleActivityError() {
        resetTransaction(ResetReason.GOOGLE_ACTIVITY_ERROR.name)
    }

    override fun resetOnFinalState() {
        resetTransaction(ResetReason.FINAL_STATE.name)
    }

    // Cancels pending work and posts Idle before clearing the transaction, so analytics can still
    // read its merchant; later callbacks then find no matching ID and post nothing.
    private fun resetTransaction(reasonForAnalytics: String) {
        cancelable?.cancel()
        cancelable = null
        viewStateChannel.post(ViewState.Idle)
        analytics.onTransactionReset(transaction?.merchant ?: "null", reasonForAnalytics)
        if (transaction != null) {
            log.i("Resetting transaction with ID = ${transaction?.id}")
            transaction = null
        } else {
            log.i("Nothing to reset")
        }
    }

    // Kotlin's toByteArray uses UTF-8, so for example "ab" becomes "YWI=", with no line breaks
    // added.
    private fun encodeToken(token: String): String {
        val byteArray = token.toByteArray()
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    /**
     * Appends cents to the number in the following cases:
     * 1. If passed decimal part is detected (after the dot) and it is shorter than two digits
     * 2. If no decimal part is detected but only an integer part is found
     *
     * @example
     * variants:
     * 1. "", then -> "" (when the param has a blank value)
     * 2. "1", then -> "1.00" (decimal part is absent)
     * 3. "1.0", then -> "1.00" (decimal part is too short)
     * 4. "1.00", then -> "1.00" (already valid param, don't change anything)
     */
    private fun formatAmount(amount: String): String {
        val dotIndex = amount.indexOf('.')
        var formattedString = amount
        when {
            // Blank input, including only whitespace, becomes an empty string.
            amount.isBlank() -> formattedString = ""
            dotIndex == -1 -> formattedString = "$amount.00"
            // Two or more decimals stay unchanged with no rounding, so "1.234" stays as it is. For
            // "12.5" the dot index is 2 and the length is 4, so this branch fails and the next
            // adds one zero. "12." gets two zeros.
            dotIndex < amount.length - 2 -> { /* Do nothing */ }
            dotIndex < amount.length - 1 -> formattedString += "0" // when dotIndex == normal index - 1
            dotIndex < amount.length -> formattedString += "00" // when dotIndex == normal index
        }
        return formattedString
    }

    private fun findLocalFee(merchant: String) = config.findFee(merchant)

    private fun calculateFeeLocally(transaction: Transaction, fee: GooglePayConfigurationRepository.Fee) {
        // For example, an amount of 1000 at 1.5 percent with a minimum of 20 gives a fee of 15,
        // which is raised to 20.00, and a total of 1020.00.
        try {
            val result = FeeCalculator.calculateFee(transaction.amount, fee.feePercentage, fee.minFeeAmount)
            log.i("Fee has been calculated locally, source amount: ${transaction.amount}, fee amount = ${result.feeAmount}, total price = ${result.totalPrice}")
            onFeeReceived(result.feeAmount, result.totalPrice, transaction.id)
            analytics.onFeeCalculatedLocally(transaction.merchant)
        } catch (e: NumberFormatException) {
            log.e("Failed to calculate fee for ${transaction.merchant}")
            requestFeeFromNetwork(transaction)
            analytics.onLocalFeeError(transaction.merchant)
        }
    }

    override fun onFeeLoaded(
        feeAmount: String,
        totalPrice: String,
        transactionId: Long
    ) {
        // The request this handle tracked has finished, so there is nothing left to cancel.
        cancelable = null
        onFeeReceived(feeAmount, totalPrice, transactionId)
        analytics.onFeeReceivedFromServer(transaction?.merchant ?: "null")
    }

    override fun onTransactionFailed(transactionId: Long) {
        cancelable = null
        log.i("Transaction $transactionId has failed")
        // A null transaction also counts as a mismatch, so a failure arriving after a reset posts
        // nothing.
        transaction.also {
            if (it?.id != transactionId) {
                log.w("Transaction has changed! Incoming ID = ${transactionId}, current ID = ${it?.id}")
            } else {
                viewStateChannel.post(ViewState.PaymentFailed)
            }
        }
        analytics.onPaymentFailed(transaction?.merchant ?: "null")
    }

    override fun onTransactionSucceeded(transactionId: Long) {
        cancelable = null
        log.i("Transaction $transactionId is successful")
        transaction.also {
            if (it?.id != transactionId) {
                log.w("Transaction has changed! Incoming ID = ${transactionId}, current ID = ${it?.id}")
            } else {
                // PaymentSuccessful carries the extras of the stored transaction, which is the
                // same object that was just compared.
                viewStateChannel.post(ViewState.PaymentSuccessful(transaction?.extras))
            }
        }
        // After a reset this reports the merchant as "null".
        analytics.onPaymentSuccessful(transaction?.merchant ?: "null")
    }

    private fun onFeeReceived(feeAmount: String, totalPrice: String, transactionId: Long) {
        log.i("onFeeReceived for transaction $transactionId! Fee amount = $feeAmount, total price = $totalPrice")
        transaction.also {
            if (it == null || transactionId != it.id) {
                log.w("Transaction has changed! Incoming ID = ${transactionId}, current ID = ${it?.id}")
            } else {
                // The copy with feeAmount and totalPrice is what onBuyWithGoogleClicked and
                // onTokenReceived require; ShowAmount shows the original amount next to the new
                // values.
                transaction = it.copy(feeAmount = feeAmount, totalPrice = totalPrice)
                viewStateChannel.post(ViewState.ShowAmount(it.amount, feeAmount, totalPrice, it.currency, it.extras))
            }
        }
    }

    // Both listener interfaces hand over their handle here, and only the latest one is kept for
    // resetTransaction to cancel.
    override fun onCancelableReady(cancelable: Cancelable) {
        this.cancelable = cancelable
    }

    override fun onTransactionCancelable(cancelable: Cancelable) {
        this.cancelable = cancelable
    }

    private fun requestFeeFromNetwork(transaction: Transaction) {
        // Posted before the request is made; the amount is sent normalised, for example "10" as
        // "10.00".
        viewStateChannel.post(ViewState.PreparingAmountProgress)
        repository.requestFee(
            formatAmount(transaction.amount),
            transaction.merchant,
            transaction.merchantName,
            transaction.id,
            this
        )
    }

    // Like the success and transaction callbacks, this compares IDs, so a failure for an old
    // request posts no state.
    override fun onFeeRequestFailed(transactionId: Long) {
        // The handle is cleared and analytics records the error even when the ID is stale.
        cancelable = null
        log.e("Unable to fetch fee for transaction $transactionId")
        if (transaction?.id == transactionId) {
            viewStateChannel.post(ViewState.PreparingAmountFailed)
        }
        analytics.onFeeReceiveError(transaction?.merchant ?: "null")
    }
}
