/*
 * Initializes the RuStore push SDK at startup when that feature is present and configured.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.rustoresdk.RuStoreSdkConnector
import ru.pelraro.utils.feature.Features

class SetUpRuStoreSdk : SetUp {
    override fun setUp(app: MailApplication) {
        // When the feature lookup returns null, setup returns at once and nothing is initialized.
        val connector = Features.getInstance().getFeature(RuStoreSdkConnector::class.java) ?: return
        val config = ConfigurationRepository.from(app).configuration.ruStoreSdkConfig

        // All three conditions must hold. If pushProjectId is null, the safe call yields null and
        // `== true` is false, so a null or blank id skips initialization.
        if (config.isPushSdkEnabled && config.pushProjectId?.isNotBlank() == true) {
            connector.pushSdk().initialize(app, config.pushProjectId)
        }
    }
}
