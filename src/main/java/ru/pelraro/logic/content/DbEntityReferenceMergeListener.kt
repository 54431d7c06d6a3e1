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
        // Messages found in the database are reported as loaded. Only when the load returns null is
        // the message looked up in the in-memory entities.
        if (element.entityType == MailEntityType.MESSAGE) {
            val foundMessage = loader.loadMessage(accountName, element.entityId)
            if (foundMessage == null) {
                log.w("Message not found in DAO")
                pageMessages(element).forEach { messagesMerger.onMessageMerged(it, sessionId) }
            } else {
                messagesMerger.onMessageMerged(foundMessage, sessionId)
            }
        } else if (element.entityType == MailEntityType.THREAD) {
            threadMessages(element).forEach { messagesMerger.onMessageMerged(it, sessionId) }
        }
    }

    /**
     * The list items that yield the reference's message. Every one is reported, so the same
     * reference can be merged more than once.
     */
    private fun pageMessages(element: MailEntityReference): List<MailMessage> =
        entities.mapNotNull { it.acceptVisitor(GetMailMessageItemVisitor(element)) }

    /**
     * A stand-alone message for the referenced thread's representation in the reference's folder:
     * its id is the thread's last message id, and accountName comes from the thread.
     */
    private fun threadMessages(element: MailEntityReference): List<MailMessage> {
        val messages = ArrayList<MailMessage>()
        for (mailListItem in entities) {
            val found = mailListItem.acceptVisitor(GetMailThreadVisitor(element)) ?: continue
            found.mailThreadRepresentations?.forEach {
                // containerId is a string, so the folder id is compared as text.
                if (it.folderId.toString() == element.containerId) {
                    messages.add(MailMessage().apply {
                        from = it.from
                        to = it.to
                        accountName = found.accountName
                        id = it.lastMessageId
                        folderId = it.folderId
                        mailThreadId = found.id
                        date = it.date
                        subject = it.subject
                        snippet = it.snippet
                        isUnread = it.isUnread
                        priority = it.priority
                        mailPaymentsMeta = it.mailPaymentsMeta
                        eventICSMeta = it.eventICSMeta
                        // Each label is linked back to the message being built through this.
                        labels = it.labels.map { MessageLabel(it.label, this) }
                        goToActionMeta = it.goToActionMeta
                    })
                }
            }
        }
        return messages
    }

    @WorkerThread
    override fun onMergeFinished() {
        messagesMerger.onMergeFinished()
    }

    @WorkerThread
    override fun onElementsAdded(newElements: List<MailEntityReference>) {
        // The merge stores the letters after their references: a new letter not stored yet is
        // taken from the merged page, and a new thread gives its last letter. They are passed on
        // as a single batch.
        messagesMerger.onMessagesAdded(newElements.flatMap {
            when (it.entityType) {
                MailEntityType.THREAD -> threadMessages(it)
                MailEntityType.MESSAGE -> loader.loadMessages(accountName, listOf(it)).ifEmpty { pageMessages(it) }
                else -> emptyList()
            }
        })
    }

    companion object {
        private val log = Log.getLog(DbEntityReferenceMergeListener::class.java)
    }
}
