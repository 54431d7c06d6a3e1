/*
 * Keeps stored mail entity references in step with a fetched, sorted batch during a merge run by
 * the DbMergerDelegate base class. Elements are ordered by sort token through ReferenceComparator,
 * in the direction mergerQuery gives. Every scoped query or delete starts from mergerQuery's raw
 * where clause. Each callback notifies dbReferenceMergeListener first, then does its database
 * work, then calls the base implementation. Delete failures are logged and the merge goes on.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.stmt.QueryBuilder
import java.sql.SQLException
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.logic.content.DbEntityReferenceMergeListener
import ru.pelraro.logic.content.DbMergerDelegate
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "MailEntityReferenceMergerDelegate")
internal class MailEntityReferenceMergerDelegate(
    referenceDelegate: Dao<MailEntityReference, String>,
    private val mergerQuery: ReferenceMergerQuery,
    private val dbReferenceMergeListener: DbEntityReferenceMergeListener
) : DbMergerDelegate<String, MailEntityReference, String>(referenceDelegate,
    ReferenceComparator(
        mergerQuery.isSortAscending())) {

    override fun getRange(): ContentMerger.Range {
        return ContentMerger.Range.ENTITY
    }

    override fun onMergeStarted() {
        dbReferenceMergeListener.onMergeFinished()
        super.onMergeStarted()
    }

    override fun onNewElements(newElements: List<MailEntityReference>) {
        dbReferenceMergeListener.onElementsAdded(newElements)
        super.onNewElements(newElements)
    }

    override fun mapFrom(from: MailEntityReference, to: MailEntityReference) {
        to.accountName = from.accountName
        to.containerType = from.containerType
        to.containerId = from.containerId
        to.entityType = from.entityType
        to.entityId = from.entityId
        to.sortToken = from.sortToken
    }

    /**
     * Deletes by account, container type, container id, entity type, entity id and sort token.
     */
    override fun removeElement(element: MailEntityReference, index: Int) {
        // The listener is told before the row is deleted. The base removal still runs when the
        // delete failed and was only logged.
        dbReferenceMergeListener.onReferenceMerged(element, index)
        try {
            val deleteBuilder = dao.deleteBuilder()
            // Matches on all six mapped fields, so only rows identical to the element in account,
            // container, entity and sort token are deleted.
            deleteBuilder.where().eq("account", element.accountName)
                .and().eq("container_type", element.containerType).and()
                .eq("container_id", element.containerId).and()
                .eq("entity_type", element.entityType).and()
                .eq("entity_id", element.entityId).and()
                .eq("sort_token", element.sortToken)
            deleteBuilder.delete()
        } catch (e: SQLException) {
            log.e("Unable to remove", e)
        }
        super.removeElement(element, index)
    }

    override fun updateItem(element: MailEntityReference, old: MailEntityReference, index: Int) {
        dbReferenceMergeListener.onReferenceChanged(element, old, index)
        try {
            val deleteBuilder = dao.deleteBuilder()
            // Replaces the row instead of updating it. Rows in the query scope that share the
            // element's sort token are deleted, then the element is inserted. A failed delete is
            // only logged, while a failed insert throws IllegalStateException.
            val where = deleteBuilder.where()
            where.raw(mergerQuery.buildWhere(dao).statement).and().eq("sort_token", element.sortToken)
            deleteBuilder.delete()
        } catch (e: SQLException) {
            log.e("Unable to remove", e)
        }
        try {
            dao.create(element)
        } catch (e: SQLException) {
            throw IllegalStateException("Can't create element", e)
        }
        super.updateItem(element, old, index)
    }

    override fun removeTopTail(element: MailEntityReference?): Int {
        try {
            val deleteBuilder = dao.deleteBuilder()
            // With a null element the whole query scope is cleared. Otherwise only rows ahead of
            // the element in merge order are deleted: ascending with token "m" removes tokens
            // below "m", and descending removes tokens above it. Returns the deleted count, or 0
            // after a logged SQL failure.
            val where = deleteBuilder.where()
                .raw(mergerQuery.buildWhere(dao).statement)
            if (element != null) {
                if (mergerQuery.isSortAscending()) {
                    where.and().lt("sort_token", element.sortToken)
                } else {
                    where.and().gt("sort_token", element.sortToken)
                }
            }
            return deleteBuilder.delete()
        } catch (e: SQLException) {
            log.e("Unable to remove top", e)
        }
        return 0
    }

    override fun removeBottomTail(element: MailEntityReference?): Int {
        try {
            val deleteBuilder = dao.deleteBuilder()
            // Mirrors removeTopTail. With an element, it drops rows after it in merge order. With
            // null, it clears the scope.
            val where = deleteBuilder.where().raw(mergerQuery.buildWhere(dao).statement)

            if (element != null) {
                if (mergerQuery.isSortAscending()) {
                    where.and().gt("sort_token", element.sortToken)
                } else {
                    where.and().lt("sort_token", element.sortToken)
                }
            }
            return deleteBuilder.delete()
        } catch (e: SQLException) {
            log.e("Unable to remove bottom", e)
        }
        return 0
    }

    @Throws(SQLException::class)
    override fun createQuery(
        query: QueryBuilder<MailEntityReference, String>,
        from: MailEntityReference,
        to: MailEntityReference,
        newElements: List<MailEntityReference>): PreparedQuery<MailEntityReference> {
        // Loads the stored slice from `from` to `to`, both inclusive, in merge order. Ascending
        // from "b" to "f" gives sort_token >= "b" and <= "f". Descending from "f" to "b" gives <=
        // "f" and >= "b".
        val queryBuilder = query
            .orderBy("sort_token", mergerQuery.isSortAscending())
            .where()
            .raw(mergerQuery.buildWhere(dao).statement)
            .and()

        if (mergerQuery.isSortAscending()) {
            queryBuilder.ge("sort_token", from.sortToken).and()
                .le("sort_token", to.sortToken)
        } else {
            queryBuilder.le("sort_token", from.sortToken).and()
                .ge("sort_token", to.sortToken)
        }
        return queryBuilder.prepare()
    }

    /**
     * Compares sort tokens as plain strings, so "10" sorts before "9". Descending order swaps the
     * operands.
     */
    class ReferenceComparator(private val isSortAscending: Boolean) : Comparator<MailEntityReference> {
        override fun compare(o1: MailEntityReference, o2: MailEntityReference): Int {
            val s1 = o1.sortToken
            val s2 = o2.sortToken
            return if (isSortAscending) {
                s1.compareTo(s2)
            } else {
                s2.compareTo(s1)
            }
        }
    }

    companion object {
        private val log = Log.getLog(MailsMergerDelegate::class.java)
    }
}
