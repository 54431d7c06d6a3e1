package com.vk.auth.exchangetoken

/** The exchange token of the signed-in account, which refreshes its access token. */
interface ExchangeTokenRepository {

    /** The token of the signed-in account, or null when none is known. */
    fun getExchangeToken(): String?

    /** Reads the stored users ahead, so that [getExchangeToken] answers at once later. */
    fun warmUp()
}
