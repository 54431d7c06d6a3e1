package ru.pelraro.data.migration.room

import android.content.Context
import ru.pelraro.data.dao.ContactDao
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.db.ContactsRoomDb
import ru.pelraro.data.mapper.ContactMapper
import ru.pelraro.domain.Contact

/**
 * Copies the address book contacts from the OrmLite contacts database into the Room one: each
 * contact keeps its id, so its phones and social accounts still point at it.
 */
class FromOrmLiteToRoom(private val context: Context) {

    fun migrate() {
        val contacts = (ContactsHelper.getInstance(context).getDao(Contact::class.java) as ContactDao).getAllContacts()
        val roomDb = ContactsRoomDb.getDatabase(context)
        roomDb.runInTransaction {
            roomDb.getRoomContactDao().insertContacts(contacts)
            for (contact in contacts) {
                val contactId = contact.id ?: continue
                contact.phones?.let { phones ->
                    roomDb.getPhoneDao().insertOrReplace(phones.map { ContactMapper.toPhoneEntity(it, contactId) })
                }
                contact.socials?.let { socials ->
                    roomDb.getSocialDao().insertOrReplace(socials.map { ContactMapper.toSocialEntity(it, contactId) })
                }
            }
        }
    }
}
