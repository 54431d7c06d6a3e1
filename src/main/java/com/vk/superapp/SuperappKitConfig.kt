/*
 * Collects a host app's settings into three parts that are built together: a SuperappConfig, a
 * VkClientAuthLibConfig and a MyTracker analytics config. Most Builder setters forward their value
 * to one of two inner builders. The MyTracker settings are instead kept as an immutable value, and
 * each setter replaces it with a copy. build() applies the public-build resource flag, adds the
 * vendor device-id providers, chooses how the API is supplied, builds both inner configs and
 * installs debug interceptors on the auth config's HTTP provider. The result exposes the three
 * parts only as internal properties.
 */
package com.vk.superapp

import android.app.Application
import android.graphics.drawable.Drawable
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiIllegalCredentialsListener
import com.vk.api.sdk.VKApiManager
import com.vk.auth.VkDefaultIllegalCredentialsListener
import com.vk.auth.api.xowner.XOwnerConfig
import com.vk.auth.external.VkExternalServiceAuthMethod
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.StatEventConfig
import com.vk.auth.main.TermsLink
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientAuthModel
import com.vk.auth.main.VkClientAuthUiManager
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.auth.main.VkClientStorage
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.main.VkFastLoginUsersModifier
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.auth.main.VkSuperappTokenManager
import com.vk.auth.oauth.VkOAuthService
import com.vk.oauth.ok.VkOkAppKeyProvider
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.superapp.analytics.MyTrackerAnalyticsConfig
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.api.ApiProvider
import com.vk.superapp.devtools.SakDevToolsEnforcer
import io.reactivex.rxjava3.functions.Consumer
import java.io.File

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class SuperappKitConfig private constructor(
    internal val superappConfig: SuperappConfig,
    internal val authConfig: VkClientAuthLibConfig,
    internal val analyticsConfig: MyTrackerAnalyticsConfig
) {

    class Builder(private val app: Application) {

        /**
         * When this is set, build() takes the API setup from this manager instead of from the
         * config given to the auth builder.
         */
        private var apiManager: VKApiManager? = null
        /**
         * build() reads this only when no API manager is set; in the manager branch it is never
         * installed.
         */
        private var illegalCredentialsListener: VKApiIllegalCredentialsListener? = null
        private val superappConfigBuilder = SuperappConfig.Builder(app)
        private val authConfigBuilder = VkClientAuthLibConfig.Builder(app)
        /**
         * Starts from the default MyTracker settings. Each MyTracker setter copies it with one
         * field changed, so the setters combine in any order.
         */
        private var myTrackerConfig = MyTrackerAnalyticsConfig()

        /**
         * If an API manager is set, build() replaces this value with the manager's own config.
         */
        fun setApiConfig(apiConfig: VKApiConfig): Builder = apply {
            authConfigBuilder.setApiConfig(apiConfig)
        }

        /**
         * Setting a manager also makes build() call disableModifyingApiConfig(true) on the auth
         * builder and hand this same manager to the superapp side through ApiProvider.Manager.
         */
        fun setApiManager(apiManager: VKApiManager): Builder = apply {
            this.apiManager = apiManager
        }

        fun setIllegalCredentialsListener(illegalCredentialsListener: VKApiIllegalCredentialsListener): Builder =
            apply {
                this.illegalCredentialsListener = illegalCredentialsListener
            }

        fun setAuthUiManager(authUiManager: VkClientAuthUiManager): Builder = apply {
            authConfigBuilder.setAuthUiManager(authUiManager)
        }

        fun setAuthModelData(authModelData: VkClientAuthLibConfig.AuthModelData): Builder = apply {
            authConfigBuilder.setAuthModelData(authModelData)
        }

        /**
         * This overload wraps the secret and the libverify info into an AuthModelData. Libverify
         * is disabled unless a value is passed.
         */
        fun setAuthModelData(
            clientSecret: String,
            libverifyInfo: VkClientLibverifyInfo = VkClientLibverifyInfo.disabled()
        ): Builder =
            apply {
                val data = VkClientAuthLibConfig.AuthModelData(
                    clientSecret,
                    libverifyInfo
                )
                authConfigBuilder.setAuthModelData(data)
            }

        /**
         * This overload is the same as the previous one but also passes ignoreSuccessAuth into the
         * AuthModelData.
         */
        @Deprecated("")
        fun setAuthModelData(
            clientSecret: String,
            libverifyInfo: VkClientLibverifyInfo,
            ignoreSuccessAuth: Boolean
        ): Builder =
            apply {
                val data = VkClientAuthLibConfig.AuthModelData(clientSecret, libverifyInfo, ignoreSuccessAuth)
                authConfigBuilder.setAuthModelData(data)
            }

        fun setAuthModel(authModel: VkClientAuthModel): Builder = apply {
            authConfigBuilder.setAuthModel(authModel)
        }

        fun setUsersStore(usersStore: UsersStore?): Builder = apply {
            authConfigBuilder.setUsersStore(usersStore)
        }

        fun setEventConfig(statEventConfig: StatEventConfig): Builder = apply {
            authConfigBuilder.setEventConfig(statEventConfig)
        }

        fun setRxErrorHandler(rxErrorHandler: Consumer<Throwable>): Builder = apply {
            authConfigBuilder.setRxErrorHandler(rxErrorHandler)
        }

        fun setExecutorProvider(executorProvider: SuperappConfig.ExecutorProvider): Builder =
            apply {
                superappConfigBuilder.optExecutorProvider(executorProvider)
            }

        /**
         * No builder method sets the flag back to false, so once this is called analytics stay
         * disabled. build() also calls it for the public build.
         */
        fun disableMyTrackerAnalytics() = apply {
            myTrackerConfig = myTrackerConfig.copy(
                isAnalyticsDisabled = true
            )
        }

        /**
         * Sets the MyTracker app id used by the default analytics
         */
        fun setMyTrackerId(myTrackerId: String) = apply {
            myTrackerConfig = myTrackerConfig.copy(
                myTrackerId = myTrackerId
            )
        }

        /**
         * Set prefix for MyTracker Events
         */
        fun setMyTrackerEventsNamePrefix(eventsNamePrefix: String) = apply {
            myTrackerConfig = myTrackerConfig.copy(
                eventsNamePrefix = eventsNamePrefix
            )
        }

        /**
         * This changes only the init flag and leaves isAnalyticsDisabled as it was.
         */
        fun setShouldInitMyTracker(shouldInitTracker: Boolean) = apply {
            myTrackerConfig = myTrackerConfig.copy(
                shouldInitTracker = shouldInitTracker
            )
        }

        fun setApplicationInfo(version: SuperappConfig.AppInfo): Builder = apply {
            superappConfigBuilder.setApplicationInfo(version)
        }

        fun setSuperappTokenManager(manager: VkSuperappTokenManager) = apply {
            authConfigBuilder.setSuperappTokenManager(manager)
        }

        /**
         * One debug config feeds both sides. The superapp builder takes it whole, while the auth
         * builder gets its API host, debug-country flag, static host, log switch and instant stat
         * sending.
         */
        fun setDebugConfig(debugConfig: SuperappConfig.DebugConfig): Builder = apply {
            superappConfigBuilder.setDebugConfig(debugConfig)
            authConfigBuilder.setApiHost(debugConfig.debugApiHost())
            authConfigBuilder.addDebugCountry(debugConfig.addDebugCountry)
            authConfigBuilder.setVkUiHost(debugConfig.staticHost())
            authConfigBuilder.setLogsEnabled(debugConfig.enableVKCLogs)
            authConfigBuilder.setStatInstantSend(debugConfig.statInstantSend)
        }

        fun sslPinningEnabled(enable: Boolean): Builder = apply {
            authConfigBuilder.enableSslPinning(enable)
        }

        fun isVkMailApp(isVkMailApp: Boolean): Builder = apply {
            authConfigBuilder.isVkMailApp(isVkMailApp)
        }

        fun setSendCookies(sendCookies: Boolean) = apply {
            authConfigBuilder.setNeedCookiesForService(sendCookies)
        }

        fun handleOAuthManually(oAuthServices: Collection<VkOAuthService>) =
            apply { authConfigBuilder.handleOAuthManually(oAuthServices) }

        fun setLibverifyControllerProvider(libverifyControllerProvider: LibverifyControllerProvider?) = apply {
            authConfigBuilder.setLibverifyControllerProvider(libverifyControllerProvider)
        }

        fun setServiceGroupMapProvider(serviceGroupMapProvider: SuperappConfig.ServiceGroupMapProvider) = apply {
            superappConfigBuilder.optServiceGroupMapProvider(serviceGroupMapProvider)
        }

        fun setAnonymousFeatureSettings(settings: SuperappConfig.AnonymousFeatureSettings) = apply {
            superappConfigBuilder.optAnonymousFeatureSettings(settings)
        }

        fun setFastLoginUsersModifier(fastLoginUsersModifier: VkFastLoginUsersModifier) = apply {
            authConfigBuilder.setFastLoginUsersModifier(fastLoginUsersModifier)
        }

        fun setSilentAuthInfoProvider(silentAuthInfoProvider: SilentAuthInfoProvider) = apply {
            authConfigBuilder.setSilentAuthInfoProvider(silentAuthInfoProvider)
        }

        fun setVkClientStorage(vkClientStorage: VkClientStorage) = apply {
            authConfigBuilder.setVkClientStorage(vkClientStorage)
        }

        fun setSilentTokenExchanger(silentTokenExchanger: VkSilentTokenExchanger) = apply {
            authConfigBuilder.setSilentTokenExchanger(silentTokenExchanger)
        }

        fun setSignUpScreenOrder(signUpScreenOrder: List<SignUpRouter.DataScreen>) = apply {
            authConfigBuilder.setSignUpScreenOrder(signUpScreenOrder)
        }

        @Deprecated(
            "",
            ReplaceWith("setExternalServiceMethod(isExternal ? VkExternalServiceAuthMethod.WEB : VkExternalServiceAuthMethod.NONE)")
        )
        /**
         * true maps to WEB and false to NONE. In a public build, build() sets WEB regardless of
         * this call.
         */
        fun isExternalService(external: Boolean): Builder = apply {
            if (external) {
                setExternalServiceMethod(com.vk.auth.external.VkExternalServiceAuthMethod.WEB)
            } else {
                setExternalServiceMethod(com.vk.auth.external.VkExternalServiceAuthMethod.NONE)
            }
        }

        /**
         * When the public resource flag is set, build() overwrites this value with WEB.
         */
        fun setExternalServiceMethod(method: VkExternalServiceAuthMethod): Builder = apply {
            authConfigBuilder.setExternalServiceMethod(method)
        }

        fun setXOwnerConfig(config: XOwnerConfig): Builder = apply {
            authConfigBuilder.setXOwnerConfig(config)
        }

        /**
         * serviceSupport may be left out and is then passed on as null.
         */
        fun setLegalInfoLinks(
            serviceUserAgreement: String,
            servicePrivacyPolicy: String,
            serviceSupport: String? = null
        ): Builder = apply {
            authConfigBuilder.setLegalInfoLinks(
                serviceUserAgreement, servicePrivacyPolicy, serviceSupport
            )
        }

        fun setLegalInfoLinks(
            linksProvider: () -> List<TermsLink>
        ): Builder = apply {
            authConfigBuilder.setLegalInfoLinks(linksProvider)
        }

        /**
         * The phone selector stays off unless enablePhoneSelector is passed as true; the overload
         * below works the same way.
         */
        fun setAuthUiManagerData(
            icon48: Drawable,
            icon56: Drawable,
            appName: String,
            enablePhoneSelector: Boolean = false
        ): Builder = apply {
            authConfigBuilder.setAuthUiManagerData(
                icon48,
                icon56,
                appName,
                enablePhoneSelector
            )
        }

        fun setAuthUiManagerData(
            clientUiInfo: VkClientUiInfo,
            enablePhoneSelector: Boolean = false
        ): Builder = apply {
            authConfigBuilder.setAuthUiManagerData(
                clientUiInfo,
                enablePhoneSelector
            )
        }

        fun setExternalDir(externalDir: File): Builder = apply {
            superappConfigBuilder.setExternalDir(externalDir)
        }

        fun setBrowserConfig(browserConfig: SuperappConfig.BrowserConfig) = apply {
            superappConfigBuilder.setBrowserConfig(browserConfig)
        }

        fun setOkAppKeyProvider(okAppKeyProvider: VkOkAppKeyProvider) = apply {
            authConfigBuilder.setOkAppKeyProvider(okAppKeyProvider)
        }

        /**
         * The public flag is checked here rather than in the setters, so it overrides earlier
         * analytics and external-method settings whatever order they were called in. The API
         * provider must be set on the superapp builder before that builder is built.
         */
        fun build(): SuperappKitConfig {
            // Public SuperappKit build: no MyTracker analytics, external services authorize via web
            if (app.resources.getBoolean(R.bool.vk_public_superappkit)) {
                disableMyTrackerAnalytics()
                authConfigBuilder.setExternalServiceMethod(VkExternalServiceAuthMethod.WEB)
                superappConfigBuilder.setPublic(true)
            }
            // The vendor config is set on every build, and the host has no setter for it.
            superappConfigBuilder.optVendorConfig(SuperappVendorConfigFactory.getVendorConfig())
            // With a manager, the auth config takes the manager's API config, and that config is
            // locked. The superapp side receives the same manager, and the illegal-credentials
            // listener is ignored in this branch.
            val authConfig: VkClientAuthLibConfig = apiManager?.let { manager ->
                authConfigBuilder.setApiConfig(manager.config)
                    .disableModifyingApiConfig(true)
                superappConfigBuilder.setApiProvider(ApiProvider.Manager { manager })
                authConfigBuilder.build()
            } ?: authConfigBuilder.build().also {
                superappConfigBuilder.setApiProvider(
                    ApiProvider.Config(
                        { it.apiConfig },
                        { manager ->
                            val validIllegalCredentialsListener =
                                illegalCredentialsListener
                                    ?: VkDefaultIllegalCredentialsListener(it.appContext)
                            manager.setIllegalCredentialsListener(validIllegalCredentialsListener)
                        }
                    )
                )
            }
            // This is built only after setApiProvider in both branches above, so it includes the
            // API source chosen there.
            val superappConfig = superappConfigBuilder.build()
            // This step must come after both configs exist, because it needs the auth API config's
            // OkHttp provider and the superapp debug config's interceptor list.
            SakDevToolsEnforcer.applyInterceptors(
                authConfig.apiConfig.okHttpProvider,
                superappConfig.debugConfig.debugInterceptors
            )
            // myTrackerConfig is passed in its final state, including any disable applied by the
            // public build above.
            return SuperappKitConfig(superappConfig, authConfig, myTrackerConfig)
        }
    }
}
