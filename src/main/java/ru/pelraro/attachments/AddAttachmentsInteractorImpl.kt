/*
 * Hands file strings and the ContentResolver to DataManager.adaptAttachments and receives the
 * adapted entries in a callback. The callback posts them on a channel created by the Interactor
 * base class, so callers observe attachmentsChannel instead of getting a return value from
 * addFiles.
 */
package ru.pelraro.attachments

import android.content.ContentResolver
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class AddAttachmentsInteractorImpl(
    dataManager: DataManager,
    contentResolver: ContentResolver
) : Interactor(), AddAttachmentsInteractor {
    private val dataManager: DataManager
    private val contentResolver: ContentResolver
    override val attachmentsChannel: DataChannel<List<MailAttacheEntry>> =
        this.createChannel<List<MailAttacheEntry>>()

    init {
        this.dataManager = dataManager
        this.contentResolver = contentResolver
    }

    override fun addFiles(files: List<String>) {
        this.dataManager.adaptAttachments(
            this.contentResolver,
            files
        ) { data-> onFilesLoaded(data) }
    }

    private fun onFilesLoaded(data: List<MailAttacheEntry>) {
        // An empty result is dropped, so observers of this channel are not called for a load that
        // produced nothing.
        if (!data.isEmpty()) {
            this.attachmentsChannel.post(data)
        }
    }
}
