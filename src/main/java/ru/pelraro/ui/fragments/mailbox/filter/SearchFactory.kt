package ru.pelraro.ui.fragments.mailbox.filter

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch

/**
 * Builds the search that a list filter runs over one folder.
 */
fun interface SearchFactory {
    fun createSearch(folder: MailBoxFolder): MailboxSearch
}
