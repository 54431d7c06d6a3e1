/*
 * Removes one account's mail entity rows that nothing points to any more, and reports how many
 * rows went. clearUnreferredEntities runs five deletes in a fixed order, each built with ORMLite
 * query builders on the DAOs inherited from DatabaseAction. Thread representations without a
 * folder reference go first, then unreferenced messages, then threads left without a
 * representation. Message contents without a message follow when requested, and last come meta
 * threads without a folder reference. Later steps read tables that earlier steps have just pruned.
 */
package ru.pelraro.data.cmd.database.action

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityType

class ClearUnreferredMailEntitiesDbAction(dao: DatabaseDaoProvider) : DatabaseAction(dao) {

    companion object {
        // Entity ids are compared against integer columns, so the raw column is cast to BIGINT
        private fun castColumn(colName: String): String {
            return "cast($colName as BIGINT)"
        }
    }

    /**
     * Returns the sum of rows deleted by every step, or 0 when nothing was unreferenced. Kotlin
     * evaluates the + operands left to right, so deleteThreads sees representations already
     * removed and deleteMessageContents sees messages already removed. Reordering the terms would
     * leave rows behind until a later run.
     */
    fun clearUnreferredEntities(account: String, cleanUpContents: Boolean): Int {
        return deleteThreadRepresentations(account) +
                deleteMessages(account) +
                deleteThreads(account) +
                (if (cleanUpContents) deleteMessageContents(account) else 0) +
                deleteMetaThreadEntries(account)

    }


    private fun deleteThreadRepresentations(account: String): Int {
        with(referencesDao) {
            val referencedThreadRepresentations = queryBuilder().apply {
                where()
                    .eq("account", account)
                    .and()
                    .eq("container_type", MailEntityContainerType.FOLDER)
                    .and()
                    .eq("entity_type", MailEntityType.THREAD)
                    .and()
                    // correlated with the joined mail_thread row of the outer query
                    .raw("entity_id = `mail_thread`._id")
            }
            val threads = threadsDao.queryBuilder().apply {
                where().eq("account", account)
            }
            // Selects ids of representations whose thread belongs to the account and has no
            // folder-thread reference for that account; the NOT EXISTS subquery is evaluated per
            // joined thread row.
            val threadRepresentationsToDelete = threadRepresentationsDao.queryBuilder().apply {
                selectColumns("_id")
                join(threads)
                where().not().exists(referencedThreadRepresentations)
            }
            return threadRepresentationsDao.deleteBuilder().apply {
                where().`in`("_id", threadRepresentationsToDelete)
            }.delete()
        }
    }

    private fun deleteThreads(account: String): Int {
        // No account filter here: a thread survives if any representation, of any account, still
        // names it in the mail_thread column.
        val allReferencedThreads = threadRepresentationsDao.queryBuilder().selectColumns("mail_thread")

        return threadsDao.deleteBuilder().apply {
            where().eq("account", account)
                .and()
                .notIn("id", allReferencedThreads)
        }.delete()
    }

    private fun deleteMessageContents(account: String): Int {
        val allMessagesIds = messagesDao.queryBuilder().apply {
            selectColumns("_id")
            where().eq("account", account)
        }
        // A content row of the account is deleted once no message of that account has the same
        // _id.
        return messageContentsDao.deleteBuilder().apply {
            where().eq("account", account)
                .and()
                .notIn("_id", allMessagesIds)
        }.delete()
    }

    private fun deleteMessages(account: String): Int {
        with(referencesDao) {
            val commandsForEntitiesRemoval = queryBuilder().apply {
                selectColumns("entity_id")
                where()
                    .eq("account", account)
                    .and()
                    .eq("entity_type", MailEntityType.MESSAGE)
            }
            val allReferencedThreads = queryBuilder().apply {
                selectColumns("entity_id")
                where().eq("account", account)
                    .and()
                    .eq("container_type", MailEntityContainerType.FOLDER)
                    .and()
                    .eq("entity_type", MailEntityType.THREAD)
            }

            // A message is deleted only when it is not itself referenced as a MESSAGE entity and
            // its thread has no folder reference. Each filter in MessagesBeingRemovedFilters.all
            // then receives this same where builder.
            return messagesDao.deleteBuilder().apply {
                val deleteWhere = where().eq("account", account)
                    .and()
                    .notIn("_id", commandsForEntitiesRemoval)
                    .and()
                    .notIn("mail_thread_id", allReferencedThreads)
                for (filter in MessagesBeingRemovedFilters.all) {
                    filter.applyRemoveFilter(deleteWhere)
                }
            }.delete()
        }
    }

    private fun deleteMetaThreadEntries(account: String): Int {
        val all = referencesDao.queryBuilder().apply {
            selectRaw(castColumn("entity_id"))
            where().eq("account", account)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("entity_type", MailEntityType.META_THREAD)
        }
        // Meta threads of the account survive only if their folder_id matches a META_THREAD folder
        // reference's entity_id.
        return metaThreadsDao.deleteBuilder().apply {
            where().eq("account", account).and().not().`in`("folder_id", all)
        }.delete()
    }
}
