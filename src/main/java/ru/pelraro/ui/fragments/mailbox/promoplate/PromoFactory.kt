package ru.pelraro.ui.fragments.mailbox.promoplate

import ru.pelraro.ui.plate.Promo

/**
 * Makes the promo the mail list's promo section shows, or null when there is none to show.
 */
interface PromoFactory {
    fun createPromo(): Promo?
}
