/*
 * Checks a total attachment size against a cloud link limit and returns either OkResult or a
 * too-big result carrying the limit formatted in KB.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.utils.formatSizeKb

internal class AttachmentsCloudSizeValidator(
    maxLinkAttachmentSize: Long
) : UserDataValidator<Long>() {
    private val maxLinkAttachmentSize: Long

    /**
     * Negative sizes throw IllegalArgumentException; a size equal to the limit passes.
     */
    override fun getValidationResult(attachmentsFullSize: Long): Result {
        if (attachmentsFullSize < 0) {
            throw IllegalArgumentException("attachmentsFullSize must be >=0, attachmentsFullSize = $attachmentsFullSize")
        }
        return if (attachmentsFullSize > maxLinkAttachmentSize) {
            ResStrResult(
                R.string.attachments_too_big_quota,
                maxLinkAttachmentSize.formatSizeKb()
            )
        } else {
            OkResult()
        }
    }

    init {
        // Negative limits become 0, so then any positive size fails.
        this.maxLinkAttachmentSize = maxLinkAttachmentSize.coerceAtLeast(0L)
    }
}
