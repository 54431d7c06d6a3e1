package ru.pelraro.googlepay.model

import android.os.Bundle

/**
 * A payment the user starts from a plate: the [merchant] (the payment system's id) and its
 * displayed [merchantName], the [amount] without fee in [currency], the payment's description, the
 * Google Pay settings of the merchant ([countryCode], [environment], [gatewayMerchantId]) and the
 * [requestCode] of the Google Pay screen. [extras] come back with the result.
 */
data class StartTransactionRequest(
    val merchant: String,
    val merchantName: String,
    val amount: String,
    val currency: String,
    val description: String,
    val countryCode: String,
    val environment: Int,
    val gatewayMerchantId: String,
    val requestCode: Int,
    val extras: Bundle?
)
