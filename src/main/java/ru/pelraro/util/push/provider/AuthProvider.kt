package ru.pelraro.util.push.provider

/**
 * Gives the token that the push service authorizes a user's requests with.
 */
interface AuthProvider {

    /**
     * Null when the user has no usable token.
     */
    fun getServiceToken(userIdentifier: String): TokenResult?

    data class TokenResult(val token: String, val tokenType: TokenType) {
        enum class TokenType {
            ACCESS_TOKEN,
            MPOP_COOKIE
        }
    }
}
