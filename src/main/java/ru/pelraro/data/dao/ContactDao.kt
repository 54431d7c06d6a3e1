/*
 * Defines the contact reads and writes the app relies on. Factory.create decides at runtime
 * whether they are served by a Room DAO or by an ORMLite DAO taken from the contacts helper, so
 * callers work with a ContactDao without knowing which backend they hold.
 */
package ru.pelraro.data.dao

import android.content.Context
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.db.ContactsRoomDb
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact

interface ContactDao {
    fun getAllContacts(): List<Contact>
    fun getContacts(offset: Long, maxContactsCount: Long): List<Contact>
    fun getContactsByEmail(email: String): List<Contact>
    fun getContactsByServerId(serverId: String): List<Contact>
    fun getSortedByLastNameAndEmailContacts(maxContactsCount: Long): List<Contact>
    fun getTopPriorityContacts(maxContactsCount: Long): List<Contact>
    fun getTopPriorityContacts(account: String, maxContactsCount: Long): List<Contact>
    fun insertContacts(contacts: List<Contact>)

    object Factory {
        fun create(context: Context, config: AddressBookConfig): ContactDao {
            return when {
                // Room is chosen only when both checks pass. For example, contactsOrm ROOM with
                // the migration not yet completed still falls through to ORMLite. The ORMLite DAO
                // is cast, so the helper's DAO class must implement ContactDao.
                config.contactsOrm == AddressBookConfig.ContactsOrm.ROOM &&
                        config.isMigrateToRoomCompleted -> ContactsRoomDb.getDatabase(context).getRoomContactDao()
                else -> ContactsHelper.getInstance(context).getDao(Contact::class.java) as ContactDao
            }
        }
    }
}
