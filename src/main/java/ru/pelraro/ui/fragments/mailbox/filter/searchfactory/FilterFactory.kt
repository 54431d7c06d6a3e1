package ru.pelraro.ui.fragments.mailbox.filter.searchfactory

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.SearchFactory

/**
 * Search factory of one kind of list filter: the search covers the given folder, narrowed by the
 * filter's criterion.
 */
abstract class FilterFactory(val type: Filter.Type) : SearchFactory {

    override fun createSearch(folder: MailBoxFolder): MailboxSearch =
        narrow(MailboxSearch.Builder().setMailBoxFolder(folder)).build()

    protected abstract fun narrow(builder: MailboxSearch.Builder): MailboxSearch.Builder
}
