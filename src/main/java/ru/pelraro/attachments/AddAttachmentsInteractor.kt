/*
 * Contract for turning file strings into attachment entries, which arrive through
 * attachmentsChannel instead of being returned.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel

interface AddAttachmentsInteractor {
    fun addFiles(files: List<String>)

    val attachmentsChannel: DataChannel<List<MailAttacheEntry>>
}
