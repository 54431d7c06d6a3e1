package ru.pelraro.googlepay.repository

/**
 * Stand-in for the payment backend of Google Pay (not rebuilt): no payment server is reachable from the
 * app (the server's fee and transaction requests are not part of it), so every fee request and
 * every transaction fails for its transaction id. Nothing is charged.
 */
class GooglePayNetworkRepositoryImpl : GooglePayNetworkRepository {

    override fun requestFee(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        transactionId: Long,
        listener: GooglePayNetworkRepository.FeeRequestListener
    ) {
        listener.onFeeRequestFailed(transactionId)
    }

    override fun processTransaction(
        token: String,
        merchant: String,
        merchantName: String,
        price: String,
        countryCode: String,
        environment: Int,
        gatewayMerchantId: String,
        merchantDescription: String,
        requestCode: Long,
        processingListener: GooglePayNetworkRepository.TransactionProcessingListener
    ) {
        processingListener.onTransactionFailed(requestCode)
    }
}
