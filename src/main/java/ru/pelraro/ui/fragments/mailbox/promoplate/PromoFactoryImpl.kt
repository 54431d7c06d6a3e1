/*
 * Builds the mail list's promo plate from the interactor and the configured type, and hands it out
 * only when the plate reports itself available.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate

import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kaspersky.promo.plate.KasperskyPromoPlate
import ru.pelraro.ui.plate.Promo

/**
 * The antivirus promo of the configured type, when it is available.
 */
class PromoFactoryImpl(
    private val kasperskyInteractor: KasperskyInteractor,
    private val promoType: PromoType
) : PromoFactory {

    override fun createPromo(): Promo? {
        // NONE switches the promo off before any plate is built.
        if (promoType == PromoType.NONE) {
            return null
        }
        return KasperskyPromoPlate(kasperskyInteractor, promoType).takeIf { it.isAvailable() }
    }
}
