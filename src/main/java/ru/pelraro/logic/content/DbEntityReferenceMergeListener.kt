package ru.pelraro.logic.content

import androidx.annotation.WorkerThread

import ru.pelraro.data.cmd.database.ObservableMessagesMergerDelegate
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "DbEntityReferenceMergeListener")
internal class DbEntityReferenceMergeListener(private val messagesMerger: ObservableMessagesMergerDelegate,
                                     private val loader: LoadEntitiesInFolderFromReferencesDbAction,
                                     private val accountName: String,
                                     private val entities: List<MailListItem<*>>) : DbMergeListener<MailEntityReference> {

    @WorkerThread
    override fun onReferenceChanged(element: MailEntityReference, original: MailEntityReference, sessionId: Int) {
        // A change is forwarded only when both references are messages, and only if both load from
        // the database.
        if (element.entityType == MailEntityType.MESSAGE && original.entityType == MailEntityType.MESSAGE) {
            val loadedNew = loader.loadMessage(accountName, element.entityId)
            val loadedOld = loader.loadMessage(accountName, original.entityId)
            if (loadedNew != null && loadedOld != null) {
                messagesMerger.onMessageChanged(loadedNew, loadedOld, sessionId)
            }
        }
    }

    @WorkerThread
    override fun onReferenceMerged(element: MailEntityReference, sessionId: Int) {
        // Messages found in the database are not reported here. Only when the load returns null is
        // the message looked up in the in-memory entities.
        if (element.entityType == MailEntityType.MESSAGE) {
            val foundMessage = loader.loadMessage(accountName, element.entityId)
            if (foundMessage == null) {
                log.w("Message not found in DAO")
                for (mailListItem in entities) {
                    val fromList = mailListItem.acceptVisitor(GetMailMessageItemVisitor(element))
                    // Every list item that yields a message is reported, so the same reference can
                    // be merged more than once.
                    fromList?.let { messagesMerger.onMessageMerged(it, sessionId) }
                }
            }
        } else if (element.entityType == MailEntityType.THREAD) {
            for (mailListItem in entities) {
                val found = mailListItem.acceptVisitor(GetMailThreadVisitor(element))
                if (found != null) {
                    found.mailThreadRepresentations?.forEach {
                        // containerId is a string, so the folder id is compared as text. Only the
                        // representation for this folder is reported.
                        if (it.folderId.toString() == element.containerId) {
                            // Builds a stand-alone message from the thread's representation. Its
                            // id is the thread's last message id, and accountName comes from the
                            // thread.
                            val message = MailMessage().apply {
                                from = it.from
                                to = it.to
                                accountName = found.accountName
                                id = it.lastMessageId
                                subject = it.subject
                                snippet = it.snippet
                                isUnread = it.isUnread
                                priority = it.priority
                                mailPaymentsMeta = it.mailPaymentsMeta
                                eventICSMeta = it.eventICSMeta
                                // Each label is linked back to the message being built through
                                // this.
                                labels = it.labels.map { MessageLabel(it.label, this) }
                                goToActionMeta = it.goToActionMeta
                            }
                            messagesMerger.onMessageMerged(message, sessionId)
                        }
                    }
                }
            }

        }
    }

    @WorkerThread
    override fun onMergeFinished() {
        messagesMerger.onMergeFinished()
    }

    @WorkerThread
    override fun onElementsAdded(newElements: List<MailEntityReference>) {
        // All added references are loaded in one call, and the result is passed on as a single
        // batch.
        val loadedMessages = loader.loadMessages(accountName, newElements)
        messagesMerger.onMessagesAdded(loadedMessages)
    }

    companion object {
        private val log = Log.getLog(DbEntityReferenceMergeListener::class.java)
    }
}
