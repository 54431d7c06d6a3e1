package ru.pelraro.googlepay.repository

/**
 * The Google Pay settings of the merchants, from the app configuration.
 */
interface GooglePayConfigurationRepository {

    /** Whether the merchant's payments name the gateway merchant id. */
    fun requiresGatewayMerchantId(merchant: String): Boolean

    /** The fee configured for the merchant, which spares asking the server; null when none is. */
    fun findFee(merchant: String): Fee?

    /** A fee of [feePercentage] of the amount, at least [minFeeAmount] (decimal strings). */
    data class Fee(val feePercentage: String, val minFeeAmount: String)
}
