/*
 * Contract for a portal section: one channel for section visibility, one for what a click should
 * lead to, and calls to request either.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.march.channel.DataChannel

interface PortalSectionInteractor {
    sealed class PromoState {
        object ShowPromo : PromoState()
        object ShowPortalMode : PromoState()
    }

    sealed class SectionState {
        object ShowSection : SectionState()
        object HideSection : SectionState()
    }

    fun getSectionState(): DataChannel<SectionState>
    fun getPromoState(): DataChannel<PromoState>
    fun activatePortal()
    fun showPromo()
}
