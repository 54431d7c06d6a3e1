/*
 * Chooses which merger delegate to build for syncing one folder's messages: outbox folders get the
 * schedule variant, and every other folder gets the plain observable delegate. Both receive the
 * same five DAOs plus account and folder id; only the plain delegate is given the chunk boundary
 * message ids.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.logic.content.ContextualMailBoxFolder

class MessagesMergerDelegateCreator {

    fun createDelegate(messagesDao: Dao<MailMessage, Int>, messageContentsDao: Dao<MailMessageContent, Int>, reprsDao : Dao<MailThreadRepresentation, Int>, threadsDao: Dao<MailThread, Int>, messageLabelDao: Dao<MessageLabel, Int> , account: String, folderId: Long,
                       chunkTopMessageId: String? = null, chunkBottomMessageId: String? = null): ObservableMessagesMergerDelegate =
            if (ContextualMailBoxFolder.isOutbox(folderId)) {
                // The chunk boundary ids are not passed here, so any values the caller gives are
                // ignored for outbox folders.
                ObservableScheduleMessagesMergerDelegate(messagesDao, messageContentsDao, reprsDao, threadsDao, messageLabelDao, account, folderId)
            } else {
                // Both chunk ids default to null when the caller omits them.
                ObservableMessagesMergerDelegate(messagesDao, messageContentsDao, reprsDao, threadsDao, messageLabelDao, account, folderId,
                        chunkTopMessageId, chunkBottomMessageId)
            }
}
