/*
 * Looks up cloud file info for a tag through an optional LoadFileInfoFeature. Each returned item
 * is converted into a MailAttachEntryMiniCloud that carries its size, name, path and web link. The
 * converted list is posted on this interactor's channel. Blank tags, a missing feature and empty
 * or null results post nothing.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttachEntryMiniCloud
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.features.LoadFileInfoFeature

class CloudAttachmentsInteractorImpl(private val loadFileFeature: LoadFileInfoFeature?) :
    Interactor(), CloudAttachmentsInteractor {
    override val attachmentsChannel: DataChannel<List<MailAttacheEntry>> =
        this.createChannel<List<MailAttacheEntry>>()

    override fun searchCloudFiles(tag: String?) {
        if (tag.isNullOrBlank()) {
            return
        }

        // With a null feature the ?. call skips the lookup entirely, so no callback runs.
        loadFileFeature?.loadFileInfo(tag) { result, ex ->
            if (!result.isNullOrEmpty()) {
                val attaches = mutableListOf<MailAttacheEntry>()
                result.forEach { fileInfo ->
                    val entry = MailAttachEntryMiniCloud(
                        fileInfo.size,
                        fileInfo.name,
                        fileInfo.path,
                        fileInfo.getWebLink()
                    )
                    attaches.add(entry)
                }
                // One post carries the whole converted batch, in the order the feature returned
                // it.
                attachmentsChannel.post(attaches)
            }
        }
    }
}
