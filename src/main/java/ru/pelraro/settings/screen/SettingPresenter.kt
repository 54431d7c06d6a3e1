/*
 * Forwards every item list the interactor posts to the view, wired at construction.
 */
package ru.pelraro.settings.screen

class SettingPresenter<T>(view: SettingsView<T>,
                          interactor: SettingsInteractor<T>) {
    init {
        interactor.itemsChannel.observe(view::showItems)
    }
}
