/*
 * Builds the offline bonus settings from the server's section; map hands the work to mapEntity.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOBonusOfflineMapper : DTOMapper<DTOConfiguration.Config.BonusOffline, Configuration.BonusOfflineSettings> {

    override fun map(from: DTOConfiguration.Config.BonusOffline): Configuration.BonusOfflineSettings = mapEntity(from)

    /**
     * Fields go in constructor order: the enable flag, the toolbar, new button and sidebar star
     * promo flags, then the terms of agreement and feedback urls.
     */
    fun mapEntity(from: DTOConfiguration.Config.BonusOffline): Configuration.BonusOfflineSettings =
        Configuration.BonusOfflineSettings(
            from.isEnabled,
            from.isPromoInToolbarEnabled,
            from.isPromoButtonNewEnabled,
            from.isPromoStarInSidebarEnabled,
            from.termsOfAgreementUrl,
            from.feedbackUrl
        )
}
