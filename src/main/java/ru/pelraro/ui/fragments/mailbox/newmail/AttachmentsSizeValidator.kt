/*
 * Checks a total attachment size against the attachment limit, returning OkResult, a too-big
 * result with the formatted limit, or an attachments-disabled result.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.utils.formatSizeKb

class AttachmentsSizeValidator(maxAttachmentSize: Long) :
    UserDataValidator<Long>() {
    private val maxAttachmentSize: Long
    override fun getValidationResult(attachmentsFullSize: Long): Result {
        if (attachmentsFullSize < 0) {
            throw IllegalArgumentException("attachmentsFullSize must be >=0, attachmentsFullSize = $attachmentsFullSize")
        }
        return if (attachmentsFullSize > maxAttachmentSize) {
            // A limit of 0 or below other than -1 gives the disabled message for any larger size;
            // e.g. limit 0 with size 0 passes, size 1 yields attachments_disable.
            if (maxAttachmentSize > 0) {
                ResStrResult(
                    R.string.attachments_too_big_quota,
                    maxAttachmentSize.formatSizeKb()
                )
            } else {
                ResStrResult(R.string.attachments_disable)
            }
        } else {
            OkResult()
        }
    }

    init {
        // -1 means no limit was given: fall back to 25 MB
        this.maxAttachmentSize =
            if (maxAttachmentSize == -1L) 26214400L else maxAttachmentSize
    }
}
