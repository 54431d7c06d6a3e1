package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailItem

/**
 * Presenter of the attachment previews strip a mail list row shows under its snippet.
 */
interface AttachesPreviewListPlatePresenter {

    fun createViewModel(message: MailItem<*>): AttachesPreviewViewModel

    fun getAccountName(): String

    fun onAttachLongClicked(messageId: String, folderId: Long, attach: AttachInformation, pos: Int, totalCount: Int)

    fun onAttachClicked(messageId: String, folderId: Long, attach: AttachInformation, pos: Int, totalCount: Int)

    /**
     * Keeps the strip's horizontal scroll position for the message, for when its row is bound again.
     */
    fun savePosition(message: MailItem<*>, position: Int)

    fun hasPreview(message: MailItem<*>): Boolean
}
