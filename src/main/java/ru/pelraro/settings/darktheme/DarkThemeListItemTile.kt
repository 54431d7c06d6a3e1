package ru.pelraro.settings.darktheme

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.MailAppItemsPresenterFactoryImpl
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.list.BaseListItemTile

/**
 * The dark theme row: picks one theme mode and shows the chosen mode's description; a choice is
 * stored and then handed to [navigation], which applies the new theme.
 */
class DarkThemeListItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: MailAppItemsPresenterFactoryImpl,
    dialogProvider: DialogProvider,
    navigation: Navigation,
    @StringRes title: Int,
    @ArrayRes arrayValues: Int,
    @ArrayRes arrayLabels: Int,
    @ArrayRes arrayDescriptions: Int,
    prefKey: String,
    defaultValue: String
) : BaseListItemTile(
    layoutInflater,
    dialogProvider,
    title,
    arrayValues,
    arrayLabels,
    arrayDescriptions,
    prefKey,
    defaultValue
) {

    init {
        presenter = presenterFactory.createDarkThemeListItemPresenter(this, navigation, prefKey, defaultValue)
    }

    fun createView(): View = itemView
}
