package ru.pelraro.portal.apps.bar.presenter

import ru.pelraro.portal.apps.bar.SuperAppBar
import ru.pelraro.portal.apps.bar.model.SuperAppItem

interface SuperAppBarPresenter {

    fun setItemSelectedListener(listener: SuperAppBar.ItemSelectedListener)

    fun setItems(items: List<SuperAppItem>, baseItem: SuperAppItem?, homeItem: SuperAppItem?)

    /** The user tapped the entry. */
    fun onItemClicked(item: SuperAppItem)

    fun onChooseAppsClicked()

    /** The entry became the current one without a tap (restored state). */
    fun onItemSelected(item: SuperAppItem)

    interface View {
        fun showItems(items: List<SuperAppItem>, activeItem: SuperAppItem)

        fun markActiveItem(activeItem: SuperAppItem)
    }
}
