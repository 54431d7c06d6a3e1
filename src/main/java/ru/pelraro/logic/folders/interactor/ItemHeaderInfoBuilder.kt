/*
 * Builds a HeaderInfo for one list item, choosing the method by the kind of list params the item
 * is shown under. buildHeaderInfo stores the item in a single shared visitor and then lets the
 * params dispatch to it. Each call overwrites the stored item.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.header.BuildHeaderInfoVisitor
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder

internal class ItemHeaderInfoBuilder {

    private val listItemVisitor = BuildListItemHeaderInfoVisitor()

    fun buildHeaderInfo(item: MailListItem<*>, itemsListParams: ItemsListParams<*>) = itemsListParams.accept(listItemVisitor.setItem(item))

    private class BuildListItemHeaderInfoVisitor : ItemsListParamsVisitor<HeaderInfo?> {

        private var item: MailListItem<*>? = null

        fun setItem(item: MailListItem<*>): BuildListItemHeaderInfoVisitor {
            this.item = item
            return this
        }

        // In a plain folder, only messages and threads yield a header; any other item gives null.
        override fun visitFolderItems(itemsParams: FolderItemsParams) = when (item) {
            is MailMessage -> HeaderInfoBuilder.fromMessage(item as MailMessage)
            is MailThreadRepresentation -> HeaderInfoBuilder.fromThread(item as MailThreadRepresentation)
            else -> null
        }

        // Virtual and filtered folders build a search header marked as not a real search, while
        // SearchItemsParams passes true.
        override fun visitVirtualFolderItems(itemsParams: VirtualFolderItemsParams) =
            buildSearchHeaderInfo(itemsParams.container, false)

        override fun visitFilteredFolderItems(itemsParams: FilteredFolderItemsParams) =
            buildSearchHeaderInfo(itemsParams.container, false)

        // The item's own header is built first, then the thread id from the params' container is
        // attached; a null item gives null.
        override fun visitThreadItems(itemsParams: ThreadItemsParams) =
            item?.acceptVisitor(BuildHeaderInfoVisitor())?.let { HeaderInfoBuilder.withThreadId(it, itemsParams.container) }

        override fun visitSearchItems(itemsParams: SearchItemsParams) =
            buildSearchHeaderInfo(itemsParams.container, true)

        // Only messages produce a search header; any other item gives null.
        private fun buildSearchHeaderInfo(container: MailboxSearch, isRealSearch: Boolean) = (item as? MailMessage)?.let {
            HeaderInfoBuilder.searchResult(HeaderInfoBuilder.fromMessage(it), container, isRealSearch)
        }
    }
}
