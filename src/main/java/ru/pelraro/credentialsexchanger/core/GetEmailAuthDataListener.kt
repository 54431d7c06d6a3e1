package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.EmailAccountModel

/**
 * Hears what signing in to a mail address bound to the VK ID needs.
 */
interface GetEmailAuthDataListener {
    fun onSuccess(data: EmailAccountModel)
    fun onError()
}
