package ru.pelraro.credentialsexchanger.data

/**
 * Settings of the app that hosts the exchanger.
 */
internal object GeneralHolder {

    /**
     * The app is the VK mail app: its sign-in offers only accounts on the VK domain.
     */
    var isVkMailApp: Boolean = false

    val isVkDomainAuth: Boolean
        get() = isVkMailApp

    /**
     * The server refused to bind more accounts to the social account.
     */
    var accountLimitError: Boolean = false

    fun isAccountLimitError(): Boolean = accountLimitError
}
