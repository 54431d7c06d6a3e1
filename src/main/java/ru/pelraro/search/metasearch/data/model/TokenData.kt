package ru.pelraro.search.metasearch.data.model

/**
 * The cloud search's access token and how long it stays valid, in milliseconds.
 */
data class TokenData(
    val token: String,
    val expirationTime: Long,
)
