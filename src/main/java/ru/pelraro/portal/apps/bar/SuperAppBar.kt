package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.apps.bar.model.SuperAppItem

/**
 * The portal's bar of apps: one entry per app, the current one marked.
 */
interface SuperAppBar {

    fun setItemSelectedListener(listener: ItemSelectedListener)

    /** The bar's entries; [homeItem] is marked when no entry is flagged as home. */
    fun setItems(items: List<SuperAppItem>, baseItem: SuperAppItem?, homeItem: SuperAppItem?)

    fun setThemeOn(isThemeOn: Boolean)

    fun restoreState(state: Bundle)

    fun attachView(rootView: ViewGroup, activity: Activity, savedInstanceState: Bundle?)

    fun clearActiveItem()

    /** How far the content under the bar is scrolled, from 0 to 1. */
    fun setScrollProgress(value: Float)

    fun onSaveInstanceState(state: Bundle)

    interface ItemSelectedListener {
        fun onItemSelected(item: SuperAppItem)
    }
}
