/*
 * Builds a MarusiaConfig from its DTO section. The boolean flags are copied as they are, and the
 * read-mail string is turned into a MarusiaReadBubbleConfig value.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MarusiaConfig
import ru.pelraro.config.Configuration.MarusiaConfig.MarusiaReadBubbleConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOMarusiaConfigMapper : DTOMapper<DTOConfiguration.Config.Marusia, MarusiaConfig> {

    /**
     * Compares the input with the enum constant names while ignoring case, so "always" or
     * "With_Replies" both match. Any other text falls back to NEVER.
     */
    private fun parseReadBubbleConfig(value: String): MarusiaReadBubbleConfig {
        return when {
            value.equals(MarusiaReadBubbleConfig.ALWAYS.name, true) -> MarusiaReadBubbleConfig.ALWAYS
            value.equals(MarusiaReadBubbleConfig.WITH_REPLIES.name, true) -> MarusiaReadBubbleConfig.WITH_REPLIES
            else -> MarusiaReadBubbleConfig.NEVER
        }
    }

    override fun map(from: DTOConfiguration.Config.Marusia): MarusiaConfig {
        // run lets the DTO's properties be read without a prefix. The arguments are positional, so
        // their order must follow the MarusiaConfig constructor exactly.
        return from.run {
            MarusiaConfig(isMarusiaEnabled,
                isAnonSessionEnabled,
                isMailRuSkillEnabled,
                isWelcomeLogoEnabled,
                parseReadBubbleConfig(marusiaReadMail),
                isMarusiaSkillFlowModeEnabled,
                isDeeplinksEnabled,
                isSnowPromoEnabled,
                isMarusiaShowPromoPopup,
                isMarusiaTabLogoAnimationEnabled)
        }
    }
}
