/*
 * Collects the settings the common auth code runs with: the client's model, ui manager, auth
 * activity, services and options. The constructor is private, so a config comes only from Builder.
 * The builder gathers values through chained setters, and build() checks the required ones before
 * making an immutable config. Options left unset keep the builder's defaults: logs off, only the
 * NORMAL profile type, and a modifier that returns the AuthConfig unchanged.
 */
package com.vk.auth.internal

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.auth.AuthDebugRouter
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.exchangetoken.ExchangeTokenRepository
import com.vk.auth.main.AuthConfig
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.auth.oauth.VkOAuthManager
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.oauth.ok.VkOkAppKeyProvider

/**
 * What the common part of the auth library ([AuthLibBridge]) runs with: the client's model, ui,
 * activity and services. Made only through [Builder]; the sign-up model, the ui manager, the auth
 * activity, the OAuth manager and the extra validation router factory must be set.
 */
class VkConnectCommonConfig private constructor(
    val appContext: Context,
    val clientInfo: VkClientUiInfo?,
    val signUpModel: AuthModel,
    val uiManager: AuthUiManager,
    val usersStore: UsersStore?,
    val exchangeTokenRepository: ExchangeTokenRepository?,
    val libverifyControllerProvider: LibverifyControllerProvider?,
    val authActivityClass: Class<out DefaultAuthActivity>,
    val silentTokenExchanger: VkSilentTokenExchanger?,
    val okAppKeyProvider: VkOkAppKeyProvider?,
    val oAuthManager: VkOAuthManager,
    val extraValidationRouterFactory: (activity: FragmentActivity) -> VkExtraValidationRouter,
    val enableLogs: Boolean,
    val trustedHashProvider: TrustedHashProvider?,
    val credentialsManagerProvider: (() -> VkCredentialsManager?)?,
    val authDebugRouter: AuthDebugRouter?,
    val authStateSender: AuthStatSender?,
    val allowedProfileTypes: List<AccountProfileType>,
    val authConfigModifier: (AuthConfig) -> AuthConfig
) {

    /**
     * Mutable and reusable: each build() makes a new config from the values set so far, and a
     * later setter call overwrites an earlier one.
     */
    class Builder(context: Context) {
        /**
         * Only the application context is kept, so neither the builder nor the config holds on to
         * the context it was given.
         */
        private val appContext: Context = context.applicationContext
        private var clientInfo: VkClientUiInfo? = null
        private var signUpModel: AuthModel? = null
        private var uiManager: AuthUiManager? = null
        private var usersStore: UsersStore? = null
        private var exchangeTokenRepository: ExchangeTokenRepository? = null
        private var libverifyControllerProvider: LibverifyControllerProvider? = null
        private var authActivityClass: Class<out DefaultAuthActivity>? = null
        private var silentTokenExchanger: VkSilentTokenExchanger? = null
        private var okAppKeyProvider: VkOkAppKeyProvider? = null
        private var oAuthManager: VkOAuthManager? = null
        private var extraValidationRouterFactory: ((FragmentActivity) -> VkExtraValidationRouter)? = null
        /**
         * Logging stays off unless setLogsEnabled(true) is called.
         */
        private var enableLogs = false
        private var trustedHashProvider: TrustedHashProvider? = null
        private var credentialsManagerProvider: (() -> VkCredentialsManager?)? = null
        private var authDebugRouter: AuthDebugRouter? = null
        private var authStatSender: AuthStatSender? = null
        /**
         * By default only the NORMAL account profile type is allowed.
         */
        private var allowedProfileTypes: List<AccountProfileType> = listOf(AccountProfileType.NORMAL)
        /**
         * The default modifier is the identity: for example, a given AuthConfig comes back as the
         * same object.
         */
        private var authConfigModifier: (AuthConfig) -> AuthConfig = { it }

        /**
         * Each setter returns this builder through apply, so calls chain. Setters that take
         * nullable values can also clear a value set earlier.
         */
        fun setClientInfo(clientInfo: VkClientUiInfo?) = apply { this.clientInfo = clientInfo }

        fun setSignUpModel(signUpModel: AuthModel) = apply { this.signUpModel = signUpModel }

        fun setUiManager(uiManager: AuthUiManager) = apply { this.uiManager = uiManager }

        fun setUsersStore(usersStore: UsersStore?) = apply { this.usersStore = usersStore }

        fun setExchangeTokenRepository(repository: ExchangeTokenRepository?) = apply { exchangeTokenRepository = repository }

        fun setLibverifyControllerProvider(provider: LibverifyControllerProvider?) = apply { libverifyControllerProvider = provider }

        fun setAuthActivityClass(activityClass: Class<out DefaultAuthActivity>) = apply { authActivityClass = activityClass }

        fun setSilentTokenExchanger(exchanger: VkSilentTokenExchanger?) = apply { silentTokenExchanger = exchanger }

        fun setOkAppKeyProvider(provider: VkOkAppKeyProvider?) = apply { okAppKeyProvider = provider }

        fun setOAuthManager(manager: VkOAuthManager) = apply { oAuthManager = manager }

        fun setExtraValidationRouterFactory(factory: (FragmentActivity) -> VkExtraValidationRouter) =
            apply { extraValidationRouterFactory = factory }

        fun setLogsEnabled(enabled: Boolean) = apply { enableLogs = enabled }

        /**
         * checkNotNull throws IllegalStateException with the message of the first missing required
         * value. They are checked in argument order: sign-up model, ui manager, auth activity,
         * OAuth manager, then extra validation router factory. For example, a builder given every
         * value except the ui manager fails with "Ui manager is not set". The builder field
         * authStatSender is passed to the config's authStateSender.
         */
        fun build(): VkConnectCommonConfig = VkConnectCommonConfig(
            appContext = appContext,
            clientInfo = clientInfo,
            signUpModel = checkNotNull(signUpModel) { "Sign-up model is not set" },
            uiManager = checkNotNull(uiManager) { "Ui manager is not set" },
            usersStore = usersStore,
            exchangeTokenRepository = exchangeTokenRepository,
            libverifyControllerProvider = libverifyControllerProvider,
            authActivityClass = checkNotNull(authActivityClass) { "Auth activity is not set" },
            silentTokenExchanger = silentTokenExchanger,
            okAppKeyProvider = okAppKeyProvider,
            oAuthManager = checkNotNull(oAuthManager) { "OAuth manager is not set" },
            extraValidationRouterFactory = checkNotNull(extraValidationRouterFactory) { "Extra validation router factory is not set" },
            enableLogs = enableLogs,
            trustedHashProvider = trustedHashProvider,
            credentialsManagerProvider = credentialsManagerProvider,
            authDebugRouter = authDebugRouter,
            authStateSender = authStatSender,
            allowedProfileTypes = allowedProfileTypes,
            authConfigModifier = authConfigModifier
        )
    }
}
