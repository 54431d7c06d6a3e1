/*
 * Keeps one process-wide VkConnectCommonConfig and hands its parts to the auth code through
 * getters, most of which just return the matching config field. init must run before any getter or
 * property that reads the config, because reading the lateinit config earlier throws
 * UninitializedPropertyAccessException. The credentials manager is built from the config's
 * provider on first request and then cached. Two getters throw IllegalStateException when their
 * optional provider is missing, while the others return null. The three link properties are
 * rebuilt from the current VKHost host on every read.
 */
package com.vk.auth.internal

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.vk.api.sdk.VKHost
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
import com.vk.auth.oauth.vk.VkExternalAuthUrlProvider
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.auth.validation.VkPhoneValidationManager
import com.vk.oauth.ok.VkOkAppKeyProvider
import com.vk.superapp.core.utils.VKCLogger

internal object AuthLibBridge {

    @VisibleForTesting
    fun currentConfig(): VkConnectCommonConfig = config

    private lateinit var config: VkConnectCommonConfig
    /**
     * Computed once on first getCredentialsManager call: a null result is cached too, and a later
     * init with a new config does not change it. If it is first read before init, the exception is
     * not cached, so a later call tries again.
     */
    private val credentialsManagerLazy = lazy {
        config.credentialsManagerProvider?.invoke().also {
            VKCLogger.d("VkCredentialsManager: $it")
        }
    }
    /**
     * Created when the object loads, separately from the config, so init does not replace this
     * instance.
     */
    val phoneValidationManager = VkPhoneValidationManager()
    val externalAuthUrlProvider = VkExternalAuthUrlProvider()

    /**
     * Calling init again swaps the config for all later reads and re-applies the logging switch,
     * but leaves the already computed credentials manager as it was.
     */
    fun init(config: VkConnectCommonConfig) {
        this.config = config
        VKCLogger.setVKCLogsEnabled(config.enableLogs)
    }

    /**
     * checkNotNull throws IllegalStateException with this message when the config has no OK app
     * key provider, so callers cannot get null here.
     */
    fun getOkAppKeyProvider(): VkOkAppKeyProvider {
        return checkNotNull(config.okAppKeyProvider) { "OK app key provider is not set" }
    }

    val debugRouter: AuthDebugRouter?
        get() = config.authDebugRouter

    fun getUiManager(): AuthUiManager {
        return config.uiManager
    }

    fun getAuthActivityClass(): Class<out DefaultAuthActivity> {
        return config.authActivityClass
    }

    fun getSignUpModel(): AuthModel {
        return config.signUpModel
    }

    fun getClientInfo(): VkClientUiInfo? {
        return config.clientInfo
    }

    fun getUsersStore(): UsersStore? {
        return config.usersStore
    }

    fun getAllowedProfileType(): List<AccountProfileType> {
        return config.allowedProfileTypes
    }

    val oAuthManager: VkOAuthManager
        get() = config.oAuthManager

    @Deprecated("Deprecated")
    val authStatSender: AuthStatSender?
        get() = config.authStateSender

    fun getAuthConfigModifier(): (AuthConfig) -> AuthConfig {
        return config.authConfigModifier
    }

    fun getSilentTokenExchanger(): VkSilentTokenExchanger {
        // Same rule as the OK provider: a missing exchanger fails at call time instead of
        // returning null.
        return checkNotNull(config.silentTokenExchanger) { "Silent token exchanger is not set" }
    }

    fun getAppContext(): Context {
        return config.appContext
    }

    fun getTrustedHashProvider(): TrustedHashProvider? {
        return config.trustedHashProvider
    }

    fun getExchangeTokenRepository(): ExchangeTokenRepository? {
        return config.exchangeTokenRepository
    }

    fun getLibverifyControllerProvider(): LibverifyControllerProvider? = config.libverifyControllerProvider

    fun getExtraValidationRouterFactory(): (activity: FragmentActivity) -> VkExtraValidationRouter = config.extraValidationRouterFactory

    fun getCredentialsManager(): VkCredentialsManager? {
        return credentialsManagerLazy.value
    }

    val VK_CONNECT_PROMO_URL: String
        get() = "https://id.${VKHost.getHost()}/promo"
    val VK_CONNECT_TERMS_URL: String
        get() = "https://id.${VKHost.getHost()}/terms"
    val VK_CONNECT_PRIVACY_URL: String
        get() = "https://id.${VKHost.getHost()}/privacy"
}
