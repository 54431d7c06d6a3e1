/*
 * Exposes promo sheet state, plus commands to request and acknowledge its display.
 */
package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.flow.StateFlow

interface PromoSheetInteractor {

    val state: StateFlow<PromoState>

    fun showPromoSheetIfAvailable()

    fun markPromoSheetDisplayed()
}
