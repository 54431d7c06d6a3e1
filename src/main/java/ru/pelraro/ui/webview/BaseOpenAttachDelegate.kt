package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

/**
 * Opens a letter's attachments: a part named only by the letter's id is first loaded by the
 * subclass ([openAttach]); an attachment of loaded content goes straight to the navigator. After
 * [release] the navigator (which holds the activity) is dropped and nothing opens.
 */
abstract class BaseOpenAttachDelegate(navigator: AttachNavigator) {

    private var navigator: AttachNavigator? = navigator

    /**
     * Loads the letter's content so that the attachment [attachId] at [pos] can be opened.
     */
    abstract fun openAttach(messageId: String, attachId: String, pos: Int)

    fun openPart(messageId: String, partId: String, pos: Int) {
        openAttach(messageId, partId, pos)
    }

    fun openAttachById(content: MailMessageContent, targetAttachId: String, pos: Int) {
        navigator?.openAttach(content, targetAttachId, pos)
    }

    fun openAttachByInfo(content: MailMessageContent, targetAttachInfo: AttachInformation, pos: Int) {
        navigator?.openAttachInfo(content, targetAttachInfo, pos)
    }

    fun release() {
        navigator = null
    }
}
