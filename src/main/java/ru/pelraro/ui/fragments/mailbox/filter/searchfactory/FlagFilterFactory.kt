/*
 * Narrows a folder search with setFlagged(true) and tags the filter FLAGGED, so it counts as
 * non-default.
 */
package ru.pelraro.ui.fragments.mailbox.filter.searchfactory

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.ui.fragments.mailbox.filter.Filter

/**
 * The folder's flagged letters.
 */
class FlagFilterFactory : FilterFactory(Filter.Type.FLAGGED) {

    override fun narrow(builder: MailboxSearch.Builder): MailboxSearch.Builder = builder.setFlagged(true)
}
