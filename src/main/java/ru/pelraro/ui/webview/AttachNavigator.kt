package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

/**
 * Opens a loaded letter's attachment (by its part id or as the attachment itself, at its position
 * among the letter's attachments), or tells that it could not be loaded.
 */
interface AttachNavigator {

    fun openAttach(content: MailMessageContent, targetAttachId: String, pos: Int)

    fun openAttachInfo(content: MailMessageContent, targetAttach: AttachInformation, pos: Int)

    fun onAttachLoadFailed()
}
