/*
 * Carries a payment from its start request onward: the request's fields kept unchanged under an
 * id, with fee and total added once known.
 */
package ru.pelraro.googlepay.model

import android.os.Bundle

/**
 * A started payment, by its [id]; [feeAmount] and [totalPrice] are known once the fee is.
 */
data class Transaction(
    val id: Long,
    val merchant: String,
    val merchantName: String,
    val amount: String,
    val currency: String,
    val description: String,
    val countryCode: String,
    val environment: Int,
    val gatewayMerchantId: String,
    val requestCode: Int,
    val extras: Bundle?,
    val feeAmount: String? = null,
    val totalPrice: String? = null
) {

    /**
     * Passes the request's fields positionally in declaration order, so feeAmount and totalPrice
     * take their null defaults; a field added to the request reaches a transaction only if also
     * passed here.
     */
    constructor(id: Long, request: StartTransactionRequest) : this(
        id,
        request.merchant,
        request.merchantName,
        request.amount,
        request.currency,
        request.description,
        request.countryCode,
        request.environment,
        request.gatewayMerchantId,
        request.requestCode,
        request.extras
    )
}
