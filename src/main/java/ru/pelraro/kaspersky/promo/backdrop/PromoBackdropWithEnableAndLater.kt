/*
 * Backdrop for the BACKDROP_WITH_LATER promo type. It hides the close button and adds a secondary
 * button labelled from kaspersky_backdrop_promo_later. It also recolours the agree button and its
 * text from the variant theme attributes. Lifecycle reporting to the view model is inherited
 * unchanged from BasePromoBackdrop.
 */
package ru.pelraro.kaspersky.promo.backdrop

import dagger.hilt.android.AndroidEntryPoint

import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kaspersky.R
import ru.pelraro.utils.resolveColorAttr

@AndroidEntryPoint
class PromoBackdropWithEnableAndLater : Hilt_PromoBackdropWithEnableAndLater() {
    override fun getPromoType(): PromoType {
        return PromoType.BACKDROP_WITH_LATER
    }

    override fun getAgreeButtonColor(): Int {
        return requireContext().resolveColorAttr(R.attr.kaspersky_variant_button_background_color)
    }

    override fun getAgreeTextColor(): Int {
        return requireContext().resolveColorAttr(R.attr.kaspersky_variant_button_text_color)
    }

    override fun shouldShowCloseButton(): Boolean {
        return false
    }

    override fun getSecondaryButtonText(): Int {
        return R.string.kaspersky_backdrop_promo_later
    }
}
