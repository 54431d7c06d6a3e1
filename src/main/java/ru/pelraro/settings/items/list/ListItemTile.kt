package ru.pelraro.settings.items.list

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.ItemsPresenterFactory

/**
 * A settings row that picks one value of a list preference; the chosen value's label is shown
 * as the description.
 */
class ListItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    dialogProvider: DialogProvider,
    @StringRes title: Int,
    @ArrayRes arrayValues: Int,
    @ArrayRes arrayLabels: Int,
    prefKey: String,
    defaultValue: String
) : BaseListItemTile(
    layoutInflater,
    dialogProvider,
    title,
    arrayValues,
    arrayLabels,
    arrayLabels,
    prefKey,
    defaultValue
) {

    val root: View
        get() = itemView

    init {
        presenter = presenterFactory.createListPresenter(this, prefKey, defaultValue)
    }
}
