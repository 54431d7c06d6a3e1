/*
 * Declares the attachment-screen actions a presenter accepts (cloud search, adding files, share
 * intents) and the View callback that shows the resulting attachments.
 */
package ru.pelraro.attachments

import android.content.Intent
import ru.pelraro.logic.content.MailAttacheEntry

interface AddAttachmentsPresenter {
    fun searchCloudFiles(tag: String?)

    fun addFiles(files: List<String>)

    fun addPickedFiles(files: List<String>)

    fun handleShareIntent(data: Intent)

    interface View {
        fun showAttachments(attaches: List<MailAttacheEntry>)
    }
}
