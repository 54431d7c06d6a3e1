package ru.pelraro.googlepay.repository

import ru.pelraro.googlepay.Cancelable

interface GooglePayNetworkRepository {

    /**
     * Fee results carry the transaction id so a caller can ignore answers for a transaction it no
     * longer tracks.
     */
    interface FeeRequestListener {

        fun onFeeRequestFailed(transactionId: Long)

        fun onFeeLoaded(feeAmount: String, totalPrice: String, transactionId: Long)

        /**
         * Hands over a handle that can cancel the pending request, for example when the user
         * closes the dialog.
         */
        fun onCancelableReady(cancelable: Cancelable)
    }

    interface TransactionProcessingListener {
        fun onTransactionFailed(transactionId: Long)
        fun onTransactionSucceeded(transactionId: Long)
        fun onTransactionCancelable(cancelable: Cancelable)
    }

    fun requestFee(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        transactionId: Long,
        listener: FeeRequestListener
    )

    /**
     * Sends the Google Pay token of a payment; the price is a decimal string with two decimals,
     * and requestCode is the id of the transaction the result is reported for.
     */
    fun processTransaction(
        token: String,
        merchant: String,
        merchantName: String,
        price: String,
        countryCode: String,
        environment: Int,
        gatewayMerchantId: String,
        merchantDescription: String,
        requestCode: Long,
        processingListener: TransactionProcessingListener
    )

}
