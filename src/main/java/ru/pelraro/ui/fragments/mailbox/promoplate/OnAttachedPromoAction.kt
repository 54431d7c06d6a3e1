/*
 * Shows the view's promo when one is given and hides the plate when the promo is null.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate

import ru.pelraro.ui.plate.Promo

internal object OnAttachedPromoAction : (PromoPlateViewModel.View, Promo?) -> Unit {
    override fun invoke(view: PromoPlateViewModel.View, promo: Promo?) {
        if (promo != null) {
            view.showPromo(promo)
        } else {
            view.hidePromo()
        }
    }
}
