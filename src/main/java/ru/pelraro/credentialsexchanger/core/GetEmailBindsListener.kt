package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

/**
 * Hears the social accounts bound to a mail address.
 */
interface GetEmailBindsListener {
    fun onSuccess(accounts: List<SocialAccount>)
    fun onError(error: String)
}
