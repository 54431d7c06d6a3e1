package ru.pelraro.ui.fragments.mailbox

/**
 * Opens a message or one of its attachments by id, loading what it needs first.
 */
interface OpenMessageAndAttachResolver {
    fun loadAttach(messageId: String, attachPartId: String)
    fun loadMessageContent(messageId: String, threadId: String?)
}
