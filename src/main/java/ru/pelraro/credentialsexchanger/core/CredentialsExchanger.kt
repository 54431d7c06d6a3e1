package ru.pelraro.credentialsexchanger.core

import android.graphics.drawable.Drawable
import ru.pelraro.credentialsexchanger.BaseAnalytics
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderDefaultImpl
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper

/**
 * Главный класс для взаимодействия с SDK
 */
class CredentialsExchanger internal constructor(
    private val interactor: CredentialsExchangerInteractor
) {

    /**
     * Listener for ESIA authorization results, passed straight to the interactor.
     */
    fun setEsiaAuthListener(listener: EsiaAuthListener) {
        interactor.setEsiaAuthListener(listener)
    }

    /**
     * Привязать аккаунт VK ID к почте
     */
    fun bindEmailToVkId(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String,
        listener: BindEmailToVKIDListener
    ) {
        // Asynchronous variant. The result arrives through the listener instead of a return value.
        interactor.bindEmailToVkId(accessToken, silentToken, uuid, password, listener)
    }

    /**
     * Привязать аккаунт VK ID к почте (синхронный вариант)
     */
    fun bindEmail(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String
    ): BindEmailResult = interactor.bindEmail(accessToken, silentToken, uuid, password)

    /**
     * Получить список почт, привязанных к VK ID
     */
    fun getEmailsBoundToVkId(silentToken: String, uuid: String, clientId: String, callback: GetEmailsBoundToVKIDListener) {
        interactor.getEmailsBoundToVkId(silentToken, uuid, clientId, callback)
    }

    /**
     * Получить данные пользователя, привязанные к почте в приложении VK
     */
    fun getEmailBinds(accessToken: String, email: String, callBack: GetEmailBindsListener) {
        interactor.getEmailBinds(accessToken, email, callBack)
    }

    /**
     * Получить сохранённые данные авторизации через VK ID
     */
    fun getVkCredResponse(): VkCredResponse = interactor.getVkCredResponse()

    /**
     * Получить данные авторизации через VK ID
     */
    fun fetchVkCredResponse(silentToken: String, uuid: String): VkCredResponse = interactor.fetchVkCredResponse(silentToken, uuid)

    /**
     * Начать авторизацию через VK ID
     */
    fun startVkAuth(vkcReg: Boolean = false, fromSignup: Boolean = false, authorizedEmails: ArrayList<String> = arrayListOf()) {
        // The analytics event fires before the flow starts and stays silent when no analytics
        // object was set.
        AnalyticsHolder.getAnalytics()?.startedVkAuth()
        interactor.startVkAuth(vkcReg, fromSignup, authorizedEmails)
    }

    /**
     * Получить данные для авторизации через почту
     */
    fun getEmailAuthData(preflightToken: String, email: String, callback: GetEmailAuthDataListener) {
        interactor.getEmailAuthData(preflightToken, email, callback)
    }

    /**
     * Проверить привязку аккаунта
     */
    fun checkBind(accessToken: String, checkBindListener: CheckBindListener) {
        interactor.checkBind(accessToken, checkBindListener)
    }

    /**
     * Defaults: logging on, the default URL provider, VK bind type, and no drawable or ESIA
     * helper. No setter for the drawable is shown, so it stays null.
     */
    class Builder {
        private var loggingEnabled: Boolean = true
        private var urlProvider: UrlProvider = UrlProviderDefaultImpl()
        private var socialBindType = SocialBindType.VK
        private var drawable: Drawable? = null
        private var esiaAuthCustomTabsHelper: EsiaAuthCustomTabsHelper? = null

        /**
         * Each call creates a new interactor from the current builder values. Later setter calls
         * do not affect instances already built.
         */
        fun build(): CredentialsExchanger {
            return CredentialsExchanger(
                CredentialsExchangerInteractorImpl(
                    loggingEnabled, drawable, urlProvider, socialBindType, esiaAuthCustomTabsHelper
                )
            )
        }

        /**
         * Задать, будет ли SDK выводить статус своей работы в лог (умолчание - участвует)
         */
        fun setLoggingEnabled(isLoggingEnabled: Boolean): Builder {
            this.loggingEnabled = isLoggingEnabled
            return this
        }

        /**
         * Уточнить тип привязки онсновного аккаунта аккаунту через соцсеть
         */
        fun setSocialBindType(socialBindType: SocialBindType): Builder {
            this.socialBindType = socialBindType
            return this
        }

        /**
         * Задать урлы для взаимодействия с сервером, если стандартные не подошли
         */
        fun setUrlProvider(provider: UrlProvider): Builder {
            this.urlProvider = provider
            return this
        }

        fun setEsiaAuthCustomTabsHelper(esiaAuthCustomTabsHelper: EsiaAuthCustomTabsHelper): Builder {
            this.esiaAuthCustomTabsHelper = esiaAuthCustomTabsHelper
            return this
        }
    }

    /**
     * Варианты привязки основного аккаунта к аккаунту через соцсеть
     */
    enum class SocialBindType(val stringToken: String) {
        /**
         * stringToken is the string form of the bind type.
         */
        VK("vk_bind"),
        ESIA("esia_bind")
    }

    companion object {
        /**
         * Process-wide and holds one listener: adding a new one replaces the previous one.
         */
        private var vkTokensListener: VkTokensListener? = null

        /**
         * Указать слушатель авторизации через VK ID
         */
        fun addVkAuthListener(vkAuthListener: VkAuthListener) = CredentialsExchangerInteractor.addVkAuthListener(vkAuthListener)

        /**
         * Указать класс для отслеживания SDK
         */
        fun setAnalytics(analytics: BaseAnalytics) = CredentialsExchangerInteractor.setAnalytics(analytics)

        /**
         * Получить токены VK ID у заданного слушателя
         */
        fun getVkTokensResponse(silentToken: String, uuid: String): VkTokensListener.VkTokensListenerResponse? =
            vkTokensListener?.getTokens(silentToken, uuid)

        /**
         * Удалить текущий слушатель VK ID
         */
        fun removeVkAuthListener(vkAuthListener: VkAuthListener) = CredentialsExchangerInteractor.removeVkAuthListener(vkAuthListener)

        /**
         * Указать класс, который предоставляет тока для авторизации в VK ID
         */
        fun setVkTokensListener(listener: VkTokensListener) = run { vkTokensListener = listener }

        /**
         * Удалить текущий слушатель VK ID
         */
        fun removeVkTokensListener() = run { vkTokensListener = null }

        /**
         * Задать пользовательский токен
         */
        fun setAuthToken(accessToken: String) = CredentialsExchangerInteractor.setAuthToken(accessToken)

        /**
         * Задать, является ли приложение приложением Почты VK
         *
         * @param isVkMailApp true для приложения Почты VK, false для основного приложения
         */
        fun setVkMailApp(isVkMailApp: Boolean) = CredentialsExchangerInteractor.setVkMailApp(isVkMailApp)

        /**
         * Задать clientId
         */
        fun setClientId(clientId: String) = CredentialsExchangerInteractor.setClientId(clientId)
    }

    /**
     * Интерфейс для предоставления класса-коннектора к системе авторизации VK ID
     */
    interface VkTokensListener {
        fun getTokens(silentToken: String, uuid: String): VkTokensListenerResponse

        /**
         * Success carries the VK access token and id. Fail carries an error message.
         */
        sealed class VkTokensListenerResponse {
            data class Success(val vkAccessToken: String, val vkId: String) : VkTokensListenerResponse()
            data class Fail(val error: String) : VkTokensListenerResponse()
        }
    }
}
