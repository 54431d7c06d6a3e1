/*
 * Builds an ItemsDrawerState for each kind of items-list params, bundling a view type factory
 * creator, a decoration creator and an empty-state delegate creator. Virtual, filtered and search
 * lists get SearchViewTypeFactoryCreator, while folder and thread lists get
 * CommonViewTypeFactoryCreator. Only filtered and folder params are handed to their creators; the
 * rest use shared INSTANCE objects. The companion holds static helpers that make MailsDecoration
 * and EmptyStateDelegate values. Three of them need a non-null folder and throw
 * IllegalArgumentException when it is null.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher

class CreateItemsDrawerVisitor : ItemsListParamsVisitor<ItemsDrawerState> {

    /**
     * The delegate needs a folder here and throws IllegalArgumentException when it is null.
     */
    override fun visitVirtualFolderItems(itemsParams: VirtualFolderItemsParams) = ItemsDrawerState(
            SearchViewTypeFactoryCreator(),
            ThreadMailsDecorationCreator.INSTANCE,
            SearchEmptyStateDelegateCreator.INSTANCE)

    /**
     * Only filtered lists pass the params to their decoration creator as well, so both the
     * decoration and the empty state can depend on the filter.
     */
    override fun visitFilteredFolderItems(itemsParams: FilteredFolderItemsParams) = ItemsDrawerState(
            SearchViewTypeFactoryCreator(),
            FilteredItemsDecorationCreator(itemsParams),
            FilteredItemsDelegateCreator(itemsParams))

    override fun visitSearchItems(itemsParams: SearchItemsParams) = ItemsDrawerState(
            SearchViewTypeFactoryCreator(),
            DefaultMailsDecorationCreator.INSTANCE,
            DefaultEmptyStateDelegateCreator.INSTANCE)

    /**
     * Folder params reach only the empty-state creator, and the decoration comes from a shared
     * INSTANCE object.
     */
    override fun visitFolderItems(itemsParams: FolderItemsParams) = ItemsDrawerState(
            CommonViewTypeFactoryCreator(),
            SearchMailsDecorationCreator.INSTANCE,
            FolderItemsDelegateCreator(itemsParams))

    override fun visitThreadItems(itemsParams: ThreadItemsParams) = ItemsDrawerState(
            CommonViewTypeFactoryCreator(),
            CounterMailsDecorationCreator.INSTANCE,
            ThreadEmptyStateDelegateCreator.INSTANCE)

    companion object {
        // @JvmStatic lets Java callers reach these helpers as static methods of
        // CreateItemsDrawerVisitor without going through Companion.
        @JvmStatic
        fun getVirtualDecoration(): MailsDecoration = MailsDecoration.createDefaultEmpty()

        @JvmStatic
        fun getFilteredDecoration(itemsParams: FilteredFolderItemsParams): MailsDecoration =
                MailsDecoration.create(itemsParams.filter.emptyTextResId)

        @JvmStatic
        fun getSearchDecoration(): MailsDecoration = MailsDecoration.createSearchEmpty()

        @JvmStatic
        fun getMailsDecoration(): MailsDecoration = MailsDecoration.createMailsEmpty()

        @JvmStatic
        fun getThreadDecoration(): MailsDecoration = MailsDecoration.createThreadEmpty()

        // Ignores the dispatcher. The null check runs before the factory call, so a null folder
        // never reaches the factory.
        @JvmStatic
        fun getVirtualEmptyStateDelegate(factory: EmptyStateDelegateFactory, folder: MailBoxFolder?,
                                         dispatcher: PullForActionDispatcher?): EmptyStateDelegate {
            if (folder == null) throw IllegalArgumentException("Folder is required")
            return factory.createVirtualDelegate(folder)
        }

        /**
         * Inside run, this is the filter, so the filter, its empty text and its value are all
         * passed on.
         */
        @JvmStatic
        fun getFilteredEmptyStateDelegate(itemsParams: FilteredFolderItemsParams, factory: EmptyStateDelegateFactory,
                                          folder: MailBoxFolder?, dispatcher: PullForActionDispatcher?): EmptyStateDelegate {
            if (folder == null) throw IllegalArgumentException("Folder is required")
            return itemsParams.filter.run { factory.createFilterDelegate(folder, this, emptyTextResId, value) }
        }

        // Uses neither the folder nor the dispatcher, so unlike the folder-checking helpers it
        // does not throw when the folder is null.
        @JvmStatic
        fun getFolderEmptyStateDelegate(factory: EmptyStateDelegateFactory, folder: MailBoxFolder?,
                                        dispatcher: PullForActionDispatcher?): EmptyStateDelegate =
                factory.createSearchDelegate()

        // The only helper that passes the dispatcher on. The dispatcher may itself be null, and it
        // goes along with the pulse flag from the params.
        @JvmStatic
        fun getItemsEmptyStateDelegate(itemsParams: FolderItemsParams, factory: EmptyStateDelegateFactory,
                                       folder: MailBoxFolder?, dispatcher: PullForActionDispatcher?): EmptyStateDelegate {
            if (folder == null) throw IllegalArgumentException("Folder is required")
            return factory.createMailDelegate(folder, itemsParams.isPulseOnEmptyStateEnabled, dispatcher)
        }

        // Like getFolderEmptyStateDelegate, this helper needs only the factory.
        @JvmStatic
        fun getDefaultEmptyStateDelegate(factory: EmptyStateDelegateFactory, folder: MailBoxFolder?,
                                         dispatcher: PullForActionDispatcher?): EmptyStateDelegate =
                factory.createThreadDelegate()
    }
}
