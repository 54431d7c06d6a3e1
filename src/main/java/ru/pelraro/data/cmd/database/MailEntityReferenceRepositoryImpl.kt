/*
 * Stores and looks up mail entity references, the rows that place a message, thread or thread
 * representation into an account's container. Messages, threads and representations are turned
 * into a key reference by MailEntityReferenceMapper. buildReferenceWhere then matches stored rows
 * on account, entity type, entity id, container type and container id. Writes that change rows
 * clear the affected accounts' search-container references through deleteSearchReferences. Bulk
 * field updates go through updateReferences, which updates rows by generated id.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.stmt.UpdateBuilder
import com.j256.ormlite.stmt.Where
import java.sql.SQLException
import ru.pelraro.data.cmd.database.action.DatabaseAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MailEntityReferenceMapper
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

class MailEntityReferenceRepositoryImpl(daoProvider: DatabaseDaoProvider) :
    DatabaseAction(daoProvider), MailEntityReferenceRepository {

    /**
     * Updates only rows whose generated id is in the list, and applies each map entry as a column
     * value. Accounts go into a set so each account's search references are cleared once. An empty
     * list writes nothing.
     */
    fun updateReferences(
        references: List<MailEntityReference>,
        updatableFields: Map<String, Any>
    ) {
        val ids = ArrayList<Int>()
        val accounts = HashSet<String>()
        for (reference in references) {
            ids.add(reference.generatedId)
            accounts.add(reference.accountName)
        }
        updateFields(accounts, ids, updatableFields)
    }

    /**
     * The message is mapped to a key reference, and every row matching its five key fields is
     * deleted. The sort token plays no part.
     */
    @Throws(SQLException::class)
    override fun deleteForMessage(message: MailMessage) {
        val mailEntityMapper = MailEntityReferenceMapper()
        val entityReference = mailEntityMapper.fromMessage(message)
        deleteReference(entityReference)
    }

    @Throws(SQLException::class)
    override fun deleteByContainer(
        type: MailEntityType,
        account: String,
        containerType: MailEntityContainerType,
        containerId: String
    ) {
        // Removes all references of one entity type in a container, whatever their entity id.
        // Search references are cleared only when at least one row was deleted.
        val builder = referencesDao.deleteBuilder()
        val where = builder.where()
        where.whereAccount(
                account
            ).and()
                .whereEntityType(type).and()
                .whereContainerType(containerType).and().whereContainerId(containerId)
        if (builder.delete() > 0) {
            deleteSearchReferences(setOf(account))
        }
    }

    override fun updateEntityId(references: List<MailEntityReference>, newEntityId: String) {
        updateReferences(references,
            hashMapOf("entity_id" to newEntityId))
    }

    @Throws(SQLException::class)
    override fun deleteByType(type: MailEntityType, account: String) {
        val builder = referencesDao.deleteBuilder()
        builder.where().whereAccount(account).and().whereEntityType(type)
        if (builder.delete() > 0) {
            deleteSearchReferences(setOf(account))
        }
    }

    @Throws(SQLException::class)
    override fun deleteForThread(metaThread: MetaThread) {
        deleteReference(MailEntityReferenceMapper().fromMetaThread(metaThread))
    }

    /**
     * Rows are deleted by the ids of the given objects. Search references are cleared only for the
     * single account passed in, not for accounts read from the references.
     */
    override fun deleteReferences(references: List<MailEntityReference>, account: String) {
        if (referencesDao.delete(references) > 0) {
            deleteSearchReferences(setOf(account))
        }
    }

    override fun updateSortToken(references: List<MailEntityReference>, newSortToken: String) {
        updateReferences(references,
            hashMapOf("sort_token" to newSortToken))
    }

    override fun updateContainerId(references: List<MailEntityReference>, newContainerId: String) {
        updateReferences(references,
            hashMapOf("container_id" to newContainerId))
    }

    @Throws(SQLException::class)
    override fun saveForMessage(message: MailMessage): MailEntityReference? {
        val mailEntityMapper = MailEntityReferenceMapper()
        val entityReference = mailEntityMapper.fromMessage(message)
        return saveReference(entityReference)
    }

    @Throws(SQLException::class)
    override fun findForMessage(message: MailMessage): MailEntityReference? {
        val mailEntityMapper = MailEntityReferenceMapper()
        val entityReference = mailEntityMapper.fromMessage(message)
        return buildReferenceWhere(entityReference).queryForFirst()
    }

    override fun findForRepresentation(representation: MailThreadRepresentation): MailEntityReference? {
        val mapper = MailEntityReferenceMapper()
        val entityReference = mapper.fromRepresentation(representation)
        return buildReferenceWhere(entityReference).queryForFirst()
    }

    @Throws(SQLException::class)
    override fun saveForRepresentation(representation: MailThreadRepresentation): MailEntityReference? {
        val mapper = MailEntityReferenceMapper()
        val entityReference = mapper.fromRepresentation(representation)
        return saveReference(entityReference)
    }

    @Throws(SQLException::class)
    override fun saveForThread(metaThread: MetaThread): MailEntityReference? {
        val mapper = MailEntityReferenceMapper()
        val entityReference = mapper.fromMetaThread(metaThread)
        return saveReference(entityReference)
    }

    @Throws(SQLException::class)
    override fun deleteForRepresentation(representation: MailThreadRepresentation) {
        val mapper = MailEntityReferenceMapper()
        val entityReference = mapper.fromRepresentation(representation)
        deleteReference(entityReference)
    }

    /**
     * Acts as an upsert keyed on the five key fields. If a row exists, only its generated id is
     * copied onto the passed reference and the stored row is left unchanged. Otherwise the
     * reference is inserted. Search references of the account are cleared either way, and the
     * passed reference is returned, never null.
     */
    private fun saveReference(reference: MailEntityReference): MailEntityReference? {
        val existedReference = buildReferenceWhere(reference).queryForFirst()
        if (existedReference != null) {
            reference.generatedId = existedReference.generatedId
        } else {
            referencesDao.create(reference)
        }
        deleteSearchReferences(setOf(reference.accountName))
        return reference
    }

    private fun deleteReference(reference: MailEntityReference) {
        // The where clause is run as a query first, then the matched objects are deleted. Search
        // references are cleared only if something was removed.
        val where = buildReferenceWhere(reference)
        if (referencesDao.delete(where.query()) > 0) {
            deleteSearchReferences(setOf(reference.accountName))
        }
    }

    private fun Where<MailEntityReference, *>.whereContainerType(
        type: MailEntityContainerType
    ): Where<MailEntityReference, *> {
        return eq("container_type", type)
    }

    /**
     * Builds a select clause over the five key fields. The sort token is left out, so a match may
     * carry a different one.
     */
    private fun buildReferenceWhere(reference: MailEntityReference): Where<MailEntityReference, *> {
        return referencesDao.queryBuilder().where()
            .whereAccount(
                reference.accountName
            )
            .and().whereEntityType(reference.entityType).and()
            .whereEntityId(reference.entityId).and().whereContainerType(reference.containerType)
            .and().whereContainerId(reference.containerId)
    }

    private fun updateFields(
        accounts: HashSet<String>,
        generatedIds: ArrayList<Int>,
        updatableFields: Map<String, Any>
    ) {
        // An empty id list skips the update entirely, so no search references are cleared.
        if (generatedIds.isNotEmpty()) {
            val updateBuilder = referencesDao.updateBuilder()
            val set = ArrayList<UpdateBuilder<MailEntityReference, Any>>(updatableFields.size)
            for ((key, value) in updatableFields) {
                // updateColumnValue registers each column on the shared builder. The single update
                // below then writes all of them to every matched row.
                set.add(updateBuilder.updateColumnValue(key, value))
            }
            updateBuilder.where()
                .`in`("id", generatedIds)
            if (updateBuilder.update() > 0) {
                deleteSearchReferences(accounts)
            }
        }
    }

    // Search results of the given accounts are dropped whenever their references change
    @Throws(SQLException::class)
    fun deleteSearchReferences(accounts: Set<String>) {
        // Targets rows of container type SEARCH whose account is in the set, across all entity
        // types and containers.
        val searchRemover = referencesDao.deleteBuilder()
        searchRemover.where()
            .whereContainerType(
                MailEntityContainerType.SEARCH).and().`in`(
                "account", accounts)
        searchRemover.delete()
    }
}

/**
 * Each helper adds one equality test on a column and returns the Where, so calls chain with and().
 */
private fun Where<MailEntityReference, *>.whereEntityType(entityType: MailEntityType): Where<MailEntityReference, *> {
    return eq("entity_type", entityType)
}

private fun Where<MailEntityReference, *>.whereEntityId(entityId: String): Where<MailEntityReference, *> {
    return eq("entity_id", entityId)
}

private fun Where<MailEntityReference, *>.whereAccount(account: String): Where<MailEntityReference, *> {
    return eq("account", account)
}

private fun Where<MailEntityReference, *>.whereContainerId(containerId: String): Where<MailEntityReference, *> {
    return eq("container_id", containerId)
}
