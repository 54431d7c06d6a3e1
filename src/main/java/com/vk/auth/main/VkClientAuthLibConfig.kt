/*
 * Collects the auth library's settings through a mutable Builder and turns them into a config
 * whose fields are all read-only. Setters only store a value and return the builder, so calls
 * chain in any order. A later call writing the same field replaces the earlier one, and nothing is
 * checked until build. build resolves the api endpoint, picks or creates the auth model, requires
 * a ui manager, and fills each unset part with a default made from the Application.
 */
package com.vk.auth.main

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import com.vk.api.sdk.VKApiConfig
import com.vk.auth.api.xowner.XOwnerConfig
import com.vk.auth.external.VkExternalServiceAuthMethod
import com.vk.auth.oauth.VkOAuthManager
import com.vk.auth.oauth.VkOAuthService
import com.vk.oauth.ok.VkOkAppKeyProvider
import com.vk.silentauth.client.CachedSilentAuthInfoProvider
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.silentauth.client.VkOneTimeCacheSilentAuthInfoProvider
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import io.reactivex.rxjava3.functions.Consumer

/**
 * What VkClientAuthLib.init starts the auth library with; made only through [Builder]
 * (SuperappKitConfig.Builder forwards its auth settings to it).
 */
class VkClientAuthLibConfig private constructor(
    val appContext: Context,
    val apiConfig: VKApiConfig,
    val authModel: VkClientAuthModel,
    val authUiManager: VkClientAuthUiManager,
    val clientStorage: VkClientStorage,
    val externalServiceAuthMethod: VkExternalServiceAuthMethod,
    val fastLoginUsersModifier: VkFastLoginUsersModifier?,
    val clientLegalInfo: VkClientLegalInfo,
    val libverifyControllerProvider: LibverifyControllerProvider?,
    val oauthManager: VkOAuthManager,
    val signUpScreensOrder: List<SignUpRouter.DataScreen>,
    val enableSslPinning: Boolean,
    val statInstantSend: Boolean,
    val superappTokenManager: VkSuperappTokenManager,
    val silentAuthInfoProvider: CachedSilentAuthInfoProvider,
    val vkUiHost: String?,
    val isNeedCookiesForService: Boolean,
    val isVkMailApp: Boolean,
    val usersStore: UsersStore?,
    val silentTokenExchanger: VkSilentTokenExchanger?,
    val okAppKeyProvider: VkOkAppKeyProvider?,
    val enableLogs: Boolean,
    val rxErrorHandler: Consumer<Throwable>?,
    val statEventConfig: StatEventConfig,
    val addDebugCountry: Boolean,
    val xOwnerConfig: XOwnerConfig?
) {

    /** The client's secret and how phones are verified, for the default VkClientAuthModel. */
    class AuthModelData @JvmOverloads constructor(
        val clientSecret: String,
        val libverifyInfo: VkClientLibverifyInfo,
        val ignoreSuccessAuth: Boolean = false,
        val useEsiaTestDomain: Boolean = false,
        val isAvatarUploadBlocking: Boolean = false
    )

    class Builder(private val app: Application) {
        /**
         * Null makes build use VkClientAuthLib.createDefaultVkApiConfig(app). Only a config set
         * here has its own endpoint checked in build, so a default config is overridden whenever a
         * host is set and modifying is allowed.
         */
        private var apiConfig: VKApiConfig? = null
        private var modifyingApiConfigDisabled = false
        /**
         * Only the host name is stored; build turns it into an https endpoint with the method
         * path.
         */
        private var apiHost: String? = null
        /**
         * When authModel is also set, it wins and this data is ignored.
         */
        private var authModelData: AuthModelData? = null
        private var authModel: VkClientAuthModel? = null
        /**
         * Written by setAuthUiManager and by both setAuthUiManagerData overloads, and whichever
         * ran last counts. If it stays null, build throws.
         */
        private var authUiManager: VkClientAuthUiManager? = null
        private var clientStorage: VkClientStorage? = null
        private var externalServiceAuthMethod = VkExternalServiceAuthMethod.NONE
        private var fastLoginUsersModifier: VkFastLoginUsersModifier? = null
        /**
         * Written by both setLegalInfoLinks overloads, and the last call wins. If unset, build
         * uses empty agreement and policy strings with no support link and no provider.
         */
        private var legalInfo: VkClientLegalInfo? = null
        private var libverifyControllerProvider: LibverifyControllerProvider? = null
        /**
         * build passes these to VkOAuthManager together with VkClientAuthActivity as the activity
         * class.
         */
        private var oauthServices: Collection<VkOAuthService> = emptyList()
        private var signUpScreensOrder: List<SignUpRouter.DataScreen> = emptyList()
        private var enableSslPinning = false
        private var statInstantSend = false
        private var superappTokenManager: VkSuperappTokenManager? = null
        /**
         * build wraps whatever is set here, or VkSilentAuthInfoProvider(app) when nothing is, in
         * VkOneTimeCacheSilentAuthInfoProvider.
         */
        private var silentAuthInfoProvider: SilentAuthInfoProvider? = null
        private var vkUiHost: String? = null
        private var isNeedCookiesForService = false
        private var isVkMailApp = false
        private var usersStore: UsersStore? = null
        private var silentTokenExchanger: VkSilentTokenExchanger? = null
        private var okAppKeyProvider: VkOkAppKeyProvider? = null
        private var enableLogs = false
        private var rxErrorHandler: Consumer<Throwable>? = null
        /**
         * If unset, build uses StatEventConfig defaults: platform VK, an EmptyEventSender and
         * DefaultEventFilter.
         */
        private var statEventConfig: StatEventConfig? = null
        private var addDebugCountry = false
        private var xOwnerConfig: XOwnerConfig? = null

        fun setApiConfig(apiConfig: VKApiConfig) = apply { this.apiConfig = apiConfig }

        /** With true, the api config is kept exactly as given: [setApiHost] no longer changes it. */
        fun disableModifyingApiConfig(disable: Boolean) = apply { modifyingApiConfigDisabled = disable }

        fun setApiHost(apiHost: String) = apply { this.apiHost = apiHost }

        fun setAuthModelData(authModelData: AuthModelData) = apply { this.authModelData = authModelData }

        fun setAuthModel(authModel: VkClientAuthModel) = apply { this.authModel = authModel }

        fun setAuthUiManager(authUiManager: VkClientAuthUiManager) = apply { this.authUiManager = authUiManager }

        /**
         * Builds VkClientUiInfo from the two icons and the app name, then delegates to the other
         * overload.
         */
        fun setAuthUiManagerData(icon48: Drawable, icon56: Drawable, appName: String, enablePhoneSelector: Boolean) =
            setAuthUiManagerData(VkClientUiInfo(icon48, icon56, appName), enablePhoneSelector)

        /**
         * Replaces any manager given earlier to setAuthUiManager.
         */
        fun setAuthUiManagerData(clientUiInfo: VkClientUiInfo, enablePhoneSelector: Boolean) = apply {
            authUiManager = VkClientAuthUiManager(clientUiInfo, enablePhoneSelector)
        }

        fun setVkClientStorage(vkClientStorage: VkClientStorage) = apply { clientStorage = vkClientStorage }

        fun setExternalServiceMethod(method: VkExternalServiceAuthMethod) = apply { externalServiceAuthMethod = method }

        fun setFastLoginUsersModifier(fastLoginUsersModifier: VkFastLoginUsersModifier) =
            apply { this.fastLoginUsersModifier = fastLoginUsersModifier }

        /**
         * Stores the three addresses with a null links provider; serviceSupport may be null.
         */
        fun setLegalInfoLinks(serviceUserAgreement: String, servicePrivacyPolicy: String, serviceSupport: String?) =
            apply { legalInfo = VkClientLegalInfo(serviceUserAgreement, servicePrivacyPolicy, serviceSupport, null) }

        /**
         * Stores only the provider. The agreement and policy addresses stay as empty strings and
         * support stays null.
         */
        fun setLegalInfoLinks(linksProvider: () -> List<TermsLink>) =
            apply { legalInfo = VkClientLegalInfo("", "", null, linksProvider) }

        /**
         * Accepts null, which clears a provider set earlier.
         */
        fun setLibverifyControllerProvider(libverifyControllerProvider: LibverifyControllerProvider?) =
            apply { this.libverifyControllerProvider = libverifyControllerProvider }

        /** The OAuth services whose sign-in the client handles itself. */
        fun handleOAuthManually(oAuthServices: Collection<VkOAuthService>) = apply { oauthServices = oAuthServices }

        /**
         * Kept as given. An empty list makes VkClientAuthActivity use every DataScreen in
         * declaration order.
         */
        fun setSignUpScreenOrder(signUpScreenOrder: List<SignUpRouter.DataScreen>) =
            apply { signUpScreensOrder = signUpScreenOrder }

        fun enableSslPinning(enable: Boolean) = apply { enableSslPinning = enable }

        fun setStatInstantSend(statInstantSend: Boolean) = apply { this.statInstantSend = statInstantSend }

        fun setSuperappTokenManager(manager: VkSuperappTokenManager) = apply { superappTokenManager = manager }

        fun setSilentAuthInfoProvider(silentAuthInfoProvider: SilentAuthInfoProvider) =
            apply { this.silentAuthInfoProvider = silentAuthInfoProvider }

        fun setVkUiHost(vkUiHost: String) = apply { this.vkUiHost = vkUiHost }

        fun setNeedCookiesForService(needCookies: Boolean) = apply { isNeedCookiesForService = needCookies }

        fun isVkMailApp(isVkMailApp: Boolean) = apply { this.isVkMailApp = isVkMailApp }

        /**
         * Null clears a store set earlier.
         */
        fun setUsersStore(usersStore: UsersStore?) = apply { this.usersStore = usersStore }

        fun setSilentTokenExchanger(silentTokenExchanger: VkSilentTokenExchanger) =
            apply { this.silentTokenExchanger = silentTokenExchanger }

        fun setOkAppKeyProvider(okAppKeyProvider: VkOkAppKeyProvider) = apply { this.okAppKeyProvider = okAppKeyProvider }

        fun setLogsEnabled(enabled: Boolean) = apply { enableLogs = enabled }

        fun setRxErrorHandler(rxErrorHandler: Consumer<Throwable>) = apply { this.rxErrorHandler = rxErrorHandler }

        fun setEventConfig(statEventConfig: StatEventConfig) = apply { this.statEventConfig = statEventConfig }

        fun addDebugCountry(add: Boolean) = apply { addDebugCountry = add }

        fun setXOwnerConfig(config: XOwnerConfig) = apply { xOwnerConfig = config }

        /**
         * The auth model comes from [setAuthModel], else from [setAuthModelData]; one of them and
         * the ui manager must be set. Unset parts take the library's defaults.
         */
        fun build(): VkClientAuthLibConfig {
            // A config from setApiConfig is used as is; otherwise the library's default for app is
            // used.
            val givenApiConfig = apiConfig ?: VkClientAuthLib.createDefaultVkApiConfig(app)
            val host = apiHost
            // An endpoint that the given api config names itself stays.
            val ownEndpoint = apiConfig?.customApiEndpoint?.invoke().orEmpty()
            // The given config's endpoint lambda is invoked once here. With setApiHost called,
            // modifying allowed, and no config of its own (or one whose lambda yields an empty
            // string), the config is copied with an endpoint built from the host. Each other
            // combination keeps givenApiConfig untouched.
            val finalApiConfig = if (host == null || modifyingApiConfigDisabled || ownEndpoint.isNotEmpty()) {
                givenApiConfig
            } else {
                // copy leaves givenApiConfig unchanged, and the new lambda captures host, so it
                // returns the same string on every call.
                givenApiConfig.copy(customApiEndpoint = { "https://$host/method" })
            }
            // setAuthModel wins; otherwise a VkClientAuthModel is made from the data and app. With
            // neither set, this throws before any config object is built.
            val model = authModel
                ?: authModelData?.let { VkClientAuthModel(app, it) }
                ?: throw IllegalStateException("Auth model data is not set: call setAuthModelData")
            // Checked after the model, so when both are missing, the auth model error is the one
            // reported.
            val uiManager = authUiManager
                ?: throw IllegalStateException("Auth ui manager is not set: call setAuthUiManagerData")
            // Parts made here are new on each build call: the OAuth manager and the silent-auth
            // wrapper always are, and storage and token manager are when unset. Building twice
            // therefore gives two separate sets.
            return VkClientAuthLibConfig(
                appContext = app,
                apiConfig = finalApiConfig,
                authModel = model,
                authUiManager = uiManager,
                clientStorage = clientStorage ?: VkClientStorage(app),
                externalServiceAuthMethod = externalServiceAuthMethod,
                fastLoginUsersModifier = fastLoginUsersModifier,
                clientLegalInfo = legalInfo ?: VkClientLegalInfo("", "", null, null),
                libverifyControllerProvider = libverifyControllerProvider,
                oauthManager = VkOAuthManager(app, VkClientAuthActivity::class.java, oauthServices),
                signUpScreensOrder = signUpScreensOrder,
                enableSslPinning = enableSslPinning,
                statInstantSend = statInstantSend,
                superappTokenManager = superappTokenManager ?: VkSuperappTokenManager(app),
                silentAuthInfoProvider = VkOneTimeCacheSilentAuthInfoProvider(
                    silentAuthInfoProvider ?: VkSilentAuthInfoProvider(app)
                ),
                vkUiHost = vkUiHost,
                isNeedCookiesForService = isNeedCookiesForService,
                isVkMailApp = isVkMailApp,
                usersStore = usersStore,
                silentTokenExchanger = silentTokenExchanger,
                okAppKeyProvider = okAppKeyProvider,
                enableLogs = enableLogs,
                rxErrorHandler = rxErrorHandler,
                statEventConfig = statEventConfig ?: StatEventConfig(),
                addDebugCountry = addDebugCountry,
                xOwnerConfig = xOwnerConfig
            )
        }
    }
}
