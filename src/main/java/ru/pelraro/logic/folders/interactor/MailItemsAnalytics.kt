/*
 * Sends a click analytics event for a mail list item and picks the event by the kind of list
 * parameters.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemFolderIdVisitor
import ru.pelraro.ui.fragments.mailbox.SearchResultListClickAnalytic

class MailItemsAnalytics(private val analytics: MailAppAnalytics) {

    fun trackItemClick(item: MailListItem<*>, itemsListParams: ItemsListParams<*>, position: Int) {
        // Search lists report through the search click analytic with the search container. Other
        // lists report the folder name, the item's folder statistic name and the position.
        if (itemsListParams is SearchItemsParams) {
            SearchResultListClickAnalytic(itemsListParams.container, analytics).send()
        } else {
            val folderName = itemsListParams.accept(ItemClickNameVisitor())
            val folderStatisticName = item.acceptVisitor(MailListItemFolderIdVisitor())?.let {
                MailBoxFolder.getStatisticName(it)
            } ?: "null"
            analytics.onMailHeaderViewHolderClick(
                folderName,
                folderStatisticName,
                position.toString()
            )
        }
    }
}
