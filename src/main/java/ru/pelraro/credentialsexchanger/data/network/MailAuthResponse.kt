/*
 * A mail sign-in result holds the silent, mail and VK tokens, the VK id and the accounts on
 * success. Otherwise it holds an error string.
 */
package ru.pelraro.credentialsexchanger.data.network

import ru.pelraro.credentialsexchanger.data.entity.Account

sealed class MailAuthResponse : Response() {
    class Success(
        val silentToken: String,
        val mailToken: String,
        val vkToken: String,
        val vkId: String,
        var accounts: ArrayList<Account>,
        var accountsCount: Int,
        val accountsMax: Int,
    ) : MailAuthResponse()

    class Fail(val error: String) : MailAuthResponse()
}
