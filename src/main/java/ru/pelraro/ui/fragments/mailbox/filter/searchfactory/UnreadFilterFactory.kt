/*
 * Narrows a folder search with setUnread(true) and tags the filter UNREAD, so it counts as
 * non-default.
 */
package ru.pelraro.ui.fragments.mailbox.filter.searchfactory

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.ui.fragments.mailbox.filter.Filter

/**
 * The folder's unread letters.
 */
class UnreadFilterFactory : FilterFactory(Filter.Type.UNREAD) {

    override fun narrow(builder: MailboxSearch.Builder): MailboxSearch.Builder = builder.setUnread(true)
}
