/*
 * Contract for loading a message header for payment photo display, with the outcome posted
 * asynchronously on a result channel rather than returned.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel

interface LoadPaymentMetaInteractor {
    fun getResultChannel(): DataChannel<Result>
    fun loadShowPhotosInfo(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?)

    sealed class Result {

        // The messageId field holds the loaded message itself, not an id.
        data class Success(
            val messageId: MailMessage,
            val type: MailPaymentsMeta.Type,
            val index: Int,
            val photoIndex: Int?,
        ) : Result()

        object Error : Result()
    }
}
