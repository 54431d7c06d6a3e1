/*
 * Serves ContactDao through Room. Room implements each abstract query method, returning entities
 * bundled with their includes, and each ContactDao method runs the matching query and maps every
 * row to a domain Contact with ContactMapper. Writes go the other way, converting contacts to
 * ContactEntity and handing them to BaseDao's insertOrReplace.
 */
package ru.pelraro.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.pelraro.data.entity.ContactEntity
import ru.pelraro.data.entity.ContactWithIncludesEntity
import ru.pelraro.data.mapper.ContactMapper
import ru.pelraro.domain.Contact

@Dao
interface RoomContactDao : BaseDao<ContactEntity>, ContactDao {

    @Transaction
    @Query("")
    fun getAllContactsWithIncludes(): List<ContactWithIncludesEntity>

    @Transaction
    @Query("")
    fun getContactsWithIncludes(offset: Long, maxContactsCount: Long): List<ContactWithIncludesEntity>

    @Transaction
    @Query("")
    fun getContactsWithIncludesByEmail(email: String): List<ContactWithIncludesEntity>

    @Transaction
    @Query("")
    fun getContactsWithIncludesByServerId(serverId: String): List<ContactWithIncludesEntity>

    @Transaction
    @Query("")
    fun getSortedByLastNameAndEmailContactsWithIncludes(maxContactsCount: Long): List<ContactWithIncludesEntity>

    @Transaction
    @Query("")
    fun getTopPriorityContactsWithIncludes(maxContactsCount: Long): List<ContactWithIncludesEntity>

    @Transaction
    @Query("")
    fun getTopPriorityContactsWithIncludes(account: String, maxContactsCount: Long): List<ContactWithIncludesEntity>

    /**
     * The mapping runs row by row, so the result keeps the query's row count and order, and an
     * empty result gives an empty list. Unlike the ORMLite DAO, errors are not caught here and
     * reach the caller.
     */
    override fun getAllContacts(): List<Contact> = getAllContactsWithIncludes().map { contactEntity -> ContactMapper.toContact(contactEntity) }
    override fun getContacts(offset: Long, maxContactsCount: Long): List<Contact> = getContactsWithIncludes(offset, maxContactsCount).map { contactEntity -> ContactMapper.toContact(contactEntity) }
    override fun getContactsByEmail(email: String): List<Contact> = getContactsWithIncludesByEmail(email).map { contactEntity -> ContactMapper.toContact(contactEntity) }
    override fun getContactsByServerId(serverId: String): List<Contact> = getContactsWithIncludesByServerId(serverId).map { contactEntity -> ContactMapper.toContact(contactEntity) }
    override fun getSortedByLastNameAndEmailContacts(maxContactsCount: Long): List<Contact> = getSortedByLastNameAndEmailContactsWithIncludes(maxContactsCount).map { contactEntity -> ContactMapper.toContact(contactEntity) }
    override fun getTopPriorityContacts(maxContactsCount: Long): List<Contact> = getTopPriorityContactsWithIncludes(maxContactsCount).map { contactEntity -> ContactMapper.toContact(contactEntity) }
    override fun getTopPriorityContacts(account: String, maxContactsCount: Long): List<Contact> = getTopPriorityContactsWithIncludes(account, maxContactsCount).map { contactEntity -> ContactMapper.toContact(contactEntity) }
    /**
     * Each contact is converted first, so the list passed to insertOrReplace has the input's
     * length and order.
     */
    override fun insertContacts(contacts: List<Contact>) = insertOrReplace(contacts.map { contact -> ContactMapper.toContactEntity(contact) })
}
