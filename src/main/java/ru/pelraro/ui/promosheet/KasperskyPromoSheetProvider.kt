/*
 * Decides whether a backdrop promo sheet should show and picks which backdrop class to create from
 * the configured promo type.
 */
package ru.pelraro.ui.promosheet

import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnable
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnableAndLater

class KasperskyPromoSheetProvider(
    private val kasperskyInteractor: KasperskyInteractor,
    private val kasperskyConfig: Configuration.KasperskyConfig
) : PromoSheetProvider {

    override fun shouldShow(): Boolean {
        // Shows only for the BACKDROP and BACKDROP_WITH_LATER types, and only while the interactor
        // reports the promo as enabled.
        return listOf(PromoType.BACKDROP, PromoType.BACKDROP_WITH_LATER).contains(kasperskyConfig.promoType)
                && kasperskyInteractor.isPromoEnabled
    }

    override fun createSheet(): PromoSheet =
        if (kasperskyConfig.promoType == PromoType.BACKDROP) {
            PromoBackdropWithEnable()
        } else {
            PromoBackdropWithEnableAndLater()
        }

    override fun markShown() {}
}
