/*
 * Offers one builder per settings item kind, each wiring a presenter factory into a tile and
 * returning the tile's root view. List and checkbox builders use the interactor factory passed in,
 * while text and stateful-text builders make their own from the fragment and its default
 * preferences.
 */
package ru.pelraro.settings.items

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxTile
import ru.pelraro.settings.items.list.ListItemTile
import ru.pelraro.settings.items.statefultext.StatefulTextItemTile
import ru.pelraro.settings.items.text.TextItemTile

object SettingsItems {
    /**
     * Uses fragment.layoutInflater; values and labels arrive as array resource ids and, with
     * dialogProvider, go straight to the tile.
     */
    fun createListItemView(
        dialogProvider: DialogProvider,
        fragment: Fragment,
        prefKey: String,
        interactorFactory: ItemsInteractorFactory,
        @StringRes title: Int,
        @ArrayRes arrayValues: Int,
        @ArrayRes arrayLabels: Int,
        defaultValue: String): View {
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return ListItemTile(
            fragment.layoutInflater,
            presenterFactory,
            dialogProvider,
            title,
            arrayValues,
            arrayLabels,
            prefKey,
            defaultValue)
            .root
    }

    /**
     * Unlike the list and checkbox builders, this takes an explicit layoutInflater; description
     * defaults to null.
     */
    fun createTextItemView(
        fragment: Fragment,
        navigation: Navigation,
        layoutInflater: LayoutInflater,
        @StringRes title: Int,
        @StringRes description: Int? = null): View {
        // A new interactor factory is built on each call, bound to the given fragment.
        val interactorFactory = ItemsInteractorFactoryImpl(fragment)
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return TextItemTile(
            layoutInflater,
            presenterFactory,
            navigation,
            title,
            description).root
    }

    /**
     * When omitted, defaultValue falls back to false and description to null.
     */
    fun createCheckboxView(
        fragment: Fragment,
        prefKey: String,
        interactorFactory: ItemsInteractorFactory,
        @StringRes title: Int,
        @StringRes description: Int? = null,
        defaultValue: Boolean = false) : View {
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return CheckboxTile(
            layoutInflater = fragment.layoutInflater,
            presenterFactory = presenterFactory,
            title = title,
            description = description,
            prefKey = prefKey,
            defaultValue = defaultValue)
            .root
    }

    fun createStatefulTextView(
        layoutInflater: LayoutInflater,
        navigation: Navigation,
        fragment: Fragment,
        @StringRes title: Int,
        prefKey: String,
        additionalCondition: Boolean): View {
        // Built per call from the fragment, as in createTextItemView; additionalCondition passes
        // unchanged to the tile.
        val interactorFactory: ItemsInteractorFactory =
            ItemsInteractorFactoryImpl(fragment)
        val presenterFactory = ItemsPresenterFactoryImpl(interactorFactory)
        return StatefulTextItemTile(
            layoutInflater,
            presenterFactory,
            title,
            prefKey,
            navigation,
            additionalCondition
        ).root
    }
}
