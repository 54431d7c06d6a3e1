/*
 * Backdrop for the BACKDROP promo type. It keeps the base sheet's close button and tints it from
 * the kaspersky_close_button_color theme attribute, and all lifecycle reporting is inherited
 * unchanged.
 */
package ru.pelraro.kaspersky.promo.backdrop

import dagger.hilt.android.AndroidEntryPoint

import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kaspersky.R
import ru.pelraro.utils.resolveColorAttr

@AndroidEntryPoint
class PromoBackdropWithEnable : Hilt_PromoBackdropWithEnable() {
    override fun getPromoType(): PromoType {
        return PromoType.BACKDROP
    }

    override fun getCloseButtonColor(): Int {
        return requireContext().resolveColorAttr(R.attr.kaspersky_close_button_color)
    }
}
