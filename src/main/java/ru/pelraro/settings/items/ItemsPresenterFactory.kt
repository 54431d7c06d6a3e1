/*
 * Gives each settings tile its presenter: the tile passes itself as the view, along with the
 * preference key and default the presenter works on.
 */
package ru.pelraro.settings.items

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxContract
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.statefultext.StatefulTextItemContract
import ru.pelraro.settings.items.text.TextItemPresenter

/** Makes the presenters of the settings items. */
interface ItemsPresenterFactory {

    /**
     * Takes no view, because a text item's presenter only needs where a click leads.
     */
    fun createTextPresenter(navigation: Navigation): TextItemPresenter

    fun createListPresenter(view: ListItemContract.View, prefKey: String, defaultValue: String): ListItemContract.Presenter

    fun createCheckboxPresenter(view: CheckboxContract.View, prefKey: String, defaultValue: Boolean): CheckboxContract.Presenter

    /**
     * Needs both a view, for the on/off state, and navigation, for clicks.
     */
    fun createStatefulTextPresenter(
        view: StatefulTextItemContract.View,
        navigation: Navigation,
        prefKey: String,
        additionalCondition: Boolean
    ): StatefulTextItemContract.Presenter
}
