/*
 * Converts between the domain Contact and the flat SystemContactEntity row, storing phones and
 * emails each as one string. Each item is written as its value, "##" and its type enum name, and
 * items are joined with ";;". The parse functions split on the same two separators, so both
 * directions must change together.
 */
package ru.pelraro.addressbook.backup.database

import ru.pelraro.data.entity.SystemContactEntity
import ru.pelraro.systemaddressbook.model.Contact

internal object DomainAndDatabaseContactMapper {

    /**
     * An address or type containing "##" or ";;" would split wrongly, and valueOf throws
     * IllegalArgumentException for a type name the enum lacks.
     */
    private fun parseEmails(emailsStr: String): List<Contact.Email> {
        // Without this check "" would split into one empty item, and destructuring two parts from
        // it would throw.
        if (emailsStr.isEmpty()) {
            return emptyList()
        }
        return emailsStr.split(";;").map { emailAndType ->
              val (email, type) = emailAndType.split("##")
              Contact.Email(email, Contact.EmailType.valueOf(type))
        }
    }

    /**
     * An empty list yields "", which parseEmails turns back into an empty list.
     */
    private fun emailsToString(emails: List<Contact.Email>): String = emails
            .map { email -> email.address+ "##" + email.type.name}.joinToString(";;")

    /**
     * Uses the same format and empty-string rule as parseEmails, with the number in place of the
     * address.
     */
    private fun parsePhones(phonesStr: String): List<Contact.Phone> {
        if (phonesStr.isEmpty()) {
            return emptyList()
        }
        return phonesStr.split(";;").map { phoneAndType ->
            val (phone, type) = phoneAndType.split("##")
            Contact.Phone(phone, Contact.PhoneType.valueOf(type))
        }
    }

    private fun phonesToString(phones: List<Contact.Phone>): String = phones
            .map { phone -> phone.number + "##" + phone.type.name}.joinToString(";;")

    fun toContact(systemContactEntity: SystemContactEntity): Contact {
        // Arguments are positional, so their order must follow the Contact constructor. The parsed
        // lists are copied into ArrayList instances.
        return Contact(
            systemContactEntity.bookId,
            Contact.Name(systemContactEntity.firstName,
                systemContactEntity.lastName,
                systemContactEntity.middleName),
            Contact.BirthDate(systemContactEntity.birthDay,
                systemContactEntity.birthMonth,
                systemContactEntity.birthYear
                ),
            Contact.Organization(systemContactEntity.company,
                systemContactEntity.department,
                systemContactEntity.jobTitle),
            systemContactEntity.nickname,
            systemContactEntity.comment,
            ArrayList(parsePhones(systemContactEntity.phones)),
            ArrayList(parseEmails(systemContactEntity.emails))
        )
    }

    fun toEntity(contact: Contact): SystemContactEntity {
        // The phone and email lists are flattened with phonesToString and emailsToString, so
        // toContact can read them back.
        return SystemContactEntity(bookId = contact.bookId,
            firstName = contact.name.first, lastName = contact.name.last, middleName = contact.name.middle,
            birthDay = contact.birthDate.day, birthMonth = contact.birthDate.month, birthYear = contact.birthDate.year,
            nickname = contact.nickname, company = contact.organization.company, department = contact.organization.department, jobTitle = contact.organization.jobTitle,
            comment = contact.comment, phones = phonesToString(contact.phones), emails = emailsToString(contact.emails))
    }

}
