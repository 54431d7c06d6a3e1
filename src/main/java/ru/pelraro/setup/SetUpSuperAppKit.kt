/*
 * Configures and starts the VK Super App kit once the app configuration is available. setUp only
 * registers a config listener that holds this instance, and the companion's
 * setUpIfEnabledOnConfigLoaded reaches initWithConfig. initWithConfig starts the kit only when the
 * social-login config enables it or the build is a VK build. initSuperappKit first fills the
 * lateinit fields according to the build variant, then adds to one SuperappKitConfig.Builder a
 * silent-token exchanger, a browser blocklist, a service-group map, auth and API settings and base
 * settings. It hands the result, with UI bridges, to SuperappKit.init; the helper methods read
 * those fields, so they must run after the fields are set.
 */
package ru.pelraro.setup

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.my.mail.R
import com.vk.api.sdk.utils.log.DefaultApiLogger
import com.vk.api.sdk.utils.log.Logger
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.SuperappKit
import com.vk.superapp.SuperappKitCommon
import com.vk.superapp.SuperappKitConfig
import com.vk.superapp.bridges.DefaultSuperappUiBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.browser.ui.router.BaseSuperrappUiRouter
import com.vk.superapp.core.SuperappConfig
import java.io.File
import ru.pelraro.MailApplication
import ru.pelraro.analytics.CredExchangerAnalyticsImpl
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.VkTokensListener
import ru.pelraro.credentialsexchanger.core.VkCredResponse
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.buildUri

class SetUpSuperAppKit : SetUp {
    /**
     * All four are set in initSuperappKit before configureVkConnect and applyBaseSettings read
     * them; reading any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appInfo: SuperappConfig.AppInfo
    private lateinit var clientSecret: String
    private lateinit var serviceUserAgreement: String
    private lateinit var servicePrivacyPolicy: String

    override fun setUp(app: MailApplication) {
        // Only registers the listener, passing it this instance; no kit setup happens in this
        // call.
        InitConfigurationRepoManager.getInstance(app).addListener(SuperAppKitConfigListener(app, this))
    }

    private fun initWithConfig(app: MailApplication) {
        // The configuration is read when this runs, so the enable flag is whatever the repository
        // holds at that moment.
        val socialLoginConfig = ConfigurationRepository.from(app).configuration.socialLoginConfig
        // A VK build starts the kit even when the config flag is off.
        if (socialLoginConfig.isSuperAppkitEnabled || BuildVariantHelper.isVkBuild()) {
            initSuperappKit(app, socialLoginConfig)
        }
    }

    private fun initSuperappKit(
        application: Application,
        socialAuthConfig: Configuration.SocialLoginConfig
    ) {
        log.d("initSuperappKit()")
        val builder = SuperappKitConfig.Builder(application)

        // Each variant picks its own client secret and its own scheme and host resources for the
        // two legal links; only the VK build marks the builder as the VK mail app.
        if (BuildVariantHelper.isVkBuild()) {
            builder.isVkMailApp(true)
            clientSecret = "VK_MAIL_CLIENT_SECRET_PLACEHOLDER"
            serviceUserAgreement = application.buildUri(
                R.string.vk_service_user_agreement_scheme,
                R.string.vk_service_user_agreement_host,
                "/vkcom_email/?act=terms&unauthorized=1"
            )

            servicePrivacyPolicy = application.buildUri(
                R.string.vk_service_privacy_policy_scheme,
                R.string.vk_service_privacy_policy_host,
                "/vkcom_email/?act=privacy&unauthorized=1"
            )
        } else {
            clientSecret = "CLIENT_SECRET_PLACEHOLDER"
            serviceUserAgreement = application.buildUri(
                R.string.not_vk_service_user_agreement_scheme,
                R.string.not_vk_service_user_agreement_host,
                "/legal/terms/common/ua"
            )

            servicePrivacyPolicy = application.buildUri(
                R.string.not_vk_service_privacy_policy_scheme,
                R.string.not_vk_service_privacy_policy_host,
                "/legal/terms/common/privacy"
            )
        }

        val appName = application.getString(R.string.app_name)
        val appId = application.resources.getInteger(R.integer.com_vk_sdk_AppId).toString()
        // appInfo holds the app name, the integer SDK app id as a string, and the version; it must
        // exist before configureVkConnect and applyBaseSettings run, because both read it.
        appInfo = SuperappConfig.AppInfo(appName, appId, application.getString(R.string.app_version))

        val analytics = CredExchangerAnalyticsImpl(application)
        // The analytics are installed on CredentialsExchanger before any token exchange below can
        // run.
        CredentialsExchanger.setAnalytics(analytics)

        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        // Read once at init with a default of true; changing the preference later does not affect
        // the kit until this method runs again.
        val sslPinningEnabled = preferences.getBoolean("prefs_key_sak_ssl_pinning_enabled", true)
        builder.sslPinningEnabled(sslPinningEnabled)

        val silentTokenExchanger = object : VkSilentTokenExchanger {
            override fun exchangeSilentToken(
                user: SilentAuthInfo,
                modifiedUser: VkFastLoginModifiedUser?,
                source: SilentAuthSource
            ): VkSilentTokenExchanger.Result {
                // First asks CredentialsExchanger's static accessor for a response; only when that
                // is null does the else branch fetch tokens with a freshly built exchanger.
                val response = CredentialsExchanger.getVkTokensResponse(user.token, user.uuid)
                val result = if (response != null) {
                    when (response) {
                        is VkTokensListener.VkTokensListenerResponse.Success -> {
                            VkSilentTokenExchanger.Result.Success(
                                response.vkAccessToken,
                                response.vkId.toLong()
                            )
                        }
                        is VkTokensListener.VkTokensListenerResponse.Fail -> {
                            // A stored failure passes its error text on, whereas a failed fetch
                            // below only logs its error and returns an Error whose first two
                            // fields are null.
                            VkSilentTokenExchanger.Result.Error(null, response.error, true)
                        }
                    }
                } else {
                    // A new exchanger is built on every pass through this branch, and its four
                    // URLs are read from string resources.
                    val credentialsExchanger = CredentialsExchanger.Builder()
                        .setUrlProvider(
                            UrlProviderImpl(
                                defScheme = application.resources.getString(R.string.credentials_exchanger_def_scheme),
                                accountBaseUrl = application.resources.getString(R.string.credentials_exchanger_account_mail_host),
                                authBaseUrl = application.resources.getString(R.string.credentials_exchanger_alt_aj_auth_host),
                                authorizeBaseUrl = application.resources.getString(R.string.credentials_exchanger_auth_host)
                            )
                        )
                        .build()
                    val result = credentialsExchanger.fetchVkCredResponse(user.token, user.uuid)
                    when (result) {
                        is VkCredResponse.Success -> {
                            log.d("exchangeSilentToken() success")
                            VkSilentTokenExchanger.Result.Success(
                                result.accessToken,
                                result.userId.toLong()
                            )
                        }
                        is VkCredResponse.Fail -> {
                            log.w("exchangeSilentToken() error = ${result.error}")
                            VkSilentTokenExchanger.Result.Error(null, null, true)
                        }
                    }
                }
                return result
            }
        }
        builder.setSilentTokenExchanger(silentTokenExchanger)

        // These mini-app action ids go to BrowserConfig as its blocklist.
        val blocklist = setOf(
            R.id.vk_mini_app_delete,
            R.id.vk_mini_app_fave,
            R.id.vk_mini_app_notification,
            R.id.vk_mini_app_qr,
            R.id.vk_mini_app_add_to_home
        )
        val browserConfig = SuperappConfig.BrowserConfig(blocklist)
        builder.setBrowserConfig(browserConfig)

        val vkConnectServiceGroupMapProvider = object : SuperappConfig.ServiceGroupMapProvider {
            override fun getServiceGroups(): Map<String, String> {
                // Rebuilt on each call from the current redirectMap, so configuration changes show
                // up the next time the kit asks for the groups.
                val redirectMap = mutableMapOf<String, String>()
                ConfigurationRepository.from(application).configuration.redirectMap.filterValues { value ->
                    value.contains("VKC-", true)
                }
                .mapValues { parseVkcValue(it.value) }
                .forEach {
                    // A value such as "vkc-abc-12" passes the case-insensitive filter and becomes
                    // the entry "abc" -> "12"; redirect keys are dropped, and if two values yield
                    // the same group, the later one in iteration order wins.
                    redirectMap[it.value.first] = it.value.second
                }
                return redirectMap
            }
        }
        builder.setServiceGroupMapProvider(vkConnectServiceGroupMapProvider)
        configureVkConnect(application, builder)
        applyBaseSettings(application, builder)

        // Built only after every builder call above, including the two helpers that need appInfo
        // and the legal links.
        val config = builder.build()
        val bridges =
            SuperappKitCommon.BridgesCore(BaseSuperrappUiRouter(), SuperappUi(application), DefaultSuperappUiBridge)

        // Only IllegalStateException is caught and logged, so startup carries on without the kit;
        // any other exception from init propagates.
        try {
            SuperappKit.init(config, bridges)
        } catch (e: IllegalStateException) {
            log.e("initSuperappKit failed", e)
        }
    }

    private fun applyBaseSettings(context: Context, builder: SuperappKitConfig.Builder): SuperappKitConfig.Builder {

        // Kit files go in a superapp folder inside the external cache directory.
        builder.setExternalDir(File(context.externalCacheDir, "/superapp/"))
        builder.setApplicationInfo(appInfo)

        val debugConfig = SuperappConfig.DebugConfig(
            debugWhiteScreensEnabled = false,
            appLogLevel = false
        )
        builder.setDebugConfig(debugConfig)

        builder.setMyTrackerId(context.getString(R.string.adman_install_tracker_app_id))
        // The tracker id is passed to the kit, but the kit is told not to initialize the tracker
        // itself.
        builder.setShouldInitMyTracker(false)

        return builder
    }

    private fun configureVkConnect(context: Context, builder: SuperappKitConfig.Builder): SuperappKitConfig.Builder {
        // Libverify is disabled, and the API logger below is fixed at LogLevel.NONE.
        val vkClientLibverifyInfo = VkClientLibverifyInfo.disabled()
        val vkConfig = VkClientAuthLib.createDefaultVkApiConfig(context).copy(
            apiLogger = DefaultApiLogger(
                logLevel = lazy { Logger.LogLevel.NONE },
                prefix = "VKSdkApi"
            ),
            // The VK API's address, as the host override preferences (key "vk_api") give it.
            customApiEndpoint = {
                ru.pelraro.network.PreferenceHostProvider(context, "vk_api", R.string.vk_api_default_scheme,
                    R.string.vk_api_default_host).urlBuilder.appendPath("method").build().toString()
            }
        )

        val iconVkConnectMedium = ContextCompat.getDrawable(context, R.drawable.ic_vkconnect_medium)
        val iconVkConnectSmall = ContextCompat.getDrawable(context, R.drawable.ic_vkconnect_small)
        // Reads clientSecret, appInfo and both legal links, so this method only works after
        // initSuperappKit has set them.
        builder.setAuthModelData(clientSecret, vkClientLibverifyInfo)
        // The !! operators make a missing drawable fail init with a NullPointerException.
        builder.setAuthUiManagerData(VkClientUiInfo(iconVkConnectSmall!!, iconVkConnectMedium!!, appInfo.appName))
        builder.setApiConfig(vkConfig)
        builder.setLegalInfoLinks(
            serviceUserAgreement,
            servicePrivacyPolicy
        )
        return builder
    }

    /**
     * Splits "VKC-<group>-<version>": "VKC-abc-12" gives ("abc", "12"); a group containing dashes
     * keeps all but the last. The prefix match here ignores case, like the filter above.
     */
    private fun parseVkcValue(value: String): Pair<String, String> {
        val groupId = value.substring(value.indexOf("VKC-", ignoreCase = true) + "VKC-".length).substringBeforeLast('-')
        // With no dash after the prefix, "VKC-abc" yields group "abc" and also version "abc",
        // because the version is cut from the whole value.
        val version = value.substringAfterLast('-')

        return groupId to version
    }

    class SuperappUi(private val context: Context) : SuperappUiDesignBridge {
        override fun isDarkThemeActive(): Boolean {
            // Checked on every call, so the kit follows the current dark mode rather than the mode
            // at init time.
            return DarkThemeUtils.isDarkMode(context)
        }
    }
    companion object {
        @JvmStatic
        fun setUpIfEnabledOnConfigLoaded(app: MailApplication, superAppKit: SetUpSuperAppKit) {
            superAppKit.initWithConfig(app)
        }

        private val log = Log.getLog(SetUpSuperAppKit::class.java)
    }
}
