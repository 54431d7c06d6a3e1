/*
 * Starts the AppLovin SDK after configuration loads and applies ad consents once it reports ready.
 * Setup only adds a config listener. startSdkInitOnConfigLoaded checks the ad config flag, sets
 * the mediation provider and starts initialization with a listener. handleSdkInitialized then logs
 * the consent state and networks, applies consents if needed, and turns verbose logging off.
 */
package ru.pelraro.setup

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.consent.AdsConsentManagerUpdater
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SetUpAppLovin")
internal class SetUpAppLovin : SetUp {
    override fun setUp(app: MailApplication) {
        InitConfigurationRepoManager.getInstance(app).addListener(AppLovinConfigListener(app, this))
    }

    private fun isConsentRequired(
        consentDialogState: AppLovinSdkConfiguration.ConsentDialogState
    ): Boolean {
        // UNKNOWN counts as requiring consent, so consents are applied unless the SDK reports a
        // definite state other than APPLIES.
        return consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES
                || consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN
    }

    companion object {
        private val log = Log.getLog(SetUpAppLovin::class.java)

        @JvmStatic
        fun startSdkInitOnConfigLoaded(app: MailApplication, lovin: SetUpAppLovin) {
            val config = ConfigurationRepository.from(app).getConfiguration()
            // When the flag is off the SDK is never initialized, so handleSdkInitialized cannot
            // follow from this path.
            if (!config.adConfig.isAppLovinInitOnStartEnabled()) {
                log.i("AppLovin init on start disabled")
                return
            }
            // The provider is set before initializeSdk so that it is already in place when
            // initialization begins.
            AppLovinSdk.getInstance(app).mediationProvider = "max"
            AppLovinSdk.initializeSdk(app, AppLovinInitListener(app, lovin))
        }

        @JvmStatic
        fun handleSdkInitialized(
            app: MailApplication,
            lovin: SetUpAppLovin,
            configuration: AppLovinSdkConfiguration
        ) {
            val consentDialogState = configuration.consentDialogState
            val mediatedNetworks = AppLovinSdk.getInstance(app).availableMediatedNetworks
            log.i(
                "AppLovin initialized:" +
                        "\nconsent policy: " + consentDialogState +
                        "\navailable networks: " + mediatedNetworks
            )
            if (lovin.isConsentRequired(configuration.consentDialogState)) {
                AdsConsentManagerUpdater.applyAllConsents(app)
            }
            // Runs after the consent step, whatever the consent state was.
            AppLovinSdk.getInstance(app).settings.setVerboseLogging(false)
        }
    }
}
