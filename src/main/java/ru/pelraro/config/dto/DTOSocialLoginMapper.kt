/*
 * Builds the social login settings from the remote config, keeping only whether the super-app kit
 * is enabled.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSocialLoginMapper : DTOMapper<DTOConfiguration.Config, Configuration.SocialLoginConfig> {

    override fun map(from: DTOConfiguration.Config): Configuration.SocialLoginConfig =
        Configuration.SocialLoginConfig(from.socialLogin.isSuperAppKitEnabled)
}
