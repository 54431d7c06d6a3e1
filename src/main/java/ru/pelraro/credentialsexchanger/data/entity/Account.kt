package ru.pelraro.credentialsexchanger.data.entity

import java.io.Serializable

/**
 * A mail account bound to the social account, as the server lists it. Type "e" is a mail
 * account. isAuthorized tells whether the app is already signed in to it.
 */
data class Account(
    val image: String,
    val authUrl: String,
    val type: String,
    val login: String,
    val name: String,
    val firstName: String,
    val lastName: String,
    val authError: AuthError,
    val failUrl: String,
    val isDefault: Boolean = false
) : Serializable {
    var isAuthorized: Boolean = false
}
