/*
 * Forwards every banner list that the slot's promo interactor posts to the view's showApps.
 */
package ru.pelraro.ui.apps.promo

import ru.pelraro.interactor.InteractorFactory

class AllAppsPromoPresenterImpl(
        private val view: AllAppsPromoPresenter.View,
        slot: Int,
        interactorFactory: InteractorFactory
): AllAppsPromoPresenter {

    private val interactor = interactorFactory.createAllAppsPromoInteractor(slot)

    init {
        // The subscription is made in init, so the view is wired up as soon as the presenter
        // exists.
        interactor.banners.observe {
            view.showApps(it)
        }
    }

}
