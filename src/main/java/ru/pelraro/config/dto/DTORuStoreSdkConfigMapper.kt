/*
 * Copies the SDK section's flag for initialising push, and its push project id, into the SDK
 * config unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTORuStoreSdkConfigMapper : DTOMapper<DTOConfiguration.Config.RustoreSdk, Configuration.RuStoreSdkConfig> {

    override fun map(from: DTOConfiguration.Config.RustoreSdk): Configuration.RuStoreSdkConfig =
        Configuration.RuStoreSdkConfig(from.isInitPushSdk, from.pushProjectId)
}
