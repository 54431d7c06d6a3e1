/*
 * Holds one email account as returned by the server and converts it into an Account for use
 * elsewhere.
 */
package ru.pelraro.credentialsexchanger.data.entity

import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError

data class EmailAccountModel(
    val type: String,
    val login: String,
    val firstName: String,
    val lastName: String,
    val name: String,
    val image: String,
    val authUrl: String,
    val isBlocked: Boolean,
    val authError: String,
    val blockReason: String,
    val failUrl: String,
    val vkId: Long,
    val vkAccessToken: String
) {
    /**
     * Only display and login fields are copied; authError is always NONE, failUrl empty and
     * isDefault false, and the block and VK fields are not carried over.
     */
    fun toAccount() = Account(
        image = image,
        authUrl = authUrl,
        type = type,
        login = login,
        name = name,
        firstName = firstName,
        lastName = lastName,
        authError = AuthError.NONE,
        failUrl = "",
        isDefault = false
    )
}
