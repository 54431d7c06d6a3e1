/*
 * Contract for loading one message's content by id. Results do not come back as a return value.
 * They arrive on the content channel as Success with the content or Fail with the message id, and
 * each result carries back the thread id it was given.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.channel.DataChannel

interface LoadMessageContentInteractor {
    fun loadMessageContent(messageId: String, threadId: String?)

    fun getContentChannel(): DataChannel<ContentResult>

    sealed class ContentResult {
        data class Success(val content: MailMessageContent, val threadId: String?) : ContentResult()
        data class Fail(val messageId: String, val threadId: String?) : ContentResult()
    }
}
