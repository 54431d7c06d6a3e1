/*
 * Promo sheet lifecycle: none chosen, a sheet waiting to be shown, or already displayed.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.promosheet.PromoSheet

sealed class PromoState {

    object EmptyPromoState : PromoState()

    class ShowPromoState(val promoSheet: PromoSheet) : PromoState()

    object DisplayedPromoState : PromoState()
}
