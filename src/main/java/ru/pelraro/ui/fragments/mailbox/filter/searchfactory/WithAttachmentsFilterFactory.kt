/*
 * Adds setWithAttachments(true) to the folder search; its WITH_ATTACHMENTS type keeps edit mode
 * off, since FilterUtils allows that only for DEFAULT.
 */
package ru.pelraro.ui.fragments.mailbox.filter.searchfactory

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.ui.fragments.mailbox.filter.Filter

/**
 * The folder's letters with attachments.
 */
class WithAttachmentsFilterFactory : FilterFactory(Filter.Type.WITH_ATTACHMENTS) {

    override fun narrow(builder: MailboxSearch.Builder): MailboxSearch.Builder = builder.setWithAttachments(true)
}
