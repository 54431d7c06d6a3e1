/*
 * Drives the calendar option in account settings by reacting to a portal section interactor.
 * Section state toggles the option's visibility. A click asks the interactor for promo, and its
 * promo-state answer either opens the promo sheet or activates portal mode straight away. Both
 * outcomes send the same analytics event, with true for the sheet and false for immediate
 * activation.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.PromoState.ShowPortalMode
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.PromoState.ShowPromo
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.SectionState.HideSection
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.SectionState.ShowSection
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CalendarPortalOptionPresenterImpl")
class CalendarPortalOptionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: CalendarPortalOptionPresenter.View,
    private val analytics: MailAppAnalytics,
    portalPromoData: PortalPromoData
) : CalendarPortalOptionPresenter {
    /**
     * The interactor is built from the supplied promo data under the "CalendarSection" name.
     */
    private val sectionInteractor = interactorFactory.createPortalSectionInteractor(
        portalPromoData, "CalendarSection"
    )

    init {
        sectionInteractor.getSectionState().observe { sectionState ->
            when (sectionState) {
                is ShowSection -> view.showSection()
                is HideSection -> view.hideSection()
            }
        }

        sectionInteractor.getPromoState().observe { promoState ->
            when (promoState) {
                is ShowPromo -> {
                    log.i("Showing promo dialog")
                    view.showPromoSheet()
                    analytics.sendPromotePortalOnClickCalendarItem(true)
                }

                is ShowPortalMode -> {
                    log.i("Activating portal mode immediately")
                    analytics.sendPromotePortalOnClickCalendarItem(false)
                    // In this branch analytics is sent before activation, whereas the sheet branch
                    // shows the sheet first and then sends analytics.
                    sectionInteractor.activatePortal()
                }
            }
        }
    }

    override fun onClick() {
        log.i("onClick!")
        // No view change happens here; the result arrives later through the promo-state observer
        // set up in init.
        sectionInteractor.showPromo()
    }

    companion object {
        private val log = Log.getLog(CalendarPortalOptionPresenterImpl::class.java)
    }
}
