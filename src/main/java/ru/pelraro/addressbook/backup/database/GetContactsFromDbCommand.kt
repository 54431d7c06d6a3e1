/*
 * Loads every stored SystemContactEntity row and returns the rows in an AsyncDbHandler response.
 */
package ru.pelraro.addressbook.backup.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.entity.SystemContactEntity

internal class GetContactsFromDbCommand(context: Context) : DatabaseCommandBase<Void,
        SystemContactEntity, Long>(context,
            SystemContactEntity::class.java,
        null) {

    /**
     * Ignores the dao parameter and gets a dao for the same entity class from the ContactsHelper
     * instance. queryForAll returns all rows, or an empty list when the table is empty.
     */
    override fun buildResponse(dao: Dao<SystemContactEntity, Long>): AsyncDbHandler.CommonResponse<SystemContactEntity, Long> {

        val contactsHelper = ContactsHelper.getInstance(context)
        val contactsDao = contactsHelper.obtainDao<SystemContactEntity, Long>(SystemContactEntity::class.java)
        val contacts = contactsDao.queryForAll()
        return AsyncDbHandler.CommonResponse(contacts)
    }
}
