package ru.pelraro.data.mapper

import ru.pelraro.data.entity.ContactEntity
import ru.pelraro.data.entity.ContactWithIncludesEntity
import ru.pelraro.data.entity.PhoneEntity
import ru.pelraro.data.entity.SocialEntity
import ru.pelraro.domain.Contact
import ru.pelraro.domain.Phone
import ru.pelraro.domain.Social
import ru.pelraro.systemaddressbook.model.SystemContact

/**
 * Converts between the address book contact and the rows of the Room contacts database.
 */
object ContactMapper {

    /**
     * The contact with its phones and social accounts, each pointing back at it.
     */
    @JvmStatic
    fun toContact(entity: ContactWithIncludesEntity): Contact {
        val row = entity.contact
        val contact = Contact(
            row.id, row.email, row.emailWords, row.name, row.lastName, row.nameWords, row.nick,
            row.priority, row.avatarUri, row.account, row.gender, row.company, row.jobTitle,
            row.boss, row.address, row.comment, row.birthday, row.labels, row.serverId
        )
        contact.phones = entity.phones.map { Phone(contact, it.id, it.type, it.phoneNumber ?: "") }
        contact.socials = entity.socials.map { Social(it.id, it.type ?: "", it.account, it.displayName, contact) }
        return contact
    }

    /**
     * The contact's own row; its phones and social accounts are not part of it.
     */
    @JvmStatic
    fun toContactEntity(contact: Contact): ContactEntity = ContactEntity(
        contact.id ?: 0L, contact.email, contact.emailWords, contact.name, contact.lastName,
        contact.nameWords, contact.nick, contact.priority, contact.avatarUri, contact.account,
        contact.gender, contact.company, contact.jobTitle, contact.boss, contact.address,
        contact.comment, contact.birthdayString, contact.labelsString, contact.serverId
    )

    @JvmStatic
    fun toPhoneEntity(phone: Phone, contactId: Long): PhoneEntity =
        PhoneEntity(phone.id, phone.type, phone.phoneNumber, contactId)

    @JvmStatic
    fun toSocialEntity(social: Social, contactId: Long): SocialEntity =
        SocialEntity(social.id, social.type, social.account, social.displayName, contactId)

    /**
     * The device's contacts that have an email, as address book contacts: the email, the name the
     * device shows, the postal address, the photo and the phone numbers; what the device does not
     * keep stays empty. An address book contact is one of an email.
     */
    @JvmStatic
    fun mapSystemContacts(contacts: List<SystemContact>): List<Contact> = contacts.mapNotNull { system ->
        val email = system.email ?: return@mapNotNull null
        Contact(email, system.name, null, null, 0, null, null, null, null, null,
            system.address, null, null, null, null).also { contact ->
            contact.avatarUri = system.photoUri
            contact.setPhones(system.phones.map { Phone(contact, it.type, it.number) })
        }
    }
}
