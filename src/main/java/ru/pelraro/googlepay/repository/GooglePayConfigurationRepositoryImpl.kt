package ru.pelraro.googlepay.repository

import ru.pelraro.config.Configuration

/**
 * The merchants' Google Pay settings from the app configuration: a gateway merchant id is named
 * whenever the configuration has one, and the configuration sets no fees, so every fee is asked
 * of the server.
 */
class GooglePayConfigurationRepositoryImpl(
    private val config: Configuration.GooglePayConfig
) : GooglePayConfigurationRepository {

    override fun requiresGatewayMerchantId(merchant: String): Boolean = config.gatewayMerchantId.isNotBlank()

    override fun findFee(merchant: String): GooglePayConfigurationRepository.Fee? = null
}
