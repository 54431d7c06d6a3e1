package ru.pelraro.settings.screen

import android.view.View
import android.view.ViewGroup

/**
 * Fills [container] with a view for each item the interactor posts; a new list replaces the
 * views shown before.
 */
class SettingsTile<T>(
    private val container: ViewGroup,
    interactor: SettingsInteractor<T>,
    private val createView: (T) -> View
) : SettingsView<T> {

    init {
        SettingPresenter(this, interactor)
    }

    override fun showItems(items: List<T>) {
        container.removeAllViews()
        items.forEach { container.addView(createView(it)) }
    }
}
