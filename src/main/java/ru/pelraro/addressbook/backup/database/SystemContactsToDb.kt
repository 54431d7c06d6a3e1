/*
 * Reads every data row of the contacts provider outside the app's own account type and groups the
 * rows by contact id, one Contact.Builder each. It fills each builder according to the row's MIME
 * type. It then empties the entity table and writes one entity per builder in a single batch task.
 */
package ru.pelraro.addressbook.backup.database

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.entity.SystemContactEntity
import ru.pelraro.systemaddressbook.SystemAddressBookConfig
import ru.pelraro.systemaddressbook.model.Contact

/**
 * Copies the device's address book into the "system_contact" table that the backup uploads: one row
 * a contact of the contacts provider (its id the book id), the contacts of the app's own account
 * left out; the rows before are replaced.
 */
internal object SystemContactsToDb {

    /**
     * Columns are read by index below: 0 is the contact id, 1 the MIME type, and 2 to 6 are DATA1
     * to DATA5, whose meaning depends on the MIME type.
     */
    private val PROJECTION = arrayOf(Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3,
        Data.DATA4, Data.DATA5)

    fun copy(context: Context) {
        val contacts = LinkedHashMap<Long, Contact.Builder>()
        // ACCOUNT_TYPE IS NULL keeps contacts that have no account, which "!= ?" alone would drop,
        // since a comparison with NULL is not true in SQL.
        context.contentResolver.query(Data.CONTENT_URI, PROJECTION,
            "(${RawContacts.ACCOUNT_TYPE} IS NULL OR ${RawContacts.ACCOUNT_TYPE} != ?)",
            arrayOf(SystemAddressBookConfig.getAccountType()), null)?.use { row ->
            while (row.moveToNext()) {
                // LinkedHashMap keeps contacts in the order of their first row; later rows with
                // the same id add to that same builder.
                val contact = contacts.getOrPut(row.getLong(0)) { Contact.Builder(row.getLong(0)) }
                val value = row.getString(2).orEmpty()
                when (row.getString(1)) {
                    // DATA2, DATA3 and DATA5 of a structured name are the given, family and middle
                    // names; a second name row replaces the first.
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> contact.name =
                        Contact.Name(row.getString(3).orEmpty(), row.getString(4).orEmpty(), row.getString(6).orEmpty())
                    // Takes the company from DATA1, then DATA5 (department) and DATA4 (title), in
                    // that order.
                    CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> contact.organization =
                        Contact.Organization(value, row.getString(6).orEmpty(), row.getString(5).orEmpty())
                    CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> contact.nickname = value
                    CommonDataKinds.Note.CONTENT_ITEM_TYPE -> contact.comment = value
                    // Phones and emails accumulate, one per row, with the type from DATA2 mapped
                    // by phoneType or emailType.
                    CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> contact.phones.add(Contact.Phone(value, phoneType(row.getInt(3))))
                    CommonDataKinds.Email.CONTENT_ITEM_TYPE -> contact.emails.add(Contact.Email(value, emailType(row.getInt(3))))
                    CommonDataKinds.Event.CONTENT_ITEM_TYPE -> if (row.getInt(3) == CommonDataKinds.Event.TYPE_BIRTHDAY) {
                        // "yyyy-mm-dd", or "--mm-dd" without the year
                        val date = value.split("-").map { it.toIntOrNull() ?: 0 }
                        // Parts are passed last first: "1990-05-17" splits into three parts and
                        // gives 17, 5, 1990, while "--05-17" splits into four, with an empty part
                        // that becomes 0, giving 17, 5, 0. Any other count sets no birth date.
                        if (date.size == 3 || date.size == 4) {
                            contact.birthDate = Contact.BirthDate(date[date.size - 1], date[date.size - 2], date[date.size - 3])
                        }
                    }
                }
            }
        }
        val helper = ContactsHelper.getInstance(context)
        val dao = helper.obtainDao<SystemContactEntity, Long>(SystemContactEntity::class.java)
        dao.callBatchTasks {
            // All rows are deleted before the new ones are created, so contacts removed from the
            // device leave the table; if the query returned null, the table ends up empty.
            dao.deleteBuilder().delete()
            contacts.values.forEach { dao.create(DomainAndDatabaseContactMapper.toEntity(it.build())) }
        }
    }

    private fun phoneType(type: Int): Contact.PhoneType = when (type) {
        CommonDataKinds.Phone.TYPE_MOBILE -> Contact.PhoneType.MOBILE
        CommonDataKinds.Phone.TYPE_HOME -> Contact.PhoneType.HOME
        CommonDataKinds.Phone.TYPE_WORK -> Contact.PhoneType.WORK
        CommonDataKinds.Phone.TYPE_WORK_MOBILE -> Contact.PhoneType.WORK_MOBILE
        CommonDataKinds.Phone.TYPE_FAX_WORK -> Contact.PhoneType.FAX_WORK
        CommonDataKinds.Phone.TYPE_FAX_HOME -> Contact.PhoneType.FAX_HOME
        CommonDataKinds.Phone.TYPE_OTHER_FAX -> Contact.PhoneType.FAX_OTHER
        CommonDataKinds.Phone.TYPE_OTHER -> Contact.PhoneType.OTHER
        else -> Contact.PhoneType.UNKNOWN
    }

    private fun emailType(type: Int): Contact.EmailType = when (type) {
        CommonDataKinds.Email.TYPE_HOME -> Contact.EmailType.HOME
        CommonDataKinds.Email.TYPE_WORK -> Contact.EmailType.WORK
        CommonDataKinds.Email.TYPE_MOBILE -> Contact.EmailType.MOBILE
        CommonDataKinds.Email.TYPE_OTHER -> Contact.EmailType.OTHER
        else -> Contact.EmailType.UNKNOWN
    }
}
