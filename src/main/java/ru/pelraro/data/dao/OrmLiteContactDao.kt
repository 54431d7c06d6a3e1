/*
 * Implements ContactDao on ORMLite's BaseDaoImpl, turning each read into a query and each write
 * into a batch of createOrUpdate calls. Reads log failures and return an empty list, so callers
 * cannot tell an empty table from a failed query, while writes log and rethrow.
 */
package ru.pelraro.data.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import java.sql.SQLException
import ru.pelraro.domain.Contact
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "OrmLiteContactDao", logLevel = Level.V)
class OrmLiteContactDao : BaseDaoImpl<Contact, Long>, ContactDao {
    companion object {
        private val LOG = Log.getLog(OrmLiteContactDao::class.java)
    }

    /**
     * ORMLite builds custom DAO classes through constructors like these, taking either a table
     * config or the entity class.
     */
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<Contact>) : super(connectionSource, tableConfig)

    constructor(connectionSource: ConnectionSource, dataClass: Class<Contact>) : super(connectionSource, dataClass)

    constructor(dataClass: Class<Contact>) : super(dataClass)

    override fun getAllContacts(): List<Contact> =
            try {
                queryForAll()
            } catch (e: SQLException) {
                LOG.e("error retrieving contacts", e)
                emptyList()
            }

    override fun getContacts(offset: Long, maxContactsCount: Long): List<Contact> =
            try {
                // No ordering is set, so which rows fall in the window is up to the database;
                // offset 20 with max 10 skips 20 rows and returns at most 10.
                queryBuilder().limit(maxContactsCount).offset(offset).query()
            } catch (e: SQLException) {
                LOG.e("error retrieving contacts", e)
                emptyList()
            }

    override fun getContactsByEmail(email: String): List<Contact> =
            try {
                // This catch, like the other Exception catches here, also turns runtime errors
                // into an empty list, unlike the SQLException-only catches.
                queryForEq("email", email)
            } catch (e: Exception) {
                LOG.e("error retrieving contacts", e)
                emptyList()
            }

    override fun getContactsByServerId(serverId: String): List<Contact> =
            try {
                queryForEq("server_id", serverId)
            } catch (e: Exception) {
                LOG.e("error retrieving contacts", e)
                emptyList()
            }

    override fun getSortedByLastNameAndEmailContacts(maxContactsCount: Long): List<Contact> =
            try {
                // Sorts by last name, then email, both under SQLite's NOCASE collation, so "smith"
                // and "Smith" sort together.
                queryBuilder().limit(maxContactsCount).orderByRaw("lastname COLLATE NOCASE, email COLLATE NOCASE").query()
            } catch (e: SQLException) {
                LOG.e("error retrieving contacts", e)
                emptyList()
            }

    override fun getTopPriorityContacts(maxContactsCount: Long): List<Contact> =
            try {
                // Ascending false puts the highest priority first, and the limit keeps only that
                // many top rows.
                queryBuilder().orderBy("priority", false).limit(maxContactsCount).query()
            } catch (e: Exception) {
                LOG.e("error retrieving contacts", e)
                emptyList()
            }

    override fun getTopPriorityContacts(account: String, maxContactsCount: Long): List<Contact> =
            try {
                // The account filter is part of the same SQL statement, so the limit counts only
                // that account's contacts.
                queryBuilder().orderBy("priority", false).limit(maxContactsCount).where().eq("account", account).query()
            } catch (e: Exception) {
                LOG.e("error retrieving contacts", e)
                emptyList()
            }

    override fun insertContacts(contacts: List<Contact>) {
        try {
            // All createOrUpdate calls run as one ORMLite batch; each contact is updated when its
            // id already exists and created otherwise.
            callBatchTasks {
                for (contact in contacts) {
                    createOrUpdate(contact)
                }
            }
        } catch (e: SQLException) {
            // An insert failure is logged and rethrown, so the caller learns that writes may be
            // missing.
            LOG.e("error insert contacts", e)
            throw e
        }
    }
}
