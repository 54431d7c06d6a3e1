/*
 * Asynchronous attachment lookup: loadAttach starts a load, and the outcome arrives later as a
 * Result on resultChannel.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.march.channel.DataChannel

interface AttachmentsInteractor {

    val resultChannel: DataChannel<Result>

    fun loadAttach(messageId: String, pos: Int, attachId: String?, attachInfo: AttachInformation?)

    /**
     * Both results echo the request's pos, attachId and attachInfo so a receiver can match them to
     * its request. Fail carries the message id because no content was loaded.
     */
    sealed class Result {
        data class Success(
            val content: MailMessageContent,
            val pos: Int,
            val attachId: String?,
            val attachInfo: AttachInformation?
        ) : Result()

        data class Fail(
            val messageId: String,
            val pos: Int,
            val attachId: String?,
            val attachInfo: AttachInformation?
        ) : Result()
    }
}
