/*
 * Drives the tasks portal option. Section states from the interactor show or hide the view's
 * section. A click asks the interactor whether to open the promo sheet or activate portal mode
 * directly. Unlike PortalOptionPresenterImpl, the caller supplies the PortalPromoData, the
 * interactor is named "TasksSection", and clicks are reported through
 * sendPromotePortalOnClickTodoItem: true when the sheet opens, false when portal mode is
 * activated.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "TasksPortalOptionPresenterImpl")
class TasksPortalOptionPresenterImpl(interactorFactory: InteractorFactory,
                                     private val view: TasksPortalOptionPresenter.View,
                                     private val analytics: MailAppAnalytics,
                                     portalPromoData: PortalPromoData) : TasksPortalOptionPresenter {
    companion object {
        private val log: Log = Log.getLog(TasksPortalOptionPresenterImpl::class.java)
    }

    /**
     * The caller's PortalPromoData goes straight to the interactor, so its services, features and
     * activateAppId govern this section.
     */
    private val sectionInteractor = interactorFactory.createPortalSectionInteractor(portalPromoData, "TasksSection")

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
                analytics.sendPromotePortalOnClickTodoItem(true)
            } else if (state is PortalSectionInteractor.PromoState.ShowPortalMode) {
                log.i("Activating portal mode immediately")
                analytics.sendPromotePortalOnClickTodoItem(false)
                // With PortalSectionInteractorImpl, this activates portal mode with the data's
                // activateAppId when that id is non-empty.
                sectionInteractor.activatePortal()
            }
        }
    }

    override fun onClick() {
        log.i("onClick!")
        sectionInteractor.showPromo()
    }
}
