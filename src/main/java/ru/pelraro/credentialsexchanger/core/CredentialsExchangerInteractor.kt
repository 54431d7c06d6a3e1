package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.BaseAnalytics
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.AuthHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.GeneralHolder

/**
 * The facade delegates every call here. The companion object writes process-wide holder state.
 */
internal interface CredentialsExchangerInteractor {

    fun setEsiaAuthListener(listener: EsiaAuthListener)

    /**
     * Привязать аккаунт VK ID к почте
     */
    fun bindEmailToVkId(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String,
        listener: BindEmailToVKIDListener
    )

    /**
     * Привязать аккаунт VK ID к почте (синхронный вариант)
     */
    fun bindEmail(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String
    ): BindEmailResult

    /**
     * Получить список почт, привязанных к VK ID
     */
    fun getEmailsBoundToVkId(silent_token: String, uuid: String, clientId: String, listener: GetEmailsBoundToVKIDListener)

    /**
     * Получить данные пользователя, привязанные к почте в приложении VK
     */
    fun getEmailBinds(accessToken: String, email: String, listener: GetEmailBindsListener)

    /**
     * Получить сохранённые данные авторизации через VK ID
     */
    fun getVkCredResponse(): VkCredResponse

    /**
     * Получить данные авторизации через VK ID
     */
    fun fetchVkCredResponse(silentToken: String, uuid: String): VkCredResponse

    /**
     * Начать авторизацию через VK ID
     */
    fun startVkAuth(vkcReg: Boolean, fromSignup: Boolean, authorizedEmails: ArrayList<String>)

    /**
     * Получить данные для авторизации через почту
     */
    fun getEmailAuthData(preflightToken: String, email: String, listener: GetEmailAuthDataListener)

    /**
     * Проверить привязку аккаунта
     */
    fun checkBind(accessToken: String, checkBindListener: CheckBindListener)

    companion object {
        // A pending completion callback runs once when a listener arrives and is then dropped, so
        // a later add does not run it again.
        fun addVkAuthListener(vkAuthListener: VkAuthListener) {
            CallbackHolder.vkAuthListener = vkAuthListener
            CallbackHolder.completionCallback?.invoke()
            CallbackHolder.completionCallback = null
        }

        fun setAnalytics(analytics: BaseAnalytics) = run {
            AnalyticsHolder.setAnalytics(analytics)
        }

        fun removeVkAuthListener(vkAuthListener: VkAuthListener) {
            // Clears only if the given listener is the current one, so a stale listener cannot
            // remove its replacement.
            if (vkAuthListener == CallbackHolder.vkAuthListener) {
                CallbackHolder.vkAuthListener = null
            }
        }

        fun setAuthToken(accessToken: String) {
            // The flag and the token are set together. setClientId flips the flag back to false.
            AuthHolder.isVkAuth = true
            AuthHolder.authToken = accessToken
        }

        fun setVkMailApp(isVkMailApp: Boolean) {
            GeneralHolder.isVkMailApp = isVkMailApp
        }

        fun setClientId(clientId: String) {
            // Clears the VK auth flag set by setAuthToken but keeps authToken.
            AuthHolder.isVkAuth = false
            AuthHolder.clientId = clientId
        }
    }
}
