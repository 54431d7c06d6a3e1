package ru.pelraro.credentialsexchanger.data.network

/**
 * The answer to binding a new mail account to the social account: the bind token that the
 * sign-in or sign-up of the new account carries.
 */
sealed class BindNewAccountResponse : Response.Success() {
    class Success(val bindToken: String) : BindNewAccountResponse()
}
