/*
 * Drives the VK bind option in settings. checkConditions decides once whether to publish a Default
 * or a Personal state from the VK silent-auth info, and startBinding registers a listener with
 * CredentialsExchanger. When that listener's getTokens is called with a silent token and uuid,
 * performBind reads the login from DataManager, then reads the password and access token from the
 * account manager, and passes them to bindEmail. It times that call and turns the outcome into a
 * BindSuccess or BindFail state plus analytics events. Every outcome is published through the
 * single state flow, and the listener is removed after each attempt, so startBinding must run
 * again before the next one.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.accounts.Account
import com.vk.silentauth.SilentAuthInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor.ErrorType
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.vk_account.VkAccountProvider

@LogConfig(logTag = "VkBindInteractorImpl")
internal class VkBindInteractorImpl(
    private val promoConfig: Configuration.VkBindInSettingsConfig,
    private val mailFeatureProvider: MailFeatureProvider,
    private val vkAccountProvider: VkAccountProvider,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val credentialsExchanger: CredentialsExchanger,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : VkBindInteractor {

    /**
     * Cached silent-auth info: once it is non-null it is reused and never fetched again, while a
     * null result is retried on the next haveVkAccount call.
     */
    private var silentAuthInfo: SilentAuthInfo? = null
    /**
     * Starts as Start, which the view model draws nothing for, so no UI appears until
     * checkConditions or a bind outcome replaces it.
     */
    override val state = MutableStateFlow<VkBindInteractor.State>(VkBindInteractor.State.Start())
    /**
     * Holds the listener most recently created by startBinding.
     */
    private var vkTokensListener: CredentialsExchanger.VkTokensListener? = null
    private val log = Log.getLog(VkBindInteractorImpl::class.java)

    private suspend fun haveVkAccount(): Boolean {
        if (silentAuthInfo == null) {
            silentAuthInfo = vkAccountProvider.getSilentAuthInfo()
        }
        return silentAuthInfo != null
    }

    private suspend fun setShowState() {
        if (haveVkAccount()) {
            val photoUrl = silentAuthInfo?.photo200
            // With a VK account but no photo200 URL, the state stays as it was and no show
            // analytics is sent; only the log on the next line runs.
            if (photoUrl != null) {
                state.value = VkBindInteractor.State.Personal(photoUrl)
                analyticsProvider.onShowVkBindInSettings(true)
                log.d("Vk bind in settings is turn on. Shown personal")
            }
            log.d("Vk bind in settings. Setting personal. Photo url is null: ${photoUrl == null}")
        } else {
            state.value = VkBindInteractor.State.Default()
            analyticsProvider.onShowVkBindInSettings(false)
            log.d("Vk bind in settings is turn on. Shown default")
        }
    }

    private fun getLogin(): String? {
        return dataManager.currentToken
    }

    private fun getPassword(login: String): String? {
        // Both the password and the access token are read from the Account for this login; if
        // either is missing, exchangeCredentials skips the server call.
        return accountManagerWrapper.getPassword(Account(login, "com.my.mail"))
    }

    private fun getAccessToken(login: String): String? {
        return accountManagerWrapper.peekAuthToken(
            Account(login, "com.my.mail"),
            "ru.pelraro.oauth2.access"
        )
    }

    private fun getTimeOutMillis(): Long {
        return promoConfig.bindEmailRequestTimeout
    }

    private fun exchangeCredentials(
        silentToken: String,
        uuid: String
    ): BindEmailResult? {
        val login = getLogin()
        val password = login?.let { getPassword(it) }
        val accessToken = login?.let { getAccessToken(it) }
        // bindEmail runs only when all three values exist; otherwise null is returned, which
        // performBind reports as ErrorType.FAIL.
        val responseFromServer: BindEmailResult? = if (login != null && password != null && accessToken != null) {
            credentialsExchanger.bindEmail(
                accessToken,
                silentToken,
                uuid,
                password
            )
        } else {
            null
        }
        log.d("Vk bind in settings. Calling credentials exchanger. Login is null: ${login == null}. Pass is null: ${password == null}. Token is null: ${accessToken == null}")
        return responseFromServer
    }

    /**
     * Maps an error code carried inside a Success result: 419 gives TOO_MANY_EMAILS_ON_VKID with
     * the limit analytics event, and any other code gives FAIL with the generic failure event.
     */
    private fun mapErrorType(errorCode: Int): ErrorType {
        return if (errorCode == 419) {
            analyticsProvider.onLimitFailVkBindInSettings()
            ErrorType.TOO_MANY_EMAILS_ON_VKID
        } else {
            analyticsProvider.onFailVkBindInSettings()
            ErrorType.FAIL
        }
    }

    /**
     * Builds the reply for CredentialsExchanger from the raw result, not from the UI state, so a
     * late Success, or one carrying an error code, is still returned as Success; null becomes a
     * Fail with a fixed message.
     */
    private fun toResponse(
        bindResult: BindEmailResult?
    ) = when (bindResult) {
        is BindEmailResult.Success -> CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Success(
            bindResult.token,
            bindResult.uuid
        )
        is BindEmailResult.Fail -> CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Fail(bindResult.errorMessage)
        else -> CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Fail("Email login or password or access token is null")
    }

    /**
     * A Success with a non-null errorCode is treated as a failure; only an error-free Success goes
     * on to the time-out check.
     */
    private fun handleSuccess(
        success: BindEmailResult.Success,
        withinTimeOut: Boolean
    ) {
        val errorType = success.errorCode
        if (errorType == null) {
            handleTimeOut(withinTimeOut)
        } else {
            showBindFail(mapErrorType(errorType))
        }
    }

    /**
     * A success that arrives too late is shown as TOO_LONG_SERVER_RESPONSE, and the account is not
     * marked as bound.
     */
    private fun handleTimeOut(withinTimeOut: Boolean) {
        if (withinTimeOut) {
            showBindSuccess()
        } else {
            showBindFail(ErrorType.TOO_LONG_SERVER_RESPONSE)
            analyticsProvider.onTimeOutFailVkBindInSettings()
        }
    }

    private fun handleResult(bindResult: BindEmailResult, withinTimeOut: Boolean) {
        when (bindResult) {
            is BindEmailResult.Success -> {
                handleSuccess(bindResult, withinTimeOut)
            }
            is BindEmailResult.Fail -> {
                showBindFail(ErrorType.FAIL)
                analyticsProvider.onFailVkBindInSettings()
            }
        }
    }

    private fun showBindFail(error: ErrorType) {
        state.value = VkBindInteractor.State.BindFail(error)
        log.d("Vk bind in settings. Bind to Vk fail. Error = ${error.name}")
    }

    private fun markBoundToVk() {
        val login = getLogin()
        // Stores the string "true" under ACCOUNT_KEY_BOUND_TO_VK for the current login; with no
        // login nothing is stored, but BindSuccess is still published.
        login?.let { accountManagerWrapper.setUserData(Account(it, "com.my.mail"), ACCOUNT_KEY_BOUND_TO_VK, "true") }
        log.d("Vk bind in settings. Setting have bind to profile. Login is null: ${login == null}")
    }

    private fun showBindSuccess() {
        markBoundToVk()
        state.value = VkBindInteractor.State.BindSuccess()
        analyticsProvider.onSuccessVkBindInSettings()
        log.d("Vk bind in settings. Bind to Vk success")
    }

    private fun performBind(
        silentToken: String,
        uuid: String
    ): CredentialsExchanger.VkTokensListener.VkTokensListenerResponse {
        // The elapsed time covers the whole blocking bindEmail call and must be strictly below the
        // configured timeout: with 5000 ms configured, a 4999 ms call passes and a 5000 ms call
        // yields TOO_LONG_SERVER_RESPONSE.
        val startExchangeCredentialsTime = System.currentTimeMillis()
        val bindResult = exchangeCredentials(silentToken, uuid)
        // When bindResult is null, the state becomes BindFail and no outcome analytics are sent.
        bindResult?.let {
            val endExchangeCredentialsTime = System.currentTimeMillis()
            val isValidTimeOutRequest =
                endExchangeCredentialsTime - startExchangeCredentialsTime < getTimeOutMillis()
            handleResult(it, isValidTimeOutRequest)
        } ?: showBindFail(ErrorType.FAIL)
        // The exchanger's listener is cleared after every attempt, whatever the outcome, so each
        // startBinding serves one getTokens call.
        CredentialsExchanger.removeVkTokensListener()
        return toResponse(bindResult)
    }

    override fun startBinding() {
        // Registration goes through the CredentialsExchanger type itself, not through the injected
        // credentialsExchanger instance.
        VkTokensListener().also {
            vkTokensListener = it
            CredentialsExchanger.setVkTokensListener(it)
        }
    }

    override fun stopBinding() {
        CredentialsExchanger.removeVkTokensListener()
    }

    /**
     * Inner so that getTokens can reach the interactor's state, analytics and performBind;
     * getTokens returns only after the blocking bind has finished.
     */
    private inner class VkTokensListener :
        CredentialsExchanger.VkTokensListener {

        override fun getTokens(
            silentToken: String,
            uuid: String
        ): CredentialsExchanger.VkTokensListener.VkTokensListenerResponse {
            analyticsProvider.onStartVkBindInSettings()
            log.d("Vk bind in settings. Start bind")
            // The account is flagged as bound only when the bind succeeds.
            return performBind(silentToken, uuid)
        }
    }

    /**
     * Set after the first call whatever the feature flag said, so later calls never re-evaluate
     * the flag or the VK account.
     */
    private var conditionsChecked = false

    override suspend fun checkConditions() {
        if (!conditionsChecked && mailFeatureProvider.isEnabled(MailFeature.vkIdBindEmailInSettings)) {
            // setShowState runs on ioDispatcher, which defaults to Dispatchers.IO; when the
            // feature is off, the state stays Start.
            withContext(ioDispatcher) { setShowState() }
        }

        conditionsChecked = true
    }

    companion object {
        /**
         * Account user-data key that markBoundToVk sets to "true".
         */
        internal const val ACCOUNT_KEY_BOUND_TO_VK = "account_key_bound_to_vk"
    }
}
