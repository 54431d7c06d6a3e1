package ru.pelraro.settings.items

import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.list.ListItemInteractor
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractor

/** Makes the interactors of the settings items, each bound to its preference key. */
interface ItemsInteractorFactory {

    fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor

    fun createStatefulTextInteractor(prefKey: String, additionalCondition: Boolean): StatefulTextItemInteractor

    fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor
}
