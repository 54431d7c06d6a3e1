/*
 * Wraps a list of social accounts and answers whether any login ends with the suffix constant,
 * while toString appends the list to the default object text.
 */
package ru.pelraro.logic.content

import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

class BoundAccsListResult(private val accounts: List<SocialAccount>) {

    private fun isVkLogin(login: String): Boolean {
        // The suffix check is case-sensitive, so "a@vk" matches and "a@VK" does not.
        return login.endsWith(VK_DOMAIN)
    }

    fun hasVkAccount(): Boolean {
        var summ = 0
        for (account in accounts) {
            if (isVkLogin(account.login)) {
                summ++
            }
        }
        // An empty list leaves summ at 0, so the result is false.
        return summ > 0
    }

    companion object {
        private const val VK_DOMAIN = "@vk"
    }

    override fun toString(): String {
        return super.toString() + "{social_accounts=" + accounts + "}"
    }
}
