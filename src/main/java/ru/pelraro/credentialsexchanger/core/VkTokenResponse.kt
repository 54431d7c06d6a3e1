package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.Account

/**
 * What the mail auth by VK ID gave: the mail token, the VK token and id and the bound accounts.
 */
internal sealed class VkTokenResponse {
    class Success(
        val mailToken: String,
        val vkToken: String,
        val vkId: String,
        val accounts: List<Account>
    ) : VkTokenResponse()

    class Fail(val error: String) : VkTokenResponse()
}
