/*
 * Connects the account-menu portal option to a portal section interactor. The interactor's section
 * state shows or hides the view's section. A click asks the interactor which promo state applies:
 * ShowPromo opens the promo sheet, and ShowPortalMode activates portal mode at once. Both branches
 * report the click to analytics, with true when the sheet was shown and false when portal mode was
 * activated directly.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalOptionPresenterImpl")
class PortalOptionPresenterImpl(interactorFactory: InteractorFactory,
                                private val view: PortalOptionPresenter.View,
                                private val analytics: MailAppAnalytics) : PortalOptionPresenter {
    companion object {
        private val log: Log = Log.getLog(PortalOptionPresenterImpl::class.java)
    }

    /**
     * The interactor gets parentControlNotCurrentChild as its only dependent feature, no dependent
     * services and no activateAppId, so activatePortal has no app id to pass on.
     */
    private val sectionInteractor = interactorFactory.createPortalSectionInteractor(PortalPromoData(
            dependentMailFeatures = listOf(MailFeature.parentControlNotCurrentChild)), "PortalSection")

    init {
        sectionInteractor.getSectionState().observe { state ->
            if (state is PortalSectionInteractor.SectionState.ShowSection) {
                view.showSection()
            } else if (state is PortalSectionInteractor.SectionState.HideSection) {
                view.hideSection()
            }
        }
        sectionInteractor.getPromoState().observe { state ->
            if (state is PortalSectionInteractor.PromoState.ShowPromo) {
                log.i("Showing promo dialog")
                view.showPromoSheet()
                analytics.onPortalOptionInAccountsMenuClicked(true)
            } else if (state is PortalSectionInteractor.PromoState.ShowPortalMode) {
                log.i("Activating portal mode immediately")
                analytics.onPortalOptionInAccountsMenuClicked(false)
                // The activation goes back through the interactor, which holds the
                // PortalPromoData.
                sectionInteractor.activatePortal()
            }
        }
    }

    override fun onClick() {
        log.i("onClick!")
        sectionInteractor.showPromo()
    }
}
