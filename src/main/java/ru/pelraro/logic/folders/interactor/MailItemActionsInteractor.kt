/*
 * Contract for opening a clicked mail list item, given its position and list parameters.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.OpenItemAction

interface MailItemActionsInteractor {

    fun openItem(item: MailListItem<*>, position: Int, itemsListParams: ItemsListParams<*>, openItemAction: OpenItemAction)
}
