package ru.pelraro.ui.fragments.settings.application.kaspersky

import ru.pelraro.settings.items.ItemsPresenterFactoryImpl

/**
 * The settings items' presenters, plus the presenter of the antivirus switch, which shows the
 * coming-soon popup when its interactor asks for it.
 */
class AntivirusPresenterFactory(
    private val interactorFactory: AntivirusInteractorFactory
) : ItemsPresenterFactoryImpl(interactorFactory) {

    fun createPresenter(view: KasperskyView, prefKey: String, defaultValue: Boolean): KasperskyAntivirusPresenter =
        KasperskyAntivirusPresenter(view, interactorFactory.createAntivirusInteractor(prefKey, defaultValue))
}
