/*
 * Contract for searching cloud files by tag, with matches delivered through attachmentsChannel
 * instead of returned.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel

interface CloudAttachmentsInteractor {
    fun searchCloudFiles(tag: String?)

    val attachmentsChannel: DataChannel<List<MailAttacheEntry>>
}
