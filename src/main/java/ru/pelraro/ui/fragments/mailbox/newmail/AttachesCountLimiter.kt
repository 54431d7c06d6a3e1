/*
 * Trims an attachment list to at most maxCount entries of upload type DEFAULT, keeping every entry
 * of other types in place.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.UploadType

internal object AttachesCountLimiter {

    @JvmStatic
    fun limitAttachments(attaches: List<MailAttacheEntry>, maxCount: Int): List<MailAttacheEntry> {
        var newAttaches = attaches
        if (attaches.size > maxCount) {
            val defaultAttachmentsCount = attaches.count { it.uploadType == UploadType.DEFAULT }
            if (defaultAttachmentsCount > maxCount) {
                var cutSize = 0
                // With maxCount 2 and D,C,D,D (C not DEFAULT) the counter hits 3 at the last D, so
                // D,C,D remains, which is still over maxCount.
                newAttaches = attaches.filter {
                    if (it.uploadType == UploadType.DEFAULT) {
                        ++cutSize
                    }
                    cutSize <= maxCount || it.uploadType != UploadType.DEFAULT
                }
            }
        }

        return newAttaches
    }
}
