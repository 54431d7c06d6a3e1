/*
 * Copies the VK ID bind-email promo switch and its two request timeouts, one for binding the email
 * and one for social accounts, as they are.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOVKIDBindEmailConfigMapper : DTOMapper<DTOConfiguration.Config.VkidBindEmailPromo, Configuration.VKIDBindEmailPromoConfig> {

    override fun map(from: DTOConfiguration.Config.VkidBindEmailPromo): Configuration.VKIDBindEmailPromoConfig =
        Configuration.VKIDBindEmailPromoConfig(from.isEnabled, from.bindEmailRequestTimeout, from.socialAccountsRequestTimeout)
}
