/*
 * Decides whether to offer binding the current email account to a VK ID, runs the bind request,
 * and publishes each outcome to promoState for the UI. checkAllConditions reads the feature flag
 * once, asks the credentials exchanger for social accounts tied to the email, and shows a personal
 * promo (with the VK photo) or a default one when no VK login is bound. Binding then takes one of
 * two paths: bindEmailAddressToVKID uses the cached silent-auth token (personalized), while
 * onBindClicked registers a listener through which CredentialsExchanger later hands in VK tokens
 * (not personalized). authInfo and authExpireTime are shared by both paths, and the expiry used
 * for refreshing is only recorded once haveVkAccount has run.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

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
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * ioDispatcher defaults to Dispatchers.IO and can be swapped in tests; only the suspend entry
 * points switch to it, while the listener path runs on the caller's thread.
 */
@LogConfig(logTag = "VKIDBindEmailPromoInteractorImpl")
internal class VKIDBindEmailPromoInteractorImpl(
    private val promoConfig: Configuration.VKIDBindEmailPromoConfig,
    private val vkAccountProvider: VkAccountProvider,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val credentialsExchanger: CredentialsExchanger,
    private val mailFeatureProvider: MailFeatureProvider,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) :
    VKIDBindEmailPromoInteractor {

    companion object

    /**
     * Cached silent-auth data, fetched lazily by haveVkAccount or getSilentTokenAndUuid and reused
     * by both bind paths.
     */
    private var authInfo: SilentAuthInfo? = null
    /**
     * Set only in haveVkAccount; while it stays null, getSilentTokenAndUuid never refreshes a
     * non-null authInfo.
     */
    private var authExpireTime: Long? = null
    /**
     * Null until the first checkAllConditions, so the feature flag is read at most once per
     * instance unless that read itself yields null.
     */
    private var promoEnabled: Boolean? = null
    /**
     * Once set by onPromoDismissed, checkAllConditions does nothing for the rest of this
     * instance's life.
     */
    private var promoDisabled = false
    /**
     * lateinit: reading it before onBindClicked has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tokensListener: CredentialsExchanger.VkTokensListener
    /**
     * File name and key are the same string; the only write in this class stores false under it
     * when the social-accounts check times out.
     */
    private val preferencesName = "vkid_bind_email_promo_preferences"
    private val preferencesKey = "vkid_bind_email_promo_preferences"
    private val log = Log.getLog(VKIDBindEmailPromoInteractorImpl::class.java)
    /**
     * Safety margin in ms: cached auth counts as expired this long before its expireTime, e.g.
     * expireTime 100_000 triggers a refetch once the clock passes 70_000.
     */
    private var authExpireTimeDelta = 30_000L

    /**
     * Used as the email login for every AccountManager lookup below.
     */
    private val currentLogin: String?
        get() = dataManager.currentToken

    /**
     * Both timeouts are read from promoConfig on every access, not cached.
     */
    private val socialAccountsTimeout: Long
        get() = promoConfig.socialAccountsRequestTimeout

    private val bindEmailTimeout: Long
        get() = promoConfig.bindEmailRequestTimeout

    /**
     * Starts hidden; each show/success/error call replaces the whole value.
     */
    override val promoState =
        MutableStateFlow<VKIDBindEmailPromoInteractor.PromoState>(VKIDBindEmailPromoInteractor.PromoState.HidePromoState())

    /**
     * The measured time covers gathering the credentials as well as the request. Even a successful
     * bind is shown as TOO_LONG_SERVER_RESPONSE if it took too long, e.g. bindEmailTimeout 5000
     * and 6200 ms measured.
     */
    override suspend fun bindEmailAddressToVKID() {
        withContext(ioDispatcher) {
            val requestStartTime = System.currentTimeMillis()
            val bindEmailResult = getBindEmailResultAsync()
            val requestFinishTime = System.currentTimeMillis()
            val requestTime = requestFinishTime - requestStartTime
            if (bindEmailResult != null && bindEmailResult is BindEmailResult.Success) {
                val vkIdBindEmailError = bindEmailResult.errorCode
                if (vkIdBindEmailError == null) {
                    if (requestTime < bindEmailTimeout) {
                        showBindSuccessState(true)
                        log.d("VKID Bind promo. Success bind email. Personal promo")
                    } else {
                        showBindErrorState(
                            VKIDBindEmailPromoInteractor.BindEmailErrorType.TOO_LONG_SERVER_RESPONSE,
                            true
                        )
                        analyticsProvider.onBindEmailRequestTimeOut()
                        log.d("VKID Bind promo. Bind email timeout error. Personal promo")
                    }
                } else {
                    showBindErrorState(mapBindErrorType(vkIdBindEmailError), true)
                    log.d("VKID bind promo. Bind email fail. Error code = $vkIdBindEmailError. Personal promo")
                }
            } else {
                // A Fail result and a missing result (null credentials or an unknown response)
                // both end here as FAIL.
                showBindErrorState(VKIDBindEmailPromoInteractor.BindEmailErrorType.FAIL, true)
                log.d("VKID Bind promo. Bind email request fail. Personal promo")
            }
        }
    }

    /**
     * Runs only while the flag is on and the promo was not dismissed; the whole check, including
     * the social-accounts request, is timed against socialAccountsTimeout.
     */
    override suspend fun checkAllConditions() {
        if (promoEnabled == null) {
            promoEnabled = mailFeatureProvider.isEnabled(MailFeature.vkIdBindEmailPromo)
        }
        if (promoEnabled == true && !promoDisabled) {
            withContext(ioDispatcher) {
                val requestStartTime = System.currentTimeMillis()
                val alreadyBind = isAlreadyBind()
                val requestFinishTime = System.currentTimeMillis()
                val requestTime = requestFinishTime - requestStartTime
                // Four outcomes: not bound and fast shows the promo; not bound but slow writes
                // false to preferences and reports a timeout; bound (or unknown) and slow only
                // reports; otherwise only logs.
                if (!alreadyBind && requestTime < socialAccountsTimeout) {
                    setShowPromoState()
                } else if (!alreadyBind && requestTime >= socialAccountsTimeout) {
                    sharedPreferencesProvider.putBooleanPreference(
                        preferencesName,
                        preferencesKey,
                        false
                    )
                    analyticsProvider.onSocialAccountsRequestTimeOutFail()
                    log.d("VKID Bind promo is turn on. Alreadybind = $alreadyBind. Get social accounts timeout error")
                } else if (requestTime >= socialAccountsTimeout) {
                    analyticsProvider.onSocialAccountsRequestTimeOutFail()
                    log.d("VKID Bind promo is turn on. Alreadybind == $alreadyBind. Promo is not shown. Get social accounts timeout error")
                } else {
                    log.d("VKID Bind promo is turn on. Alreadybind == $alreadyBind. Promo is not shown")
                }
            }
        }
    }

    /**
     * Only flags and unregisters; promoState keeps whatever it last held.
     */
    override fun onPromoDismissed() {
        promoDisabled = true
        CredentialsExchanger.removeVkTokensListener()
    }

    /**
     * A new listener is made on each click and registered through CredentialsExchanger's
     * companion-level setter; the tokens come back later via getTokens.
     */
    override fun onBindClicked() {
        val listener = VkTokensSignInListener()
        tokensListener = listener
        CredentialsExchanger.setVkTokensListener(listener)
    }

    /**
     * Collects five values; if any of them is null, no request is made and null is returned.
     */
    private suspend fun getBindEmailResultAsync(): BindEmailResult? {
        var silentToken: String? = null
        var vkUUID: String? = null
        var emailLogin: String? = null
        var emailAccessToken: String? = null
        var password: String? = null
        getSilentTokenAndUuid().also {
            silentToken = it.first
            vkUUID = it.second
        }
        emailLogin = currentLogin
        // Password and access token are both looked up on the "com.my.mail" account named by the
        // current login.
        emailLogin?.let { password = loadPassword(it) }
        emailLogin?.let { emailAccessToken = getAccessToken(it) }
        var requestResult: BindEmailResult? = null
        if (silentToken != null
            && vkUUID != null && emailLogin != null
            && password != null && emailAccessToken != null
        ) {
            val invoker = CredExchangeInvokerForBindEmail(
                serviceToken = emailAccessToken!!,
                vkAccessToken = silentToken!!,
                uuid = vkUUID!!,
                emailPassword = password!!,
                credentialsExchanger = credentialsExchanger
            )
            val bindResult = BindEmailSuspendWrapper().execute(invoker)
            // Responses other than Success or Error map to null, which the caller treats as FAIL.
            requestResult = when (bindResult) {
                is BindEmailResponse.Success ->
                    BindEmailResult.Success(
                        bindResult.userId,
                        bindResult.accessToken,
                        bindResult.errorCode
                    )
                is BindEmailResponse.Error ->
                    BindEmailResult.Fail(bindResult.errorMessage)
                else -> null
            }
        }
        return requestResult
    }

    private fun mapBindErrorType(errorCode: Int): VKIDBindEmailPromoInteractor.BindEmailErrorType {
        // Only 419 gets its own error type; every other code becomes FAIL.
        return when (errorCode) {
            // Server error code for too many emails bound to the VK ID
            419 -> VKIDBindEmailPromoInteractor.BindEmailErrorType.TOO_MANY_EMAILS_ON_VKID
            else -> VKIDBindEmailPromoInteractor.BindEmailErrorType.FAIL
        }
    }

    private suspend fun getSilentTokenAndUuid(): Pair<String?, String?> {
        val currentTime = System.currentTimeMillis()
        // Refetches when nothing is cached or the cached data is within authExpireTimeDelta of
        // expiry; if the refetch yields null, both values come back null.
        if (authInfo == null || authExpireTime != null && currentTime > authExpireTime!! - authExpireTimeDelta) {
            authInfo = vkAccountProvider.getSilentAuthInfo()
        }
        return authInfo?.token to authInfo?.uuid
    }

    /**
     * Unlike getSilentTokenAndUuid, this never refetches a non-null cache, even an expired one; it
     * also records the expiry that later refreshes rely on.
     */
    private suspend fun haveVkAccount(): Boolean {
        if (authInfo == null) {
            authInfo = vkAccountProvider.getSilentAuthInfo()
        }
        authExpireTime = authInfo?.expireTime
        return authInfo != null
    }

    private fun isVkEmailLogin(login: String): Boolean {
        return login.length > 3 && (login.endsWith("vk") && login[login.length - 3] == '@')
    }

    /**
     * A missing login or token counts as already bound, so the promo stays hidden; a failed
     * social-accounts response gives a null list, which counts as not bound.
     */
    private suspend fun isAlreadyBind(): Boolean {
        val emailLogin = currentLogin
        val emailAccessToken = emailLogin?.let { getAccessToken(it) }
        return if (emailAccessToken == null || emailLogin == null) {
            true
        } else {
            val getSocialAccountsInvoker =
                CredentialsExchangerInvoker(credentialsExchanger, emailAccessToken, emailLogin)
            val getAccountsList =
                GetSocialAccountsBoundToEmailSuspendWrapper().execute(getSocialAccountsInvoker)
            val vkAccountsList = (getAccountsList as? GetAccountsListResponse.Success)?.accounts
                ?.filter { isVkEmailLogin(it.login) }
            !vkAccountsList.isNullOrEmpty()
        }
    }

    private fun loadPassword(emailLogin: String) =
        accountManagerWrapper.getPassword(
            Account(
                emailLogin,
                "com.my.mail"
            )
        )

    private fun getAccessToken(emailLogin: String) =
        accountManagerWrapper.peekAuthToken(
            Account(
                emailLogin,
                "com.my.mail"
            ),
            "ru.pelraro.oauth2.access"
        )

    private fun showBindErrorState(errorType: VKIDBindEmailPromoInteractor.BindEmailErrorType, isPersonalized: Boolean) {
        promoState.value = VKIDBindEmailPromoInteractor.PromoState.ErrorBindState(errorType, isPersonalized)
        log.d("VKID Bind promo. Show bind email error")
    }

    private fun showBindSuccessState(isPersonalized: Boolean) {
        promoState.value = VKIDBindEmailPromoInteractor.PromoState.SuccessBindState(isPersonalized)
        log.d("VKID Bind promo. Show bind email success")
    }

    /**
     * If the account exists but photo200 is null, the state is left unchanged even though "Show
     * personal" is logged.
     */
    private suspend fun setShowPromoState() {
        val isVkAccount = haveVkAccount()
        if (isVkAccount && authInfo != null) {
            authInfo?.photo200?.let {
                promoState.value = VKIDBindEmailPromoInteractor.PromoState.ShowPersonalPromoState(it)
            }
            log.d("VKID Bind promo is turn on. Show personal")
        } else {
            promoState.value =
                VKIDBindEmailPromoInteractor.PromoState.ShowDefaultPromoState()
            log.d("VKID Bind promo is turn on. Show default")
        }
    }

    /**
     * Called synchronously from the listener on whatever thread CredentialsExchanger uses; the
     * timing covers the credential lookups and the blocking bindEmail call.
     */
    private fun handleVkTokens(
        silentToken: String,
        uuid: String
    ): CredentialsExchanger.VkTokensListener.VkTokensListenerResponse {
        val requestStartTime = System.currentTimeMillis()
        val requestResult = requestBindEmail(silentToken, uuid)
        val requestFinishTime = System.currentTimeMillis()
        val requestTime = requestFinishTime - requestStartTime
        // Null means the email login, password or token was missing, so no request was sent.
        return if (requestResult == null) {
            showBindErrorState(VKIDBindEmailPromoInteractor.BindEmailErrorType.FAIL_GET_DATA, false)
            log.d("VKID Bind promo. Bind email error. Default promo. Email login or password or access token is null")
            CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Fail("Email login or password or access token is null")
        } else {
            when (requestResult) {
                is BindEmailResult.Success -> {
                    // The listener gets Success with the returned token and uuid even when the UI
                    // shows an error code or a timeout.
                    val response =
                        CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Success(
                            requestResult.token,
                            requestResult.uuid
                        )
                    val vkIdBindEmailError = requestResult.errorCode
                    if (vkIdBindEmailError == null) {
                        if (requestTime < bindEmailTimeout) {
                            showBindSuccessState(false)
                            log.d("VKID bind promo. Bind email success. Default promo")
                        } else {
                            showBindErrorState(
                                VKIDBindEmailPromoInteractor.BindEmailErrorType.TOO_LONG_SERVER_RESPONSE,
                                false
                            )
                            analyticsProvider.onBindEmailRequestTimeOut()
                            log.d("VKID bind promo. Bind email timeout error. Default promo")
                        }
                    } else {
                        showBindErrorState(mapBindErrorType(vkIdBindEmailError), false)
                        log.d("VKID bind promo. Bind email fail. Error code = $vkIdBindEmailError. Default promo")
                    }
                    response
                }
                is BindEmailResult.Fail -> {
                    showBindErrorState(
                        VKIDBindEmailPromoInteractor.BindEmailErrorType.FAIL_GET_DATA,
                        false
                    )
                    log.d("VKID Bind promo. Bind email request fail. Default promo")
                    CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Fail(
                        requestResult.errorMessage
                    )
                }
            }
        }
    }

    /**
     * Uses the VK tokens passed in by the listener, not the cached authInfo, and calls bindEmail
     * directly without a suspend wrapper.
     */
    private fun requestBindEmail(
        silentToken: String,
        uuid: String
    ): BindEmailResult? {
        var requestResult: BindEmailResult? = null
        val emailLogin = currentLogin
        val password = emailLogin?.let { loadPassword(it) }
        val emailAccessToken = emailLogin?.let { getAccessToken(it) }
        if (emailLogin != null && password != null && emailAccessToken != null) {
            requestResult = credentialsExchanger.bindEmail(
                emailAccessToken,
                silentToken,
                uuid,
                password
            )
        }
        return requestResult
    }

    /**
     * Inner class, so it keeps a reference to this interactor and forwards each token delivery to
     * handleVkTokens.
     */
    inner class VkTokensSignInListener : CredentialsExchanger.VkTokensListener {
        override fun getTokens(
            silentToken: String,
            uuid: String
        ): CredentialsExchanger.VkTokensListener.VkTokensListenerResponse {
            return handleVkTokens(silentToken, uuid)
        }
    }
}
