/*
 * Brings the stored labels of one message or thread in line with a collection from the server,
 * through the ORMLite DAOs for message labels and thread labels. The isMsg flag picks both the DAO
 * and the key column, message or thread, for every query, delete and insert. mergeLabels loads the
 * stored label names, deletes the names the server list no longer has and inserts the new ones, so
 * labels present on both sides are left untouched.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.ColoredLabels
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.ThreadLabel

internal class MergeColoredLabels(private val threadLabelDao: Dao<ThreadLabel, Any>,
                                  private val messageLabelDao: Dao<MessageLabel, Any>) {

    private fun deleteLabels(isMsg: Boolean, id: Int, labels: Collection<String>? = null) {
        getDao(isMsg).deleteBuilder()
                .let {
                    val where = it.where()
                            .eq(getKeyColumn(isMsg), id)
                    // With no label names given, the delete matches every label row of the item;
                    // otherwise it matches only the listed names.
                    if (labels.isNullOrEmpty()) return@let it
                    where.and()
                            .`in`("label", labels)
                    return@let it
                }.delete()
    }

    private fun getKeyColumn(isMsg: Boolean) = if (isMsg) "message" else "thread"

    private fun insertLabels(isMsg: Boolean, labels: Collection<ColoredLabels>) {
        // The casts rely on callers passing MessageLabel items when isMsg is true and ThreadLabel
        // items otherwise, as the two public merge methods do. One by one: a collection's create is
        // a batch of its own, and nested in the merge's batch it leaves the merge's transaction open.
        if (isMsg) labels.forEach { messageLabelDao.create(it as MessageLabel) }
        else labels.forEach { threadLabelDao.create(it as ThreadLabel) }
    }

    private fun getDao(isMsg: Boolean): Dao<out ColoredLabels, Any> {
        return if (isMsg) messageLabelDao else threadLabelDao
    }

    private fun loadLabelSet(isMsg: Boolean, id: Int): MutableSet<String>? {
        val labels = getDao(isMsg).queryBuilder().where()
                .eq(getKeyColumn(isMsg), id)
                .query()
        // The names go into a mutable set so that mergeLabels can strike off, in place, each name
        // the server still has.
        return labels?.mapTo(LinkedHashSet()) { it.label!! }
    }

    private fun mergeLabels(isMsgLabels: Boolean, serverLabels: Collection<ColoredLabels>, itemId: Int?) {
        val needDelete = serverLabels.isEmpty()
        // Without an item id there is nothing to query, so the server labels are inserted as
        // given, and an empty list does nothing.
        if (itemId == null) {
            if (needDelete) {
                return
            } else {
                insertLabels(isMsgLabels, serverLabels)
                return
            }
        }

        val serverDbLabels = loadLabelSet(isMsgLabels, itemId)
                ?.takeIf { it.isNotEmpty() }
                ?: run {
                    if (needDelete) return
                    insertLabels(isMsgLabels, serverLabels)
                    return
                }

        if (needDelete) {
            deleteLabels(isMsgLabels, itemId)
            return
        }
        val toInsert = mutableListOf<ColoredLabels>()
        serverLabels.forEach {
            // Example: stored {a, b}, server {b, c}. b is removed from the set, c goes to
            // toInsert, and a stays in the set to be deleted.
            if (!serverDbLabels.remove(it.label)) {
                toInsert.add(it)
            }
        }
        if (serverDbLabels.isNotEmpty()) {
            deleteLabels(isMsgLabels, itemId, serverDbLabels)
        }

        if (toInsert.isNotEmpty()) {
            insertLabels(isMsgLabels, toInsert)
        }
    }


    fun mergeMessageLabels(serverLabels: Collection<MessageLabel>, msgId: Int?) = mergeLabels(true, serverLabels, msgId)

    fun mergeThreadLabels(serverLabels: Collection<ThreadLabel>, mtrId: Int?=null) = mergeLabels(false, serverLabels, mtrId)

    companion object
}
