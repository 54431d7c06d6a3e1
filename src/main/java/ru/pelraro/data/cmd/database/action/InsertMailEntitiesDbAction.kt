/*
 * Stores mail list items from the server in the local database, merging each with any stored row
 * that has the same key. insertEntities sends every item to an inner visitor. For each type the
 * visitor looks up the stored row, lets a mapper fold the server data into it, saves it with
 * createOrUpdate and then merges its colored labels. Visiting a thread also stores each of its
 * folder representations. Every visit returns a count of changed lines, and insertEntities sums
 * these counts.
 */
package ru.pelraro.data.cmd.database.action

import java.sql.SQLException
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.cmd.database.MailMessageMapper
import ru.pelraro.data.cmd.database.MailThreadMapper
import ru.pelraro.data.cmd.database.MailThreadRepresentationMapper
import ru.pelraro.data.cmd.database.MergeColoredLabels
import ru.pelraro.data.cmd.database.MergeThreads
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemShortDescriptionVisitor
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "InsertMailEntitiesDbAction")
internal class InsertMailEntitiesDbAction(daoProvider: DatabaseDaoProvider, shouldUpdateMailMeta: Boolean = true) : DatabaseAction(daoProvider) {

    /**
     * One visitor is shared by all items passed to insertEntities, and each of its methods returns
     * the changed lines for one item.
     */
    private val insertVisitor = InsertItemVisitor()
    private val shortDescriptionVisitor = MailListItemShortDescriptionVisitor()
    private val messageMapper: MailMessageMapper = MailMessageMapper(shouldUpdateMailMeta)
    private val threadRepresentationMapper = MailThreadRepresentationMapper()
    private val threadMapper = MailThreadMapper(MergeThreads.TransactionMetaDataMergerImpl(orderDao))
    private val mergeColoredLabels = MergeColoredLabels(threadLabelDao, messageLabelDao)

    private inner class InsertItemVisitor : MailListItemVisitor<Int> {
        @Throws(SQLException::class)
        override fun visitMailMessage(server: MailMessage): Int {
            // Messages are matched by id and account. When a stored one is found, that stored
            // object is merged and saved, so its generated id is kept.
            val local = messagesDao.queryBuilder().where().eq("_id", server.id).and().eq("account", server.accountName).queryForFirst() as MailMessage?
            val message = if (local != null) {
                messageMapper.mergeMessage(server, local)
                local
            } else {
                server
            }
            val statusResult = messagesDao.createOrUpdate(message)
            // Labels are merged after the row is written and are keyed by the saved message's
            // generated id.
            mergeColoredLabels.mergeMessageLabels(message.labels, message.generatedId)
            logInsertion(message, statusResult.isCreated)
            return statusResult.numLinesChanged
        }

        // A lone representation is not stored and adds 0 to the total; representations are stored
        // only through their thread.
        override fun visitMailThreadRepresentation(representation: MailThreadRepresentation): Int {
            return 0
        }

        @Throws(SQLException::class)
        override fun visitMetaThread(metaThread: MetaThread): Int {
            // Meta threads are keyed by folder and account, not by id. Copying the stored
            // generated id makes createOrUpdate write to that row instead of adding a second one
            // for the folder.
            val local = metaThreadsDao.queryBuilder().where().eq("folder_id", metaThread.folderId).and().eq("account", metaThread.account).queryForFirst() as MetaThread?
            if (local != null) {
                metaThread.generatedId = local.generatedId
            }
            val statusResult = metaThreadsDao.createOrUpdate(metaThread)
            logInsertion(metaThread, statusResult.isCreated)
            return statusResult.numLinesChanged
        }

        @Throws(SQLException::class)
        override fun visitMailThread(server: MailThread): Int {
            // cur, the stored thread after its merge, is passed to insertRepresentation so that
            // representations already stored for it can be found.
            val cur = threadsDao.queryBuilder().where().eq("_id", server.id).and().eq("account", server.accountName).queryForFirst() as MailThread?
            val thread = if (cur != null) {
                threadMapper.mergeThread(server, cur)
                cur
            } else {
                server
            }
            val statusResult = threadsDao.createOrUpdate(thread)
            var linesUpdated = statusResult.numLinesChanged
            logInsertion(server, statusResult.isCreated)
            // Every representation counts as one changed line
            for (serverRepres in server.mailThreadRepresentations) {
                insertRepresentation(serverRepres, cur)
                linesUpdated++
            }
            return linesUpdated
        }

        private fun logInsertion(item: MailListItem<*>, isNew: Boolean) {
            log.d((if (isNew) "Insert " else "Update ") + item.acceptVisitor(shortDescriptionVisitor))
        }

        @Throws(SQLException::class)
        private fun insertRepresentation(serverRepres: MailThreadRepresentation, localThread: MailThread?) {
            // For a stored thread, a representation for the same folder is merged and updated in
            // place; otherwise the new one is linked to the stored thread and added to its
            // collection. For a new thread, each representation is created directly.
            if (localThread != null) {
                val result = threadRepresentationsDao.queryBuilder()
                    .where()
                    .eq("folder_id", serverRepres.folderId)
                    .and()
                    .eq("mail_thread", localThread.generatedId)
                    .queryForFirst() as MailThreadRepresentation?
                if (result != null) {
                    // This path returns early, so it logs an update and merges labels by the
                    // stored representation's generated id.
                    threadRepresentationMapper.mergeRepresentation(serverRepres, result)
                    threadRepresentationsDao.update(result)
                    mergeColoredLabels.mergeThreadLabels(result.labels, result.generatedId)
                    logInsertion(serverRepres, false)
                    return
                } else {
                    serverRepres.mailThread = localThread
                    localThread.mailThreadRepresentations.add(serverRepres)
                }

            } else {
                threadRepresentationsDao.create(serverRepres)
            }
            mergeColoredLabels.mergeThreadLabels(serverRepres.labels)
            logInsertion(serverRepres, true)
        }
    }

    @Throws(SQLException::class)
    fun insertEntities(entities: List<MailListItem<*>>): Int {
        // Example: a message changing 1 line, a new thread changing 1 line with 2 representations,
        // and a lone representation give 1 + 3 + 0 = 4.
        return entities.sumBy { it.acceptVisitor(insertVisitor) }
    }

    companion object {
        private val log = Log.getLog(InsertMailEntitiesDbAction::class.java)
    }
}
