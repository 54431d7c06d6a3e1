/*
 * Extends the list-item presenter so that picking a value also triggers navigation.
 */
package ru.pelraro.settings.darktheme

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsInteractorFactory
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.list.ListItemPresenter

class DarkThemeListItemPresenter(
    view: ListItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    private val navigation: Navigation,
    prefKey: String,
    defaultValue: String) : ListItemPresenter(
    view = view,
    interactorFactory = interactorFactory,
    prefKey = prefKey,
    defaultValue = defaultValue) {

    /**
     * Super runs first, so the base list handling sees the value before navigate(), which gets no
     * argument and fires for any value.
     */
    override fun select(value: String) {
        super.select(value)
        navigation.navigate()
    }
}
