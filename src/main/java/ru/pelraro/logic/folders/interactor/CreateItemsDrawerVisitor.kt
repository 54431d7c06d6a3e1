package ru.pelraro.logic.folders.interactor

import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.MailsDecoration

/**
 * Picks the view type factory, decoration and delegate for each kind of list; only folder and
 * thread lists use the common factory.
 */
class CreateItemsDrawerVisitor : ItemsListParamsVisitor<ItemsDrawerState> {

    /**
     * The delegate lambda needs a folder here and throws IllegalArgumentException when it is null.
     */
    override fun visitVirtualFolderItems(itemsParams: VirtualFolderItemsParams) = ItemsDrawerState(
            SearchViewTypeFactoryCreator(),
            { MailsDecoration.createDefaultEmpty() },
            { factory, folder, _ ->
                if (folder == null) throw IllegalArgumentException("Folder is required")
                factory.createVirtualDelegate(folder)
            })

    override fun visitFilteredFolderItems(itemsParams: FilteredFolderItemsParams) = ItemsDrawerState(
            SearchViewTypeFactoryCreator(),
            { MailsDecoration.create(itemsParams.filter.emptyTextResId) },
            { factory, folder, _ ->
                if (folder == null) throw IllegalArgumentException("Folder is required")
                // Inside run, this is the filter, so the filter, its empty text and its value
                // are all passed on; the labelled return exits the lambda.
                itemsParams.filter.run {
                    return@ItemsDrawerState factory.createFilterDelegate(folder, this, emptyTextResId, value)
                }
            })

    override fun visitSearchItems(itemsParams: SearchItemsParams) = ItemsDrawerState(
            SearchViewTypeFactoryCreator(),
            { MailsDecoration.createSearchEmpty() },
            { factory, _, _ -> factory.createSearchDelegate() })

    /**
     * This is the only delegate given the dispatcher and the pulse-on-empty-state flag.
     */
    override fun visitFolderItems(itemsParams: FolderItemsParams) = ItemsDrawerState(
            CommonViewTypeFactoryCreator(),
            { MailsDecoration.createMailsEmpty() },
            { factory, folder, dispatcher ->
                if (folder == null) throw IllegalArgumentException("Folder is required")
                factory.createMailDelegate(folder, itemsParams.isPulseOnEmptyStateEnabled, dispatcher)
            })

    /**
     * Thread and search delegates ignore both the folder and the dispatcher, so a null folder is
     * accepted.
     */
    override fun visitThreadItems(itemsParams: ThreadItemsParams) = ItemsDrawerState(
            CommonViewTypeFactoryCreator(),
            { MailsDecoration.createThreadEmpty() },
            { factory, _, _ -> factory.createThreadDelegate() })
}
