/*
 * Puts off consent initialization until configuration loads. setUp adds a ConsentConfigListener to
 * InitConfigurationRepoManager, and launchConsentInitOnConfigLoaded calls
 * ConsentManager.initConsent.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.util.log.LogConfig

/**
 * Initializes consent once the actual configuration is loaded
 */
@LogConfig(logTag = "SetUpAppLovin")
class SetUpConsentManager : SetUp {

    override fun setUp(app: MailApplication) {
        InitConfigurationRepoManager.getInstance(app).addListener(ConsentConfigListener(app))
    }

    companion object {
        /**
         * JvmStatic makes this callable from Java without the Companion qualifier.
         */
        @JvmStatic
        fun launchConsentInitOnConfigLoaded(app: MailApplication) {
            ConsentManager.getInstance(app).initConsent()
        }
    }
}
