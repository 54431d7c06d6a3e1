/*
 * Reads one folder's mail list from the local database through its entity references, loading the
 * message, thread representation or meta thread each reference points to. loadEntitiesInFolder
 * pages through the references in sort order and resolves each one by type. It can also fill in
 * attachments from the message contents table, and it drops entries that cannot be shown.
 * References whose entity no longer exists are deleted as they are met. The message loaders serve
 * callers that already hold references and differ in whether a missing message also removes its
 * reference.
 */
package ru.pelraro.data.cmd.database.action

import android.content.Context
import java.sql.SQLException
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "LoadEntitiesInFolderFromReferencesDbAction")
internal class LoadEntitiesInFolderFromReferencesDbAction(daoProvider: DatabaseDaoProvider,
                                                          private val context: Context) : DatabaseAction(daoProvider) {

    /**
     * Only the four attachment columns are read, and a message with no contents row yields an
     * empty list. Regular attachments come first, then cloud, cloud stock and link attachments.
     */
    @Throws(SQLException::class)
    private fun loadAttaches(account: String, messageId: String): List<AttachInformation> {
        val content = messageContentsDao
            .queryBuilder()
            .selectColumns("attachments",
                "attach_cloud",
                "attach_cloud_stock",
                "attachlinks")
            .where()
            .eq("account", account)
            .and()
            .eq("_id", messageId)
            .queryForFirst() ?: return emptyList()


        val list = ArrayList<AttachInformation>()
        list.addAll(content.getAttachList(Attach.Disposition.ATTACHMENT))
        list.addAll(content.attachmentsCloud)
        list.addAll(content.attachmentsCloudStock)
        list.addAll(content.attachLinksList)
        return list
    }

    /**
     * The problem is reported instead of thrown, and the caller drops the entity and goes on
     * loading. The description gives both the entity's ids and the reference's ids so the two can
     * be matched.
     */
    private fun reportNullId(entity: MailListItem<*>, entityReference: MailEntityReference) {
        Assertions.createFor(context, "LoadEntitiesNullId").reportError("Null id for mail item entity read by reference",
                IllegalStateException("Null id for mail item entity read by reference"),
                Descriptions.combine(Descriptions.text("Entity id: " + entity.id),
                        Descriptions.text("Entity generated id: " + entity.generatedId),
                        Descriptions.text("Reference type: " + entityReference.entityType),
                        Descriptions.text("Reference id: " + entityReference.entityId),
                        Descriptions.text("Reference generated id: " + entityReference.generatedId),
                        Descriptions.text("Reference container type: " + entityReference.containerType)))
    }

    /**
     * For meta threads the reference's entity id is the folder id, so the row is looked up by
     * account and folder.
     */
    @Throws(SQLException::class)
    private fun loadMetaThread(account: String, folderId: String): MailListItem<*>? {
        return metaThreadsDao.queryBuilder()
                .where()
                .eq("account", account)
                .and()
                .eq("folder_id", folderId)
                .queryForFirst()
    }

    @Throws(SQLException::class)
    fun loadEntitiesInFolder(account: String, folderId: Long, offset: Long,
                             limit: Long, readableOnly: Boolean, withAttachments: Boolean): List<MailListItem<*>> {
        val isOutboxFolder = ContextualMailBoxFolder.isOutbox(folderId)
        // sort_token is sorted ascending only in the outbox and descending in every other folder.
        // Offset and limit then page through that order; for example, offset 40 with limit 20
        // gives the references ranked 41 to 60.
        val builder = referencesDao
                .queryBuilder()
                .orderBy("sort_token", isOutboxFolder)
                .offset(offset)
                .limit(limit)
                .where()
                .eq("account", account)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("container_id", folderId)
        if (readableOnly) {
            // Meta thread references are excluded in the query itself, so with readableOnly a page
            // is filled from messages and threads only.
            builder.and().not().eq("entity_type", MailEntityType.META_THREAD)
        }
        val references = builder.query()
        val entities = ArrayList<MailListItem<*>>()
        for (reference in references) {
            var entity: MailListItem<*>? = when (reference.entityType) {
                MailEntityType.MESSAGE -> loadMessage(account, reference.entityId)
                // A thread is loaded as its representation in the referencing container.
                MailEntityType.THREAD -> loadThreadRepresentation(account, reference.entityId, reference.containerId)
                MailEntityType.META_THREAD -> loadMetaThread(account, reference.entityId)
            }
            // Attachments are fetched only for mail items that report having some, with one
            // contents query per such item.
            if (withAttachments && entity is MailItem<*>) {
                if (entity.hasAttach()) {
                    entity.attaches = loadAttaches(account, entity.mailMessageId)
                }
            }
            // A reference without an entity is stale and gets removed
            if (entity == null) {
                log.e("Unable to get entity for reference $reference")
                referencesDao.delete(reference)
            }
            // An entity without an id is reported and dropped, but its reference is kept. A meta
            // thread with no messages is hidden as well. In both cases the returned list can be
            // shorter than limit.
            if (entity != null && entity.id == null) {
                reportNullId(entity, reference)
                entity = null
            } else if (entity is MetaThread && entity.messagesCount == 0) {
                entity = null
            }
            if (entity != null) {
                entities.add(entity)
            }
        }
        return entities
    }

    /**
     * Unlike loadMessages, this deletes a reference whose message is missing; references of other
     * types are ignored.
     */
    @Throws(SQLException::class)
    fun loadMessagesFromReferences(account: String, references: List<MailEntityReference>): List<MailMessage> {
        val messagesReferences = references.filterTo(ArrayList()) { reference -> reference.entityType == MailEntityType.MESSAGE }
        val messages = ArrayList<MailMessage>()
        for (reference in messagesReferences) {
            val entity = loadMessage(account, reference.entityId)
            if (entity == null) {
                log.e("Unable to get entity for reference $reference")
                referencesDao.delete(reference)
            }
            if (entity != null) {
                messages.add(entity)
            }
        }
        return messages
    }

    /**
     * The stored letters of the message references, in their order. A reference whose letter is not
     * stored is skipped, not deleted: a merge stores its letters after their new references
     * (MergeMailEntityReference).
     */
    @Throws(SQLException::class)
    fun loadMessages(account: String, references: List<MailEntityReference>): List<MailMessage> =
            references.filter { it.entityType == MailEntityType.MESSAGE }.mapNotNull { loadMessage(account, it.entityId) }

    @Throws(SQLException::class)
    fun loadMessage(account: String, messageId: String): MailMessage? {
        return messagesDao
                .queryBuilder()
                .where()
                .eq("account", account)
                .and()
                .eq("_id", messageId)
                .queryForFirst()
    }

    @Throws(SQLException::class)
    fun loadThreadRepresentation(account: String, threadId: String, folderId: String): MailThreadRepresentation? {
        // The subquery selects the id column of the thread with this _id in the account. The
        // representation must belong to that thread and to the given folder, and the first match
        // is returned.
        val threadsBuilder = threadsDao.queryBuilder()
        threadsBuilder.selectColumns("id").where().eq("account", account).and().eq("_id", threadId)
        return threadRepresentationsDao.queryBuilder().where().eq("folder_id", folderId).and().`in`("mail_thread", threadsBuilder).queryForFirst()
    }

    companion object {
        private val log = Log.getLog(LoadEntitiesInFolderFromReferencesDbAction::class.java)
    }
}
