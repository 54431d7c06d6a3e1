/*
 * Subscribes to the interactor's coming-soon channel on construction and shows the popup for each
 * post.
 */
package ru.pelraro.ui.fragments.settings.application.kaspersky

class KasperskyAntivirusPresenter(private val view: KasperskyView,
                                  interactor: AntivirusInteractor) {

    init {
        interactor.comingSoonChannel().observe {
            view.showComingSoonPopup()
        }
    }
}
